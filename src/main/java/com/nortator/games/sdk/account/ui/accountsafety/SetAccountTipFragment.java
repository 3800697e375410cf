/*
 * Shows a fixed message that the account name was set; the default main button just closes it.
 */
package com.nortator.games.sdk.account.ui.accountsafety;

import com.nortator.games.sdk.account.ui.fragment.PageFragment;

public class SetAccountTipFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "设置账号";
    }

    @Override
    protected String message() {
        return "账号设置成功，可使用新账号登录。";
    }
}
