/*
 * Stand-in for the WeChat open SDK's result handler.
 */
package com.nortator.games.sdk.wechat.openapi;

import com.nortator.games.sdk.wechat.modelbase.BaseReq;
import com.nortator.games.sdk.wechat.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
