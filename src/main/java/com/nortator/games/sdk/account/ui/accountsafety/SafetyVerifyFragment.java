/*
 * Checks a code sent to the already bound phone before the mobile can be changed. Commit checks
 * the phone format, then that it equals the stored mobile, then that a code was entered. Only then
 * does it call checkVerifyCode. A passing check switches to CHANGE_BIND_MOBILE with the same
 * arguments.
 */
package com.nortator.games.sdk.account.ui.accountsafety;

import android.os.Bundle;
import android.text.TextUtils;

import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.ui.fragment.PageFragment;
import com.nortator.games.sdk.core.utils.PlatformUtils;

/**
 * 安全验证: 向已绑定的手机发送验证码
 */
public class SafetyVerifyFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "安全验证";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"请输入已绑定的手机号", "请输入验证码"};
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
        // The trimmed input must equal the stored mobile exactly. If no mobile is stored, equals
        // is false and the mismatch toast is shown.
        if (!phone.equals(SqliteUtils.getInstance().getAccSafetyInfo(getContext()).getMobile())) {
            PlatformUtils.showToastOne(getActivity(), "手机号不是已绑定的手机号");
            return;
        }
        if (TextUtils.isEmpty(input(1))) {
            PlatformUtils.showToastOne(getActivity(), "验证码不能为空");
            return;
        }
        // This uses its own callback instead of closeOnSuccess, so this page is not dismissed
        // here. BindMobileFragment later closes it by the SAFETY_VERIFY tag.
        AccountNetwork.getInstance().checkVerifyCode(getActivity(), phone, input(1), handleAble,
                new OnRequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String data, Bundle bundle) {
                        handleAble.switchDialog("CHANGE_BIND_MOBILE", getArguments());
                    }

                    @Override
                    public void onRequestFailed(int code, String message) {
                    }
                });
    }
}
