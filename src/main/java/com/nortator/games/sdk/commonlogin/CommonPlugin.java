/*
 * Routes passport-login requests by the "LOGIN_PAGE" tag in a Bundle. Auto or re-login tags go
 * straight to CommonNetwork.commonLogin and fall back to the "LANDING" dialog on failure.
 * "COMMON_LOGIN" opens either the account-switch page or the login page, depending on whether
 * SqliteUtils has saved accounts. switchDialog maps a page tag to a fragment, reuses any fragment
 * already registered under that tag, and hands it to AccUtils.addBeginTransaction. The class holds
 * no state; every method is private and static.
 */
package com.nortator.games.sdk.commonlogin;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.nortator.games.sdk.account.bean.LoginBean;
import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.ui.fragment.LoadingDialogFragment;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.commonlogin.network.CommonNetwork;
import com.nortator.games.sdk.commonlogin.ui.CommonLoginFragment;
import com.nortator.games.sdk.commonlogin.ui.ResetPasswordFragment;
import com.nortator.games.sdk.commonlogin.ui.SwitchAccountFragment;
import com.nortator.games.sdk.commonlogin.ui.VerifyPhoneFragment;

import java.util.List;

class CommonPlugin {

    /**
     * 调用通行证登录相关
     */
    private static void login(final FragmentActivity activity, LoadingDialogFragment loadingDialog,
                              Bundle bundle, final FragmentHandleAble fragmentHandle) {
        // A missing tag becomes "", which matches no branch, so nothing happens. Tags such as
        // "COMMON_RE_LOGIN_2" are also ignored here.
        String tag = bundle.getString("LOGIN_PAGE", "");
        if (("COMMON_AUTO_LOGIN").equals(tag) || ("COMMON_RE_LOGIN").equals(tag)) {
            /** 调用通行证自动或重新登录 */
            CommonNetwork.getInstance().commonLogin(activity, bundle, loadingDialog, fragmentHandle, new OnRequestCallback<LoginBean>() {
                // Nothing is done here on success.
                @Override
                public void onRequestSuccess(LoginBean jsonObj, Bundle bundle) {

                }

                @Override
                public void onRequestFailed(int code, String msg) {
                    AccLog.e("通行证自动或重新登录失败:" + (TextUtils.isEmpty(msg) ? "" : msg));
                    // A fresh Bundle is built for the fallback page, so none of the failed login's
                    // extras are carried into "LANDING".
                    Bundle bundle = new Bundle();
                    //显示隐私提示
                    bundle.putBoolean("IS_SHOW_PRIVACY", true);
                    fragmentHandle.switchDialog("LANDING", bundle);
                }
            });
        } else if (("COMMON_LOGIN").equals(tag)) {
            List<AccountInfo> accList = SqliteUtils.getInstance().getAccList();
            String tagFlag;
            // A non-empty saved-account list opens "SWITCH_ACCOUNT". A null or empty list opens
            // "COMMON_LOGIN". The incoming bundle is passed along unchanged.
            if (accList != null && accList.size() > 0) {
                tagFlag = "SWITCH_ACCOUNT";
            } else {
                tagFlag = "COMMON_LOGIN";
            }
            switchDialog(activity, tagFlag, bundle);
        }
    }

    /**
     * 调用通行证重新登录
     */
    private static void reLogin(final FragmentActivity activity, DialogFragment loadingDialog,
                                final FragmentHandleAble fragmentHandle, String accountId, String password) {
        // Logs in again with the given credentials under the tag "COMMON_RE_LOGIN_2". On failure
        // it only logs an error and opens no page.
        Bundle reBundle = new Bundle();
        reBundle.putString("LOGIN_ACCOUNT", accountId);
        reBundle.putString("PASSWORD", password);
        reBundle.putString("LOGIN_PAGE", "COMMON_RE_LOGIN_2");
        CommonNetwork.getInstance().commonLogin(activity, reBundle, loadingDialog, fragmentHandle, new OnRequestCallback<LoginBean>() {
            @Override
            public void onRequestSuccess(LoginBean jsonObj, Bundle bundle) {
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                AccLog.e("Token失效,通行证重新登录失败:" + (TextUtils.isEmpty(msg) ? "" : msg));
            }
        });
    }

    private static void commonLogin(final Activity activity, Bundle bundle, DialogFragment loadingDialog
            , FragmentHandleAble fragmentHandle, OnRequestCallback<LoginBean> callback) {
        // Passes straight through to CommonNetwork with the caller's own callback.
        CommonNetwork.getInstance().commonLogin(activity, bundle, loadingDialog, fragmentHandle, callback);
    }

    /**
     * 切页
     */
    private static void switchDialog(FragmentActivity context, String tag, Bundle bundle) {
        // A fragment already registered under the tag is reused as-is and is not rebuilt; the
        // bundle is still passed to the transaction.
        FragmentManager fm = context.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (bundle == null) {
            // A null bundle is replaced so that addBeginTransaction always receives one.
            bundle = new Bundle();
        }
        if (fragment == null) {
            AccLog.d("CommonPlugin-tag = " + tag);
            if (("COMMON_LOGIN").equals(tag)) {
                fragment = new CommonLoginFragment();
            } else if (("SWITCH_ACCOUNT").equals(tag)) {
                fragment = new SwitchAccountFragment();
            } else if (("VERIFY_PHONE").equals(tag)) {
                // Only the verify-phone page gets its own tag copied into "ACCOUNT_PAGE_TAG".
                bundle.putString("ACCOUNT_PAGE_TAG", tag);
                fragment = new VerifyPhoneFragment();
            } else if (("REST_PASSWORD").equals(tag)) {
                // The tag is matched exactly as spelled, "REST_PASSWORD".
                fragment = new ResetPasswordFragment();
            }
        }
        // An unknown tag with no existing fragment reaches this call with fragment still null.
        AccUtils.addBeginTransaction(context, fragment, tag, bundle);

    }
}
