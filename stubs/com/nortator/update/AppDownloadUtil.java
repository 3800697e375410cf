/*
 * Stand-in for the game's download helper; it keeps the progress receiver it is given.
 */
package com.nortator.update;

import android.app.Activity;

public class AppDownloadUtil {
    private static ProgressHandler progressHandler;

    public static void init(Activity activity, ProgressHandler handler) {
        progressHandler = handler;
    }
}
