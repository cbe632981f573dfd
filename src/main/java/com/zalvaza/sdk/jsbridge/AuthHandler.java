/*
 * Reports a failed authorization to both sides of its bridge: first a zsCall.onAuthorError script
 * for JS, then the code, message and state as a JSON string for C#.
 */
package com.zalvaza.sdk.jsbridge;

import com.zalvaza.sdk.login.AuthCallback;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered by AdBridge.authorize. ZSEntryActivity sends a success to host itself and hands a
 * failure to onAuthResult.
 */
public class AuthHandler implements AuthCallback {
    public final AdBridge host;

    public AuthHandler(AdBridge host) {
        this.host = host;
    }

    @Override
    public void onAuthResult(int errCode, String errMsg, String state) {
        // Locale.US keeps %d in ASCII digits under any default locale, and escapeJs keeps a quote
        // in the message inside the single-quoted argument.
        String script = String.format(Locale.US, "zsCall.onAuthorError(%d, '%s');", errCode, AdBridge.escapeJs(errMsg));
        AdBridge.notifyJsCallbacks(host, script);

        JSONObject data = new JSONObject();
        try {
            data.put("errCode", errCode);
            data.put("errMsg", errMsg);
            data.put("state", state);
            AdBridge.notifyCsCallbacks(host, "onAuthorError", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
