/*
 * Typed getters and setters over PlatformSharedUtils for the login state: login type (-1 when
 * unset), SDK token and uid (empty when unset), and a sync flag. The sync flag can only be set to
 * true. Each getter casts the stored value to the type of its default, so a key must always be
 * written with the same type as its default.
 */
package com.nortator.games.sdk.account.utils;

import android.content.Context;

import com.nortator.games.sdk.core.utils.PlatformSharedUtils;

public class AccSharedUtils {

    public static int getLoginType(Context context) {
        return (int) PlatformSharedUtils.get(context, "LOGIN_TYPE", -1);
    }

    public static void setLoginType(Context context, int type) {
        PlatformSharedUtils.putAndApply(context, "LOGIN_TYPE", type);
    }

    public static String getSdkToken(Context context) {
        return (String) PlatformSharedUtils.get(context, "SDK_TOKEN", "");
    }

    public static void setSdkToken(Context context, String token) {
        PlatformSharedUtils.putAndApply(context, "SDK_TOKEN", token);
    }

    public static String getLoginUid(Context context) {
        return (String) PlatformSharedUtils.get(context, "LOGIN_UID", "");
    }

    public static void setLoginUid(Context context, String uid) {
        PlatformSharedUtils.putAndApply(context, "LOGIN_UID", uid);
    }

    public static boolean getSyncData(Context context) {
        return (boolean) PlatformSharedUtils.get(context, "SYNC_DATA", false);
    }

    public static void setSyncData(Context context) {
        PlatformSharedUtils.putAndApply(context, "SYNC_DATA", true);
    }
}
