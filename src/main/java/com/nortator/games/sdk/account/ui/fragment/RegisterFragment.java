/*
 * Registers by phone, or upgrades a guest, with phone, code and password inputs and the get-code
 * button. Commit checks, in order, the phone, a non-empty code and a password of at least 6
 * characters. It then sends register with the AES-encoded password and the page arguments, and
 * closes on success.
 */
package com.nortator.games.sdk.account.ui.fragment;

import android.text.TextUtils;

import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

/**
 * 手机注册, 或游客升级为通行证
 */
public class RegisterFragment extends PageFragment {

    @Override
    protected String getTitle() {
        // Putting the constant first in equals gives "注册账号" when ACCOUNT_PAGE_TAG is missing.
        return "UPGRADE_GUEST".equals(getArguments().getString("ACCOUNT_PAGE_TAG")) ? "游客升级" : "注册账号";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"请输入手机号", "请输入验证码", "请设置6-16位密码"};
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
        if (TextUtils.isEmpty(input(1))) {
            PlatformUtils.showToastOne(getActivity(), "验证码不能为空");
            return;
        }
        if (input(2).length() < 6) {
            PlatformUtils.showToastOne(getActivity(), "密码长度为6-16位");
            return;
        }
        // Only the password is encoded with AESUtils; the phone and the code are sent as typed,
        // after trimming.
        AccountNetwork.getInstance().register(getActivity(), phone, input(1), AESUtils.encode(input(2)),
                getArguments(), handleAble, closeOnSuccess());
    }
}
