package com.zalvaza.sdk.login;

import com.zalvaza.sdk.openapi.ChannelApi;

/**
 * The channel the app set up and the callback of the authorization in progress.
 */
public class SdkRegistry {
    public static ChannelApi channel;
    public static AuthCallback authCallback;
}
