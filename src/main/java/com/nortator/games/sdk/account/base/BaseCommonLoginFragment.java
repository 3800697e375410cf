/*
 * Base dialog for the pass-login screens; getTitle() returns their fixed title.
 */
package com.nortator.games.sdk.account.base;

/**
 * 通行证登录 Fragment 基类
 */
public class BaseCommonLoginFragment extends BaseDialogFragment {

    protected String getTitle() {
        return "通行证登录";
    }
}
