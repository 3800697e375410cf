/*
 * A callback with no arguments, handed to PlatformSdk by DLCore.coreInit.
 */
package com.nortator.games.sdk.core.interfaces;

public interface OnExitCallback {
    void onExit();
}
