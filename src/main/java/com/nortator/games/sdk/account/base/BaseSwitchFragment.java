/*
 * Base dialog for account-switch screens; getTitle() returns their fixed title.
 */
package com.nortator.games.sdk.account.base;

/**
 * 账号切换 Fragment 基类
 */
public class BaseSwitchFragment extends BaseDialogFragment {
    protected String getTitle() {
        return "账号切换";
    }
}
