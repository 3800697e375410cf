/*
 * Keeps the privacy-agreement flag under PRIVACY_IS_AGREE in the platform's shared preferences
 * file; reads give false until it is set.
 */
package com.nortator.games.sdk.launcher.utils;

import android.content.Context;

import com.nortator.games.sdk.core.utils.PlatformSharedUtils;

public class LauncherSharedUtils {

    public static void setPrivacyIsAgree(Context context, boolean agree) {
        PlatformSharedUtils.putAndApply(context, "PRIVACY_IS_AGREE", agree);
    }

    public static boolean getPrivacyIsAgree(Context context) {
        return (boolean) PlatformSharedUtils.get(context, "PRIVACY_IS_AGREE", false);
    }
}
