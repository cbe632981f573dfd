/*
 * Stand-in for WeChat's open SDK, which is not served here: the type of a channel to the WeChat app.
 */
package com.zalvaza.sdk.openapi;

public interface ChannelApi {
}
