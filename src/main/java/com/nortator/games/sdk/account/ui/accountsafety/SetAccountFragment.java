/*
 * Sets an account name from one input. The name is validated by AccUtils.isValidAccount before
 * setAccount is sent. On success the SET_ACCOUNT_TIP page is opened and closeOnSuccess dismisses
 * this one.
 */
package com.nortator.games.sdk.account.ui.accountsafety;

import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.ui.fragment.PageFragment;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

/**
 * 设置账号名
 */
public class SetAccountFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "设置账号";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"请输入字母和数字组成的账号"};
    }

    @Override
    protected void onCommit() {
        // Validation is left to AccUtils.isValidAccount, and a failure only shows a toast.
        if (!AccUtils.isValidAccount(input(0))) {
            PlatformUtils.showToastOne(getActivity(), "账号只能包含字母和数字");
            return;
        }
        AccountNetwork.getInstance().setAccount(getActivity(), input(0), handleAble, closeOnSuccess());
    }

    @Override
    protected void onSuccess(Object data) {
        // Runs before closeOnSuccess dismisses this page, so getArguments() is still available.
        handleAble.switchDialog("SET_ACCOUNT_TIP", getArguments());
    }
}
