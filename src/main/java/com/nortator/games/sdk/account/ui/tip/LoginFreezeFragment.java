/*
 * A page shown when an account is frozen, telling the player to contact customer service.
 */
package com.nortator.games.sdk.account.ui.tip;

import com.nortator.games.sdk.account.ui.fragment.PageFragment;

public class LoginFreezeFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "账号冻结";
    }

    @Override
    protected String message() {
        return "您的账号已被冻结，请联系客服。";
    }
}
