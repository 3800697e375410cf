/*
 * Landing page offering three ways to log in. The main button opens the common login page. The
 * second button appears only when AccConfig.guestExists() and starts a guest login. The get-code
 * button is shown only when AccConfig.wechatExists(), is relabelled, and starts a WeChat login.
 * Each route first records its type in AccConfig.nowLoginType: 1, 0 or 2. The title close button
 * reports a login cancel and closes every fragment.
 */
package com.nortator.games.sdk.account.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.plugins.LoginGuest;
import com.nortator.games.sdk.account.plugins.LoginWeChat;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 着陆页: 通行证, 游客或微信登录
 */
public class LoginFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "登录";
    }

    @Override
    protected String message() {
        // The privacy line is shown only when the arguments carry IS_SHOW_PRIVACY as true. Missing
        // arguments give null, which hides the message.
        return getArguments() != null && getArguments().getBoolean("IS_SHOW_PRIVACY")
                ? "登录即表示同意用户协议和隐私政策" : null;
    }

    @Override
    protected String commitText() {
        return "通行证登录";
    }

    @Override
    protected String otherText() {
        // Null hides the second button in PageFragment.
        return AccConfig.guestExists() ? "游客登录" : null;
    }

    @Override
    protected boolean withCode() {
        // The get-code slot is reused as the WeChat button, so it is visible only when WeChat
        // login exists.
        return AccConfig.wechatExists();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The base setup runs first, then the get-code button's text is replaced.
        super.onViewCreated(view, savedInstanceState);
        ((Button) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_page_get_code"))).setText("微信登录");
    }

    @Override
    protected void onCommit() {
        // Set before handing off, so later code can read which route started the login.
        AccConfig.nowLoginType = 1;
        Bundle bundle = getArguments();
        // Writes LOGIN_PAGE into this fragment's own arguments Bundle, which is then passed on.
        // This needs getArguments() to be non-null.
        bundle.putString("LOGIN_PAGE", "COMMON_LOGIN");
        AccUtils.switchCommonLogin(handleAble, bundle);
        // The landing page is closed through AccUtils.delayedDismiss after the next page has been
        // requested.
        AccUtils.delayedDismiss(this);
    }

    @Override
    protected void onOther() {
        AccConfig.nowLoginType = 0;
        // The guest login takes a FragmentActivity, so the host activity is cast.
        LoginGuest.getInstance().login((FragmentActivity) getActivity(), getArguments());
        AccUtils.delayedDismiss(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_page_get_code")) {
            // This id is caught before PageFragment.onClick, so it never reaches sendCode; the
            // page has no phone input.
            AccConfig.nowLoginType = 2;
            LoginWeChat.login(getActivity(), handleAble);
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_close")) {
            // Reports ErrorResult.LOGIN_CANCEL through AccUtils.loginCallback before all fragments
            // close.
            AccUtils.loginCallback(0, "", ErrorResult.LOGIN_CANCEL.getCode(), ErrorResult.LOGIN_CANCEL.getMessage());
            AccUtils.closeAllFragment(getActivity());
        } else {
            super.onClick(v);
        }
    }
}
