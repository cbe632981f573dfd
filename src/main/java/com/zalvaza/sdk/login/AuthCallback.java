package com.zalvaza.sdk.login;

/**
 * Receives a failed authorization from ZSEntryActivity.
 */
public interface AuthCallback {
    void onAuthResult(int errCode, String errMsg, String state);
}
