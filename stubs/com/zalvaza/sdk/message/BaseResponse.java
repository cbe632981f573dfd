/*
 * Stand-in for WeChat's open SDK, which is not served here: an answer from WeChat; errCode 0 is success.
 */
package com.zalvaza.sdk.message;

public abstract class BaseResponse {
    public int errCode;

    public abstract int getType();
}
