/*
 * Reaches the WeChat login module (WeChatPlugin), whose entry points are private.
 */
package com.nortator.games.sdk.account.plugins;

import android.app.Activity;

import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.utils.PlatformUtils;

public class LoginWeChat {

    public static void init(Activity activity) {
        if (AccConfig.wechatExists()) {
            PlatformUtils.invokeStatic(AccConfig.WECHAT_PLUGIN, "init", new Class<?>[]{Activity.class}, activity);
        }
    }

    public static void login(Activity activity, FragmentHandleAble handleAble) {
        ConfigImpl.loginPlatform = 1;
        PlatformUtils.invokeStatic(AccConfig.WECHAT_PLUGIN, "login",
                new Class<?>[]{Activity.class, FragmentHandleAble.class}, activity, handleAble);
    }

    /**
     * Authorises again to bring the WeChat nick and avatar over to the logged-in account.
     */
    public static void syncData(Activity activity) {
        ConfigImpl.loginPlatform = 3;
        PlatformUtils.invokeStatic(AccConfig.WECHAT_PLUGIN, "login",
                new Class<?>[]{Activity.class, FragmentHandleAble.class}, activity, null);
    }
}
