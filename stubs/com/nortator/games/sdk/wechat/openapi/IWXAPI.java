/*
 * Stand-in for the WeChat open SDK's API.
 */
package com.nortator.games.sdk.wechat.openapi;

import android.content.Intent;

import com.nortator.games.sdk.wechat.modelbase.BaseReq;

/**
 * WeChat's real IWXAPI declares many more methods.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
