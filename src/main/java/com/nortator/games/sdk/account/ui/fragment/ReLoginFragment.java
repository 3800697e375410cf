/*
 * Shown when the login has expired. The main button calls DLLogin.reLogin with the shared
 * Account.loginCallback, then closes the page.
 */
package com.nortator.games.sdk.account.ui.fragment;

import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.account.core.Account;

/**
 * 登录失效, 重新登录
 */
public class ReLoginFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "重新登录";
    }

    @Override
    protected String message() {
        return "登录已失效，请重新登录。";
    }

    @Override
    protected void onCommit() {
        DLLogin.sharedInstance().reLogin(Account.loginCallback);
        dismissAllowingStateLoss();
    }
}
