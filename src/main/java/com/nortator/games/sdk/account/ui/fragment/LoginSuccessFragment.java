/*
 * Greets the user with NICK_NAME from the arguments, or an empty name when it is missing. The main
 * button just closes the page. "切换账号" clears the stored SDK token, reports a logout, opens LANDING
 * with no arguments and closes this page.
 */
package com.nortator.games.sdk.account.ui.fragment;

import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.core.code.ErrorResult;

/**
 * 登录成功: 欢迎语; 切换账号时退出当前登录并回到着陆页
 */
public class LoginSuccessFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "登录成功";
    }

    @Override
    protected String message() {
        return "欢迎回来，" + getArguments().getString("NICK_NAME", "");
    }

    @Override
    protected String otherText() {
        return "切换账号";
    }

    @Override
    protected void onOther() {
        // The token is cleared before the logout callback and before the landing page is opened.
        AccSharedUtils.setSdkToken(getActivity(), "");
        AccUtils.loginCallback(0, "", ErrorResult.LOGOUT.getCode(), ErrorResult.LOGOUT.getMessage());
        handleAble.switchDialog("LANDING", null);
        dismissAllowingStateLoss();
    }
}
