/*
 * Debug and error logging for the launcher module under the DL_SDK_LAUNCHER tag.
 */
package com.nortator.games.sdk.launcher.utils;

import android.util.Log;

public class LauncherLog {
    public static void d(String msg) {
        Log.d("DL_SDK_LAUNCHER", msg);
    }

    public static void e(String msg) {
        Log.e("DL_SDK_LAUNCHER", msg);
    }
}
