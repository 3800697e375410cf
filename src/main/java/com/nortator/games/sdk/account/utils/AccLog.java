/*
 * Logging helpers for the account module, all under one fixed tag. ee writes at error level
 * exactly as e does.
 */
package com.nortator.games.sdk.account.utils;

import android.util.Log;

public class AccLog {
    private static final String TAG = "DL_SDK_ACCOUNT";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void ee(String msg) {
        Log.e(TAG, msg);
    }
}
