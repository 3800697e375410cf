/*
 * Debug logging under the common-utils tag.
 */
package com.nortator.games.sdk.commonutils;

import android.util.Log;

public class CommonUtilsLog {
    public static void d(String msg) {
        Log.d("DL_SDK_COMMON_UTILS", msg);
    }
}
