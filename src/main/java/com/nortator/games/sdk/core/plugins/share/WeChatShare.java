/*
 * Receives WeChat results for sharing; no share module is in this app, so authorisation results
 * are logged and the share callback stays as the game set it.
 */
package com.nortator.games.sdk.core.plugins.share;

import com.nortator.games.sdk.core.interfaces.share.OnShareCallback;
import com.nortator.games.sdk.core.utils.PlatformLog;

public class WeChatShare {
    private static final WeChatShare INSTANCE = new WeChatShare();
    private OnShareCallback shareCallback;

    public static WeChatShare getInstance() {
        return INSTANCE;
    }

    public OnShareCallback getShareCallback() {
        return shareCallback;
    }

    public void loginSuccess(String code) {
        PlatformLog.d("微信分享授权成功");
    }

    public void loginCancel() {
        PlatformLog.d("微信分享授权取消");
    }

    public void loginFailed() {
        PlatformLog.d("微信分享授权失败");
    }
}
