/*
 * Lets the user enter a new password after phone verification, then updates the stored account and
 * rearranges the open dialogs. onViewCreated calls initView, initData and initEvent in that order;
 * initView must come first because initEvent registers a listener on newPwd. The commit button and
 * the keyboard's Go action both lead to resetPassword. resetPassword checks the length, encodes
 * the password once and sends it with the arguments Bundle through CommonNetwork. On success the
 * saved password of the reset account (USER_ID in the arguments) is replaced. The flow then moves
 * to account switching when saved accounts exist; otherwise only this dialog closes.
 */
package com.nortator.games.sdk.commonlogin.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.commonlogin.network.CommonNetwork;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.util.List;

/**
 * 通过填写验证码方式重置密码
 */
public class ResetPasswordFragment extends BaseDialogFragment implements TextView.OnEditorActionListener {

    /**
     * The only input on this screen; it is looked up in initView.
     */
    private EditText newPwd;

    /**
     * 初始化数据
     */
    private void initData(View view) {
        // MOBILE defaults to an empty string, so with no number passed the phone TextView keeps
        // its layout text. getArguments() itself must be non-null here.
        String mobile = getArguments().getString("MOBILE", "");
        if (!TextUtils.isEmpty(mobile)) {
            TextView tvMobile = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_reset_pwd_phone_num"));
            // The number is shown after passing through AccUtils.maskPhone, not as stored.
            tvMobile.setText("手机号：" + AccUtils.maskPhone(mobile));
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // Back on ACTION_DOWN dismisses with dismissAllowingStateLoss and returns true to consume
        // the key. The matching ACTION_UP and all other keys return false and keep default
        // handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        AccLog.e("ResetPasswordFragment-监听到返回键dismiss()");
                        dismissAllowingStateLoss();
                        return true;
                    }
                }
                return false;
            }
        });

        newPwd.setOnEditorActionListener(this);
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        // The first flag is true here, unlike the login and switch screens. getTitle() supplies the
        // reset-password title.
        TitleUtils.getInstance().init(view, true, false,
                getTitle(), clickListener);
        View commitBtn = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_reset_pwd_commit"));
        commitBtn.setOnClickListener(clickListener);

        newPwd = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_reset_pwd_new_pwd"));
    }

    @Override
    public void onClick(View v) {
        // The commit id resolved by name is the only button handled here. Every other click goes
        // to AccUtils.setTitleClick.
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_reset_pwd_commit")) {
            resetPassword();

        } else {
            AccUtils.setTitleClick(this, v, getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(),
                "dl_sdk_acc_reset_pwd"), container, false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // Only Go submits. Any other action does nothing, and false is always returned.
            case EditorInfo.IME_ACTION_GO:
                // 提交重置密码
                resetPassword();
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
        initData(view);
        initEvent();
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        // The keyboard is closed before validation, so it also closes when a check fails.
        PlatformUtils.closeInputMethod(getDialog());
        String newPasswordStr = newPwd.getText().toString();
        if (TextUtils.isEmpty(newPasswordStr)) {
            PlatformUtils.showToastOne(getActivity(), "密码不能为空");
            return;
        }
        // A length of 5 is rejected with a toast, and 6 or more is sent.
        if (newPasswordStr.length() < 6) {
            PlatformUtils.showToastOne(getActivity(), "密码长度为6-16位");
            return;
        }
        // The password is encoded once, and the same string goes to the server and, on success, to
        // SqliteUtils.changePassword, so the saved value matches what was sent. The anonymous
        // callback captures it, so it must stay effectively final.
        String encodeNewPwd = AESUtils.encode(newPasswordStr);
        CommonNetwork.getInstance().resetPassword(getActivity(), encodeNewPwd, getArguments(), this, handleAble, new OnRequestCallback<String>() {
            @Override
            public void onRequestSuccess(String response, Bundle bundle) {
                PlatformUtils.showToast(getActivity(), "密码重置成功");
                SqliteUtils.getInstance().changePassword(getArguments().getString("USER_ID", ""), encodeNewPwd);
                // The verify-phone and password-error-tip dialogs are closed by key before
                // choosing where to go next.
                AccUtils.closeFragment(getActivity(), "VERIFY_PHONE");
                AccUtils.closeFragment(getActivity(), "PASSWORD_ERROR_TIP");

                // With at least one saved account, the flow switches to SWITCH_ACCOUNT using the
                // Bundle given to the callback, then delay-dismisses this dialog and closes
                // COMMON_LOGIN. With a null or empty list, only this dialog is dismissed.
                List<AccountInfo> list = SqliteUtils.getInstance().getAccList();
                if (list != null && list.size() > 0) {
                    handleAble.switchDialog("SWITCH_ACCOUNT", bundle);
                    AccUtils.delayedDismiss(ResetPasswordFragment.this);
                    AccUtils.closeFragment(getActivity(), "COMMON_LOGIN");

                } else {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onRequestFailed(int respCode, String errorMsg) {

            }
        });
    }

    /**
     * Title text handed to TitleUtils in initView.
     */
    @Override
    protected String getTitle() {
        return "重置密码";
    }


}
