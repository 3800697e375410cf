/*
 * Starts guest login: login adds GuestLoginFragment under the tag GUEST_LOGIN, and guestLogin
 * hands the request to GuestNetwork. Unlike the other login wrappers, this class links to the
 * guest classes directly instead of through reflection.
 */
package com.nortator.games.sdk.account.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.guestlogin.network.GuestNetwork;
import com.nortator.games.sdk.guestlogin.ui.GuestLoginFragment;

public class LoginGuest {
    private static final LoginGuest INSTANCE = new LoginGuest();

    public static LoginGuest getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the guest disclaimer page.
     */
    public void login(FragmentActivity activity, Bundle bundle) {
        // The bundle reaches the fragment through AccUtils.addBeginTransaction.
        AccUtils.addBeginTransaction(activity, new GuestLoginFragment(), "GUEST_LOGIN", bundle);
    }

    public void guestLogin(Activity activity, DialogFragment dialogFragment, Bundle bundle,
                           FragmentHandleAble handleAble, OnRequestCallback callback) {
        // Arguments pass through unchanged, and results reach the caller through callback.
        GuestNetwork.guestLogin(activity, dialogFragment, bundle, handleAble, callback);
    }
}
