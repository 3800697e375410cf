/*
 * Shows a fixed message that the user info is complete; the default button closes it.
 */
package com.nortator.games.sdk.account.ui.fragment;

public class ModifyUserInfoTipFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "提示";
    }

    @Override
    protected String message() {
        return "您的用户信息已完整。";
    }
}
