/*
 * Shows the account-and-password login screen in a dialog, prefills the account field from the
 * LOGIN_ACCOUNT argument, and sends a login request once local checks pass. onViewCreated runs
 * initView, initData and initEvent in that order, because the later two use the EditText fields
 * that initView looks up. The register, forgot-password and submit buttons and the title bar get
 * clickListener as their click listener, and onClick branches on the view id. The register and
 * forgot-password branches switch to another dialog by key, passing the same arguments Bundle. The
 * submit button and the keyboard's Go action both call requestLogin, so they share its validation.
 */
package com.nortator.games.sdk.commonlogin.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseCommonLoginFragment;
import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.bean.LoginBean;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.commonlogin.network.CommonNetwork;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 普通登陆Fragment
 */
public class CommonLoginFragment extends BaseCommonLoginFragment implements TextView.OnEditorActionListener {
    /**
     * Set in initView, so it is null until onViewCreated has run; initData checks it for that
     * reason.
     */
    private EditText loginAccount;
    private EditText loginPwd;
    /**
     * Passed with loginPwd to AccUtils.showOrHidePassword in initEvent, and given padding by
     * AccUtils.setCheckBoxPadding in initView.
     */
    private CheckBox showOrHidePwd;

    /**
     * 初始化数据
     */
    private void initData() {
        // Arguments may be absent. The field is filled only when LOGIN_ACCOUNT is non-empty, so
        // the empty string that SwitchAccountFragment stores for other-account login leaves it
        // blank.
        if (getArguments() != null) {
            String account = getArguments().getString("LOGIN_ACCOUNT");
            if (!TextUtils.isEmpty(account) && loginAccount != null) {
                loginAccount.setText(account);
            }
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // Both fields share one onEditorAction, which branches on the IME action, not on which
        // field raised it.
        loginAccount.setOnEditorActionListener(this);
        loginPwd.setOnEditorActionListener(this);
        AccUtils.showOrHidePassword(showOrHidePwd, loginPwd);
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        // The title is set up with getTitle() and clickListener. The first flag is false here, while
        // ResetPasswordFragment passes true.
        TitleUtils.getInstance().init(view, false, false,
                getTitle(), clickListener);

        // Ids are resolved by name at runtime, so these names must exist in the
        // dl_sdk_acc_common_login layout. If one is missing, findViewById returns null and the
        // next setOnClickListener throws.
        View registerAccountBtn = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_common_login_register"));
        registerAccountBtn.setOnClickListener(clickListener);
        View forgetPwdBtn = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_common_login_forget_pwd"));
        forgetPwdBtn.setOnClickListener(clickListener);
        View commitBtn = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_common_login_commit"));
        commitBtn.setOnClickListener(clickListener);

        loginAccount = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_common_login_acc"));
        loginPwd = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_common_login_pwd"));
        showOrHidePwd = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_common_login_show_pwd"));
        AccUtils.setCheckBoxPadding(getContext(), showOrHidePwd);
    }

    @Override
    public void onClick(View v) {
        // Each click compares the view id with fresh ResourcesUtil lookups. Any view that matches
        // none of the three buttons, such as a title bar view, falls through to
        // AccUtils.setTitleClick.
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_common_login_register")) {
            // 注册账号
            if (!PlatformSdk.config().isAccountEnable() || PlatformSdk.isEmulator(getContext())) {
                PlatformUtils.showToastOne(getActivity(), "当前版本不支持该功能");
                return;
            }
            // The current arguments Bundle, including any account stored earlier, is handed to the
            // next dialog unchanged.
            handleAble.switchDialog("REGISTER_COMMON", getArguments());

        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_common_login_forget_pwd")) {
            // 忘记密码
            handleAble.switchDialog("VERIFY_PHONE", getArguments());

        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_common_login_commit")) {
            // 登录
            requestLogin();

        } else {
            AccUtils.setTitleClick(this, v, getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_common_login"), container, false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The method returns false after any action, so the event is not consumed and the default
        // IME handling still runs.
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                // 登录
                requestLogin();
                break;

            // NEXT moves focus to the password field even when it was raised on the password field
            // itself.
            case EditorInfo.IME_ACTION_NEXT:
                // 下一个EditText
                loginPwd.requestFocus();
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initEvent();
    }

    /**
     * 请求登录
     */
    private void requestLogin() {
        // The keyboard is closed before any check, so it is hidden even when validation fails and
        // returns early.
        PlatformUtils.closeInputMethod(getDialog());

        String account = loginAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            PlatformUtils.showToastOne(getActivity(), "账号不能为空");
            return;
        }

        // An account that is not letters and digits only stops the request with a toast.
        if (!AccUtils.isValidAccount(account)) {
            PlatformUtils.showToastOne(getActivity(), "账号只能包含字母和数字");
            return;
        }

        String pwd = loginPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            PlatformUtils.showToastOne(getActivity(), "密码不能为空");
            return;
        }

        // A 5-character password stops here. One of 6 or more characters goes on to the request.
        if (pwd.length() < 6) {
            PlatformUtils.showToastOne(getActivity(), "密码长度为6-16位");
            return;
        }

        // The account and the AESUtils.encode result of the password are written into the
        // fragment's own arguments Bundle. They stay there and are seen by any dialog that later
        // receives this Bundle.
        Bundle bundle = getArguments();
        bundle.putString("LOGIN_ACCOUNT", account);
        bundle.putString("PASSWORD", AESUtils.encode(pwd));
        // The request goes through CommonNetwork.commonLogin with the filled Bundle, this fragment
        // and handleAble.
        CommonNetwork.getInstance().commonLogin(getActivity(), bundle, this, handleAble, new OnRequestCallback<LoginBean>() {
            @Override
            public void onRequestSuccess(LoginBean response, Bundle bundle) {

            }

            @Override
            public void onRequestFailed(int respCode, String errorMsg) {

            }
        });

    }


}
