/*
 * WeChat callback activity: after the base handler processes a new intent, a request or a
 * response, it finishes itself so it does not stay open after handling the event.
 */
package com.nortator.buyuhd.wxapi;

import android.content.Intent;

import com.nortator.games.sdk.core.ui.WeChatHandlerActivity;
import com.nortator.games.sdk.wechat.modelbase.BaseReq;
import com.nortator.games.sdk.wechat.modelbase.BaseResp;

public class WXEntryActivity extends WeChatHandlerActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        super.onReq(req);

        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);

        finish();
    }
}
