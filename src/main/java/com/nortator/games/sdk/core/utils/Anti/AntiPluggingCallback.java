/*
 * Single-method callback that hands a string result back to its caller.
 */
package com.nortator.games.sdk.core.utils.Anti;

public interface AntiPluggingCallback {
    void onResult(String result);
}
