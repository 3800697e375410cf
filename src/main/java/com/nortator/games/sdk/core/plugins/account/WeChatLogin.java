/*
 * Hands WeChat authorisation results on to the WeChat login module (WeChatPlugin), whose entry
 * points are private.
 */
package com.nortator.games.sdk.core.plugins.account;

import com.nortator.games.sdk.core.utils.PlatformUtils;

public class WeChatLogin {
    private static final String PLUGIN = "com.nortator.games.sdk.wechatlogin.WeChatPlugin";
    private static final WeChatLogin INSTANCE = new WeChatLogin();

    public static WeChatLogin getInstance() {
        return INSTANCE;
    }

    public void loginSuccess(String code) {
        PlatformUtils.invokeStatic(PLUGIN, "loginSuccess", new Class<?>[]{String.class}, code);
    }

    public void loginCancel() {
        PlatformUtils.invokeStatic(PLUGIN, "loginCancel", new Class<?>[0]);
    }

    public void loginFailed() {
        PlatformUtils.invokeStatic(PLUGIN, "loginFailed", new Class<?>[0]);
    }
}
