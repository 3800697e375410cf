/*
 * Thin wrappers over android.util.Log that use the DL_SDK_PLATFORM tag unless a tag is passed to
 * d. e and ee log in the same way.
 */
package com.nortator.games.sdk.core.utils;

import android.util.Log;

public class PlatformLog {
    private static final String TAG = "DL_SDK_PLATFORM";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * An error that is always logged, whatever the log switch.
     */
    public static void ee(String msg) {
        Log.e(TAG, msg);
    }
}
