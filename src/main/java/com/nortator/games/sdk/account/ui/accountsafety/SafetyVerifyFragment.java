package com.nortator.games.sdk.account.ui.accountsafety;

import android.text.TextUtils;

import com.nortator.games.sdk.account.ui.fragment.PageFragment;
import com.nortator.games.sdk.core.utils.PlatformUtils;

/**
 * 安全验证: 向已绑定的手机发送验证码
 */
public class SafetyVerifyFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "安全验证";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"请输入已绑定的手机号", "请输入验证码"};
    }

    @Override
    protected boolean withCode() {
        return true;
    }

    @Override
    protected void onCommit() {
        if (phone() == null) {
            return;
        }
        if (TextUtils.isEmpty(input(1))) {
            PlatformUtils.showToastOne(getActivity(), "验证码不能为空");
            return;
        }
        handleAble.switchDialog("CHANGE_BIND_MOBILE", getArguments());
    }
}
