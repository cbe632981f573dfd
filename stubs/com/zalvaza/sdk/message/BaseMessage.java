/*
 * Stand-in for WeChat's open SDK, which is not served here: a request from WeChat.
 */
package com.zalvaza.sdk.message;

public class BaseMessage {
}
