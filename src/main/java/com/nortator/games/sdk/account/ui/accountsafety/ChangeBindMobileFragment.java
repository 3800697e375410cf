/*
 * Reuses the bind-mobile inputs, checks and request, changing only the title.
 */
package com.nortator.games.sdk.account.ui.accountsafety;

/**
 * 换绑手机: 验证原手机后绑定新手机
 */
public class ChangeBindMobileFragment extends BindMobileFragment {

    @Override
    protected String getTitle() {
        return "换绑手机";
    }
}
