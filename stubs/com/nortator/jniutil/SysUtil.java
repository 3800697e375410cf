/*
 * Stand-in for the game's system helper; page events go to the log instead of the game's
 * analytics.
 */
package com.nortator.jniutil;

import android.app.Activity;
import android.util.Log;

public class SysUtil {
    public static void init(Activity activity) {
    }

    public static void reportPageEvent(String event) {
        Log.i("SysUtil", "page event: " + event);
    }
}
