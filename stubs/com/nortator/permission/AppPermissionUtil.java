/*
 * Stand-in for the game's own permission helper; the SDK's requests go through DLCore.
 */
package com.nortator.permission;

import android.app.Activity;

public class AppPermissionUtil {
    public static void init(Activity activity) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
