/*
 * Callback that receives the caller's request code and whether every requested permission was
 * granted.
 */
package com.nortator.games.sdk.core.permissions.interfaces;

public interface OnPermissionsCallback {
    void onResult(String requestCode, boolean granted);
}
