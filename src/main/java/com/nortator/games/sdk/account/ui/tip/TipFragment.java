/*
 * A general tip page with a fixed title. Its message is the ERROR_MSG argument, or empty text when
 * that key is absent.
 */
package com.nortator.games.sdk.account.ui.tip;

import com.nortator.games.sdk.account.ui.fragment.PageFragment;

public class TipFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "提示";
    }

    @Override
    protected String message() {
        return getArguments().getString("ERROR_MSG","");
    }
}
