/*
 * The platform's settings in SharedPreferences: the server URL that HttpRequest uses, the device id,
 * the emulator check result and the user's switches.
 */
package com.nortator.games.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Every value lives in the single private preferences file named FILE_NAME, and each typed getter
 * below fixes its own key and default.
 */
public class PlatformSharedUtils {
    public static final String FILE_NAME = "dl_sdk_platform";
    /**
     * The key that getServerUrl reads. It is public so that writers can use the same key.
     */
    public static final String SERVER_URL = "SERVER_URL";

    /**
     * Opens the file on each call; within one process Android returns the same cached
     * SharedPreferences instance for the same name.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The put method is chosen by the runtime type of value. Any other type, including null, is
     * stored as its String.valueOf text, so null becomes the string "null".
     */
    public static void putAndApply(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes in the background and reports no failure, but reads in this process see the
        // new value at once.
        editor.apply();
    }

    /**
     * The default's type decides which getter runs, so it must match how the key was written; a
     * Boolean default for a key stored as a string makes getBoolean throw ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default reads the key as a string with null as its default.
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public static String getServerUrl(Context context) {
        // Returns an empty string when no URL has been stored.
        return (String) get(context, SERVER_URL, "");
    }

    public static String getDeviceId(Context context) {
        return (String) get(context, "DEVICE_ID", "");
    }

    public static void setDeviceId(Context context, String deviceId) {
        putAndApply(context, "DEVICE_ID", deviceId);
    }

    public static boolean getDisAuthPrivacyTag(Context context) {
        return (boolean) get(context, "DIS_AUTH_PRIVACY_TAG", false);
    }

    public static boolean getCommonAuto(Context context) {
        // This switch, like the clipboard one, is true until the key is written.
        return (boolean) get(context, "COMMON_AUTO", true);
    }

    public static boolean getClipBoardPermission(Context context) {
        return (boolean) get(context, "CLIPBOARD_PERMISSION", true);
    }

    public static int getGuestIsCanCreate(Context context) {
        // Returns 0 when unset. The cast works only if the value was stored as an Integer.
        return (int) get(context, "GUEST_IGNORE_CREATION", 0);
    }

    /**
     * The result is stored, not returned; isEmulator reads it back later, so this must run first.
     * Root alone sets the flag, so isRoot true on a real device stores true.
     */
    public static void checkEmulator(Context context, boolean isRoot) {
        // A fingerprint starting with "generic", or hardware named goldfish or ranchu, marks the
        // standard Android emulator.
        boolean emulator = isRoot || Build.FINGERPRINT.startsWith("generic")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
        putAndApply(context, "IS_EMULATOR", emulator);
    }

    public static boolean isEmulator(Context context) {
        // Returns false until checkEmulator has run.
        return (boolean) get(context, "IS_EMULATOR", false);
    }
}
