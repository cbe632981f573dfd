package com.zalvaza.third.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import com.zalvaza.sdk.auth.AuthResponse;
import com.zalvaza.sdk.openapi.ChannelApi;
import com.zalvaza.sdk.openapi.ResponseListener;
import com.zalvaza.sdk.openapi.WechatChannel;
import com.zalvaza.sdk.factory.SdkFactory;
import com.zalvaza.sdk.jsbridge.AdBridge;
import com.zalvaza.sdk.jsbridge.AuthHandler;
import com.zalvaza.sdk.login.AuthCallback;
import com.zalvaza.sdk.login.SdkRegistry;
import com.zalvaza.sdk.message.BaseMessage;
import com.zalvaza.sdk.message.BaseResponse;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives channel responses through handleIntent and passes authorization results on to the page
 * or the registered callback.
 */
public class ZSEntryActivity extends Activity implements ResponseListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ChannelApi api = SdkFactory.createApi(this, null, false);
        Intent intent = getIntent();
        ((WechatChannel) api).handleIntent(intent, this);
    }

    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseMessage req) {
    }

    @Override
    public void onResp(BaseResponse resp) {
        // The activity closes on every response; the handling below still runs afterwards.
        finish();
        int errCode = resp.errCode;

        // 1: 授权响应
        if (1 == resp.getType()) {
            AuthResponse authResp = (AuthResponse) resp;
            // 0: 成功
            if (errCode == 0) {
                AuthCallback callback = SdkRegistry.authCallback;
                if (callback != null) {
                    String code = authResp.code;
                    // Assumes the registered callback is an AuthHandler; any other type throws
                    // ClassCastException.
                    AuthHandler handler = (AuthHandler) callback;
                    // Base64 with NO_WRAP keeps the code free of quotes and line breaks, so it
                    // fits inside the single-quoted JS string.
                    String script = String.format(Locale.getDefault(), "zsCall.onAuthorSuccess(%d, '%s');",
                            errCode, Base64.encodeToString(code.getBytes(), Base64.NO_WRAP));
                    AdBridge.notifyJsCallbacks(handler.host, script);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("errCode", errCode);
                        object.put("code", code);
                        // The same result is also sent as an event, with the raw code in JSON.
                        AdBridge.notifyCsCallbacks(handler.host, "onAuthorSuccess", object.toString());
                    } catch (JSONException e) {
                        // If this fails, the script above has already run.
                        e.printStackTrace();
                    }
                }
            } else {
                String errInfo = authResp.errorMessage;
                String errMsg;

                // Default text is used only when the response gives no message.
                if (TextUtils.isEmpty(errInfo)) {
                    // -2: 用户取消
                    if (-2 == errCode) {
                        errMsg = "用户点击取消并返回";
                    } else {
                        errMsg = "授权失败";
                    }
                } else {
                    errMsg = errInfo;
                }
                AuthCallback callback = SdkRegistry.authCallback;
                if (callback != null) {
                    String state = authResp.state;
                    ((AuthHandler) callback).onAuthResult(errCode, errMsg, state);
                }
            }
        }
    }
}
