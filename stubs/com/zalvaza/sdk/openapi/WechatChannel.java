/*
 * Stand-in for WeChat's open SDK, which is not served here: the channel to the WeChat app. The
 * authorization request goes to the app as an intent; the app answers by starting ZSEntryActivity
 * with an intent that carries the EXTRA_* extras below.
 */
package com.zalvaza.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zalvaza.sdk.auth.AuthResponse;

public class WechatChannel implements ChannelApi {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ACTION_AUTH = "com.zalvaza.sdk.openapi.AUTH";
    /** Request: the app id. Request and answer: the caller's state. */
    public static final String EXTRA_APP_ID = "zs_app_id";
    public static final String EXTRA_STATE = "zs_state";
    /** Answer: an intent without EXTRA_ERR_CODE carries none. */
    public static final String EXTRA_ERR_CODE = "zs_err_code";
    public static final String EXTRA_ERR_MSG = "zs_err_msg";
    public static final String EXTRA_CODE = "zs_code";

    private final Context context;
    private final String appId;

    public WechatChannel(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean isAvailable() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends the authorization request to the WeChat app; false when the app is not installed.
     */
    public boolean sendAuthRequest(String state) {
        if (!isAvailable()) {
            return false;
        }
        Intent intent = new Intent(ACTION_AUTH)
                .setPackage(WECHAT_PACKAGE)
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra(EXTRA_STATE, state)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Reads WeChat's answer from the intent and hands it to listener; false when there is none.
     */
    public boolean handleIntent(Intent intent, ResponseListener listener) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        AuthResponse resp = new AuthResponse();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        resp.errorMessage = intent.getStringExtra(EXTRA_ERR_MSG);
        resp.code = intent.getStringExtra(EXTRA_CODE);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        listener.onResp(resp);
        return true;
    }
}
