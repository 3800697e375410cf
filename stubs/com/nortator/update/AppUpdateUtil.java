/*
 * Stand-in for the game's hot-update helper; there is no update server here.
 */
package com.nortator.update;

import android.app.Activity;
import android.util.Log;

public class AppUpdateUtil {
    public static void init(Activity activity) {
    }

    public static void onNativeUpdateFinish() {
        Log.i("AppUpdateUtil", "update finished");
    }

    public static void onNativeUpdateProgress(int value) {
        Log.i("AppUpdateUtil", "update progress " + value);
    }
}
