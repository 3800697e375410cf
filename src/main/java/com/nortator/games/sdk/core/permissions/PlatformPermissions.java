/*
 * Asks for runtime permissions and reports, through the lifecycle's permission result, whether all
 * were granted.
 */
package com.nortator.games.sdk.core.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.interfaces.SdkLifecycle;
import com.nortator.games.sdk.core.permissions.interfaces.OnPermissionsCallback;

import java.lang.reflect.Proxy;

/**
 * Returns at once when every permission is already held; otherwise it asks the system and waits
 * for the answer through a one-off observer on the SDK lifecycle.
 */
public class PlatformPermissions {
    /**
     * Every system request made here uses this code, and the observer ignores permission results
     * carrying any other code, so other requests in the app do not trigger the callback.
     */
    private static final int REQUEST_CODE = 0x5100;

    /**
     * requestCode is only echoed back to the callback. With no permissions passed, the loop leaves
     * granted true and the callback fires at once with true.
     */
    public static void requestPermissions(Activity activity, final String requestCode,
                                          final OnPermissionsCallback callback, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // &= keeps granted false once any permission is missing; one granted and one denied
            // gives false.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            if (callback != null) {
                callback.onResult(requestCode, true);
            }
            return;
        }
        // A one-element array lets the lambda reach its own proxy to remove it; a plain local
        // would not yet be assigned when the lambda is created.
        final SdkLifecycle[] observer = new SdkLifecycle[1];
        // The dynamic proxy implements every SdkLifecycle method, and any call other than a
        // matching permission result falls through to the return at the end.
        observer[0] = (SdkLifecycle) Proxy.newProxyInstance(SdkLifecycle.class.getClassLoader(),
                new Class<?>[]{SdkLifecycle.class}, (proxy, method, args) -> {
                    // args[0] is compared with the request code, and args[2] is read as the int
                    // array of grant results.
                    if ("onRequestPermissionsResult".equals(method.getName()) && (int) args[0] == REQUEST_CODE) {
                        // an interrupted or dropped request comes back with no results
                        boolean all = ((int[]) args[2]).length > 0;
                        for (int result : (int[]) args[2]) {
                            all &= result == PackageManager.PERMISSION_GRANTED;
                        }
                        // removed after this dispatch, which is iterating over the observers
                        new Handler(Looper.getMainLooper()).post(() -> DLCore.lifecycle().removeObserver(observer[0]));
                        if (callback != null) {
                            callback.onResult(requestCode, all);
                        }
                    }
                    // equals is answered by identity, so a lookup by equals can match this proxy;
                    // the other methods return null.
                    return method.getName().equals("equals") ? proxy == args[0] : null;
                });
        // Registering before the request means the result cannot arrive with nobody listening.
        DLCore.lifecycle().addObserver(observer[0]);
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
