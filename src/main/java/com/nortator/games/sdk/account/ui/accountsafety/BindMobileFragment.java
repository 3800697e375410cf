/*
 * Binds a mobile using a phone input, a code input and the inherited get-code button. Commit
 * checks the phone and then the code before calling bindMobile. On success it toasts and closes
 * the SAFETY_VERIFY and ACCOUNT_SAFETY pages, and closeOnSuccess then dismisses this page.
 */
package com.nortator.games.sdk.account.ui.accountsafety;

import android.text.TextUtils;

import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.ui.fragment.PageFragment;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

/**
 * 绑定手机
 */
public class BindMobileFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "绑定手机";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"请输入手机号", "请输入验证码"};
    }

    @Override
    protected boolean withCode() {
        return true;
    }

    @Override
    protected void onCommit() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        // The phone is checked first, so a bad phone shows its toast before an empty code is
        // reported.
        if (TextUtils.isEmpty(input(1))) {
            PlatformUtils.showToastOne(getActivity(), "验证码不能为空");
            return;
        }
        AccountNetwork.getInstance().bindMobile(getActivity(), phone, input(1), handleAble, closeOnSuccess());
    }

    @Override
    protected void onSuccess(Object data) {
        PlatformUtils.showToast(getActivity(), "绑定成功");
        // Closes the verify page and the account-safety page that lead here, by their tags.
        AccUtils.closeFragment(getActivity(), "SAFETY_VERIFY");
        AccUtils.closeFragment(getActivity(), "ACCOUNT_SAFETY");
    }
}
