/*
 * The login type in use and which login modules the app holds.
 */
package com.nortator.games.sdk.account.config;

import com.nortator.games.sdk.core.utils.PlatformUtils;

/**
 * Static state shared by the account code. nowLoginType is set before a login (register sets it to
 * 1), and createLoginResult saves it with the session. The exists checks tell which login modules
 * are present.
 */
public class AccConfig {
    /**
     * Fully qualified class names that nothing here links to at compile time. ChannelSdk,
     * LoginCommon, LoginWeChat and LoginWebcast reach their static methods by reflection through
     * PlatformUtils.invokeStatic.
     */
    public static final String COMMON_PLUGIN = "com.nortator.games.sdk.commonlogin.CommonPlugin";
    public static final String WECHAT_PLUGIN = "com.nortator.games.sdk.wechatlogin.WeChatPlugin";
    public static final String GUEST_PLUGIN = "com.nortator.games.sdk.guestlogin.network.GuestNetwork";
    public static final String WEBCAST_PLUGIN = "com.nortator.games.sdk.webcastlogin.WebcastPlugin";
    public static final String CHANNEL_PLUGIN = "com.nortator.games.sdk.channel.ChannelPlugin";

    /**
     * 0 游客, 1 通行证, 2 微信, 4 渠道, 5 授权码
     */
    public static int nowLoginType = -1;
    public static boolean channelAutoLogin;

    public static boolean commonExists() {
        return PlatformUtils.classExists(COMMON_PLUGIN);
    }

    public static boolean wechatExists() {
        return PlatformUtils.classExists(WECHAT_PLUGIN);
    }

    public static boolean guestExists() {
        return PlatformUtils.classExists(GUEST_PLUGIN);
    }

    public static boolean webcastExists() {
        return PlatformUtils.classExists(WEBCAST_PLUGIN);
    }

    public static boolean channelExists() {
        return PlatformUtils.classExists(CHANNEL_PLUGIN);
    }
}
