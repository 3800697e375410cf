/*
 * Real-name check with a name input and an ID-number input. Commit checks both, then calls
 * authRealName. On success it passes a RealNameInfo to handleAble, switches to REAL_NAME_RESULT,
 * and closeOnSuccess dismisses the page. The title close button opens TIP_CLOSE_AUTH instead of
 * the default title handling.
 */
package com.nortator.games.sdk.account.ui.auth;

import android.text.TextUtils;
import android.view.View;

import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.ui.fragment.PageFragment;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 实名认证
 */
public class AuthFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "实名认证";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"请输入真实姓名", "请输入身份证号"};
    }

    @Override
    protected void onCommit() {
        // The name only needs to be non-empty, and the ID number must be exactly 18 characters
        // after trimming. A 17-character entry shows the toast.
        if (TextUtils.isEmpty(input(0)) || input(1).length() != 18) {
            PlatformUtils.showToastOne(getActivity(), "请输入正确的姓名和18位身份证号");
            return;
        }
        AccountNetwork.getInstance().authRealName(getActivity(), input(0), input(1), handleAble, closeOnSuccess());
    }

    @Override
    protected void onSuccess(Object data) {
        // The result is reported before the page switch, and both happen before closeOnSuccess
        // dismisses this page.
        handleAble.realNameResult(new RealNameInfo(1));
        handleAble.switchDialog("REAL_NAME_RESULT", getArguments());
    }

    @Override
    public void onClick(View v) {
        // Intercepts the title close button before PageFragment.onClick sees it. All other clicks,
        // including the page buttons, go to the base.
        if (v.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_close")) {
            handleAble.switchDialog("TIP_CLOSE_AUTH", getArguments());
        } else {
            super.onClick(v);
        }
    }
}
