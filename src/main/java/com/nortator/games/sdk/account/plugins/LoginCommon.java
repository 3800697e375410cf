/*
 * Reaches the pass-login module (CommonPlugin), whose entry points are private.
 */
package com.nortator.games.sdk.account.plugins;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.ui.fragment.LoadingDialogFragment;
import com.nortator.games.sdk.core.utils.PlatformUtils;

/**
 * Singleton with no existence check: both methods call CommonPlugin by reflection even when
 * AccConfig.commonExists() is false, so any check is left to callers.
 */
public class LoginCommon {
    private static final LoginCommon INSTANCE = new LoginCommon();

    public static LoginCommon getInstance() {
        return INSTANCE;
    }

    /**
     * The types array must match the plugin's static login signature exactly. The loading dialog,
     * bundle and host page are passed through untouched.
     */
    public void login(FragmentActivity activity, LoadingDialogFragment loadingDialog, Bundle bundle, FragmentHandleAble handleAble) {
        PlatformUtils.invokeStatic(AccConfig.COMMON_PLUGIN, "login",
                new Class<?>[]{FragmentActivity.class, LoadingDialogFragment.class, Bundle.class, FragmentHandleAble.class},
                activity, loadingDialog, bundle, handleAble);
    }

    /**
     * Passes the page tag and bundle to the plugin's static switchDialog, with the same
     * exact-signature rule.
     */
    public void switchDialog(FragmentActivity activity, String tag, Bundle bundle) {
        PlatformUtils.invokeStatic(AccConfig.COMMON_PLUGIN, "switchDialog",
                new Class<?>[]{FragmentActivity.class, String.class, Bundle.class}, activity, tag, bundle);
    }
}
