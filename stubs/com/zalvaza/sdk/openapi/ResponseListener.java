/*
 * Stand-in for WeChat's open SDK, which is not served here: receives what WechatChannel.handleIntent reads.
 */
package com.zalvaza.sdk.openapi;

import com.zalvaza.sdk.message.BaseMessage;
import com.zalvaza.sdk.message.BaseResponse;

public interface ResponseListener {
    void onReq(BaseMessage req);

    void onResp(BaseResponse resp);
}
