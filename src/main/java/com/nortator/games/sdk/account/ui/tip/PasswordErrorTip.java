/*
 * A page shown when the account or password is wrong. Besides the base page's message, it offers a
 * forgot-password action that switches to the VERIFY_PHONE dialog and hands that dialog this
 * page's own arguments.
 */
package com.nortator.games.sdk.account.ui.tip;

import com.nortator.games.sdk.account.ui.fragment.PageFragment;

/**
 * 密码错误: 重试或找回密码
 */
public class PasswordErrorTip extends PageFragment {

    @Override
    protected String getTitle() {
        return "密码错误";
    }

    @Override
    protected String message() {
        return "账号或密码错误，请重新输入。";
    }

    @Override
    protected String otherText() {
        return "忘记密码";
    }

    @Override
    protected void onOther() {
        handleAble.switchDialog("VERIFY_PHONE", getArguments());
    }
}
