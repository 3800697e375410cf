/*
 * Confirmation page reached from the real-name page's close button. The main button keeps the
 * default onCommit, so it dismisses only this tip. The second button closes every fragment through
 * AccUtils.closeAllFragment.
 */
package com.nortator.games.sdk.account.ui.auth;

import com.nortator.games.sdk.account.ui.fragment.PageFragment;
import com.nortator.games.sdk.account.utils.AccUtils;

/**
 * 关闭实名认证前的确认
 */
public class AuthCloseTipFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "提示";
    }

    @Override
    protected String message() {
        return "根据国家规定，未实名的账号将受到游戏限制，确定关闭实名认证吗？";
    }

    @Override
    protected String commitText() {
        return "继续认证";
    }

    @Override
    protected String otherText() {
        return "确定关闭";
    }

    @Override
    protected void onOther() {
        AccUtils.closeAllFragment(getActivity());
    }
}
