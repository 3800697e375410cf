/*
 * Takes the old and new passwords and checks the new one's length. It AES-encodes both with
 * AESUtils before changePassword, then toasts and closes on success.
 */
package com.nortator.games.sdk.account.ui.accountsafety;

import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.ui.fragment.PageFragment;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

/**
 * 修改密码
 */
public class ChangePasswordFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "修改密码";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"请输入原密码", "请输入6-16位新密码"};
    }

    @Override
    protected void onCommit() {
        // Example: a new password "12345" has length 5 and is stopped here. input(1) is already
        // trimmed, so surrounding spaces are not counted.
        if (input(1).length() < 6) {
            PlatformUtils.showToastOne(getActivity(), "密码长度为6-16位");
            return;
        }
        AccountNetwork.getInstance().changePassword(getActivity(), AESUtils.encode(input(0)), AESUtils.encode(input(1)),
                handleAble, closeOnSuccess());
    }

    @Override
    protected void onSuccess(Object data) {
        PlatformUtils.showToast(getActivity(), "密码修改成功");
    }
}
