/*
 * Shows that real-name checking is complete. The main button passes RealNameInfo(1) to handleAble
 * again and dismisses the page.
 */
package com.nortator.games.sdk.account.ui.auth;

import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.ui.fragment.PageFragment;

/**
 * 实名认证结果
 */
public class AuthResultFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "实名认证";
    }

    @Override
    protected String message() {
        return "您已完成实名认证。";
    }

    @Override
    protected void onCommit() {
        handleAble.realNameResult(new RealNameInfo(1));
        dismissAllowingStateLoss();
    }
}
