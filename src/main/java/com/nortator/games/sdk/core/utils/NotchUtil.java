/*
 * Window helpers for full-screen play: one hides the system bars, the other lets the window draw
 * into the display cutout.
 */
package com.nortator.games.sdk.core.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class NotchUtil {

    public static void hideBottomUIMenu(Window window) {
        // In sticky immersive mode a swipe shows the bars only briefly, after which they hide
        // again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Lets the window use the display cutout area on Android P and later.
     */
    public static void setAndroidP(Window window) {
        // A null window, or an API level below 28, leaves the window unchanged.
        if (window != null && Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The attributes must be set back on the window for the change to take effect.
            window.setAttributes(lp);
        }
    }
}
