package com.zalvaza.sdk.factory;

import android.content.Context;

import com.zalvaza.sdk.login.SdkRegistry;
import com.zalvaza.sdk.openapi.ChannelApi;
import com.zalvaza.sdk.openapi.WechatChannel;

public class SdkFactory {
    /**
     * A channel created with an app id is the app's own and is registered; one created without
     * (ZSEntryActivity's, to read an answer) is not. The signature check is left to WeChat.
     */
    public static ChannelApi createApi(Context context, String appId, boolean checkSignature) {
        WechatChannel channel = new WechatChannel(context, appId);
        if (appId != null) {
            SdkRegistry.channel = channel;
        }
        return channel;
    }
}
