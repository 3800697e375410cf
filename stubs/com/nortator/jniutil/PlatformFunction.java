/*
 * Stand-in for the game's bridge between the JS game code and the platform. The game code is not
 * here: exiting finishes the activity, and there are no saved game accounts to hand to the SDK.
 */
package com.nortator.jniutil;

import android.app.Activity;
import android.util.Log;

public class PlatformFunction {
    private static Activity activity;

    public static void init(Activity act) {
        activity = act;
    }

    public static void doExitApp() {
        if (activity != null) {
            activity.finish();
        }
    }

    public static void getLocalAccountInfoToSDK() {
        Log.d("PlatformFunction", "no game-side accounts to sync");
    }

    public static void onPause() {
    }

    public static void onResume() {
    }
}
