/*
 * A dialog that shows the guest-mode disclaimer and offers either guest login or a switch to the
 * regular login page. onClick routes by view id. The guest link calls GuestNetwork.guestLogin with
 * this dialog and its arguments. The common-login button sets the login type, marks the target
 * page in the arguments and switches pages before dismissing. The title's close button dismisses
 * the dialog.
 */
package com.nortator.games.sdk.guestlogin.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.guestlogin.network.GuestNetwork;

/**
 * 游客登录
 */
public class GuestLoginFragment extends BaseDialogFragment {

    private TextView guestLogin;
    private Button commonLogin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_guest_login"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initEvent, which sets listeners on guestLogin and commonLogin; those
        // fields are null until initViewAndData assigns them.
        initViewAndData(view);
        initEvent();
    }

    /**
     * Protected, so a subclass can override it to change the title text.
     */
    protected String getDisclaimerTitle() {
        return "免责声明";
    }

    private void initEvent() {
        guestLogin.setOnClickListener(clickListener);
        commonLogin.setOnClickListener(clickListener);
    }

    private void initViewAndData(View view) {
        // 设置标题
        TitleUtils.getInstance().init(view, false, false, getDisclaimerTitle(), clickListener);
        // 控件初始化
        commonLogin = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_guest_login_common_login"));
        // 判断普通登录是否存在
        if (!AccConfig.commonExists()) {
            // INVISIBLE keeps the button's layout space, so the rest of the dialog does not shift
            // when regular login is unavailable.
            commonLogin.setVisibility(View.INVISIBLE);
        }

        guestLogin = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_to_guest_login"));
        PlatformUtils.setTextViewUnderline(guestLogin);

        TextView tipText = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_guest_login_tip_text"));
        // Lets a disclaimer longer than the view scroll inside the TextView.
        tipText.setMovementMethod(ScrollingMovementMethod.getInstance());

        String disclaimer = "　　亲爱的用户，您正在选择游客模式登录游戏。该模式下游戏数据在更换设备后无法转移！<font color='#D28119'>对此造成的损失，星河游戏团队将不承担任何责任。</font>\n" +
                "　　为了您的账号和虚拟财产安全，我们强烈建议您使用微信或者星河通行证登录，或者在登录后将游客账号升级为星河通行证。";
        // Html.fromHtml treats a plain newline as whitespace, so each "\n" becomes "<br />" to
        // keep the paragraph break; the font tag colors the second sentence.
        tipText.setText(Html.fromHtml(disclaimer.replace("\n", "<br />")));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_to_guest_login")) {
            // 游客登录
            GuestNetwork.guestLogin(
                    getActivity(),
                    this,
                    getArguments(),
                    handleAble,
                    new OnRequestCallback() {
                        // Both callback methods are empty, so this fragment takes no action of its
                        // own on the request's outcome.
                        @Override
                        public void onRequestFailed(int errorCode, String errorMsg) {

                        }

                        @Override
                        public void onRequestSuccess(Object dataModel, Bundle arguments) {

                        }
                    }
            );
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_guest_login_common_login")) {
            // 跳转普通登录
            AccConfig.nowLoginType = 1;
            // getArguments returns the fragment's own bundle, so LOGIN_PAGE is written into this
            // dialog's arguments too; they must be non-null here.
            Bundle newBundle = getArguments();
            newBundle.putString("LOGIN_PAGE", "COMMON_LOGIN");
            AccUtils.switchCommonLogin(handleAble, newBundle);
            // This dialog is closed only after the switch to the common login page has been
            // started.
            AccUtils.delayedDismiss(this);
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_close")) {
            // 关闭
            dismissAllowingStateLoss();
        }
    }
}
