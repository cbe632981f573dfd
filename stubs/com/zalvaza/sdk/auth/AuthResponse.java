/*
 * Stand-in for WeChat's open SDK, which is not served here: WeChat's answer to an authorization request.
 */
package com.zalvaza.sdk.auth;

import com.zalvaza.sdk.message.BaseResponse;

public class AuthResponse extends BaseResponse {
    public String code;
    public String state;
    public String errorMessage;

    @Override
    public int getType() {
        return 1;
    }
}
