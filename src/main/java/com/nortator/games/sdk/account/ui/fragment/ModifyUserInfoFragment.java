/*
 * Changes the nickname from one input. The input is enabled only when the arguments carry CAN_EDIT
 * as true. The main button sends the typed nickname. "随机昵称" sends an empty nickname instead. In
 * both cases the UserInfo from a successful request goes to handleAble.modifyUserNickSuccess
 * before the page closes.
 */
package com.nortator.games.sdk.account.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 修改昵称: 输入或随机 (CAN_EDIT 为 false 时只能随机)
 */
public class ModifyUserInfoFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "修改昵称";
    }

    @Override
    protected String[] inputs() {
        return new String[]{"请输入昵称"};
    }

    @Override
    protected String otherText() {
        return "随机昵称";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // input_1 is the field read by input(0). A missing CAN_EDIT reads as false and disables
        // it. A disabled, empty field then makes commit show the empty-nickname toast.
        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_page_input_1")).setEnabled(getArguments().getBoolean("CAN_EDIT"));
    }

    @Override
    protected void onCommit() {
        if (TextUtils.isEmpty(input(0))) {
            PlatformUtils.showToastOne(getActivity(), "昵称不能为空");
            return;
        }
        // The type parameter on closeOnSuccess ties the result to UserInfo, and that result
        // reaches onSuccess.
        AccountNetwork.getInstance().modifyUserNick(getActivity(), input(0), this.<UserInfo>closeOnSuccess());
    }

    @Override
    protected void onOther() {
        // No validation here; the empty nickname is sent as is.
        AccountNetwork.getInstance().modifyUserNick(getActivity(), "", this.<UserInfo>closeOnSuccess());
    }

    @Override
    protected void onSuccess(Object data) {
        // The cast relies on the UserInfo-typed callbacks given to both requests.
        handleAble.modifyUserNickSuccess((UserInfo) data);
    }
}
