package com.zalvaza.sdk.login;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * The channel the app set up and the callback of the authorization in progress.
 */
public class SdkRegistry {
    public static IWXAPI channel;
    public static AuthCallback authCallback;
}
