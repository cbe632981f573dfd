/*
 * Receives the WeChat open SDK's result intent in a full-screen activity and hands it to the SDK,
 * which calls back into onResp. For a successful sign-in authorization, the returned code is
 * pushed to the host registered in SdkRegistry on two channels: as a JavaScript call and as a JSON
 * message. For a failed authorization, an error message is chosen and passed to the registered
 * AuthCallback. Other response types are ignored.
 */
package com.zalvaza.third.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvaza.sdk.jsbridge.AdBridge;
import com.zalvaza.sdk.jsbridge.AuthHandler;
import com.zalvaza.sdk.login.AuthCallback;
import com.zalvaza.sdk.login.SdkRegistry;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ZSEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // handleIntent parses the launching intent and dispatches it to onReq or onResp on this
        // handler.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Calling finish first means the activity closes on every response type and branch; the
        // rest of the method still runs, because finish only schedules the close.
        finish();
        int errCode = resp.errCode;

        // 1: 授权响应
        if (ConstantsAPI.COMMAND_SENDAUTH == resp.getType()) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // 0: 成功
            if (errCode == BaseResp.ErrCode.ERR_OK) {
                AuthCallback callback = SdkRegistry.authCallback;
                if (callback != null) {
                    String code = authResp.code;
                    AuthHandler handler = (AuthHandler) callback;
                    // NO_WRAP keeps the Base64 text on one line, so it fits inside the
                    // single-quoted JS string literal. With errCode 0 this yields
                    // zsCall.onAuthorSuccess(0, '...');
                    String script = String.format(Locale.US, "zsCall.onAuthorSuccess(%d, '%s');",
                            errCode, Base64.encodeToString(code.getBytes(), Base64.NO_WRAP));
                    AdBridge.notifyJsCallbacks(handler.host, script);
                    // Unlike the script, this channel gets the raw code, not Base64, in JSON such
                    // as {"errCode":0,"code":"..."}.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("errCode", errCode);
                        object.put("code", code);
                        AdBridge.notifyCsCallbacks(handler.host, "onAuthorSuccess", object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String errInfo = authResp.errStr;
                String errMsg;

                // A non-empty errStr from WeChat wins. Otherwise cancel (-2) gets its own message
                // and any other code gets the generic failure text.
                if (TextUtils.isEmpty(errInfo)) {
                    // -2: 用户取消
                    if (BaseResp.ErrCode.ERR_USER_CANCEL == errCode) {
                        errMsg = "用户点击取消并返回";
                    } else {
                        errMsg = "授权失败";
                    }
                } else {
                    errMsg = errInfo;
                }
                AuthCallback callback = SdkRegistry.authCallback;
                if (callback != null) {
                    callback.onAuthResult(errCode, errMsg, authResp.state);
                }
            }
        }
    }
}
