/*
 * Stand-in for the Umeng analytics SDK: no analytics service is reached.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static boolean logEnabled;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
