/*
 * Shows the signed-in account and its bound mobile, and leads to the next account-safety page. The
 * main button opens the change-password page. The second button opens the bind page when no mobile
 * is stored, or the safety-verify page when one is.
 */
package com.nortator.games.sdk.account.ui.accountsafety;

import android.text.TextUtils;

import com.nortator.games.sdk.account.bean.AccountSafetyInfo;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.ui.fragment.PageFragment;
import com.nortator.games.sdk.account.utils.AccUtils;

/**
 * 账号安全: 修改密码, 绑定或换绑手机
 */
public class AccountSafetyFragment extends PageFragment {

    /**
     * Reads the stored safety info on every call, so each label and action uses the mobile stored
     * at that moment.
     */
    private AccountSafetyInfo info() {
        return SqliteUtils.getInstance().getAccSafetyInfo(getContext());
    }

    @Override
    protected String getTitle() {
        return "账号安全";
    }

    @Override
    protected String message() {
        AccountSafetyInfo info = info();
        // Example: for account "abc" with an empty mobile this gives "账号：abc\n手机：未绑定". A stored
        // mobile is shown through AccUtils.maskPhone instead.
        return "账号：" + info.getLoginAccount() + "\n手机：" + (TextUtils.isEmpty(info.getMobile()) ? "未绑定" : AccUtils.maskPhone(info.getMobile()));
    }

    @Override
    protected String commitText() {
        return "修改密码";
    }

    @Override
    protected String otherText() {
        return TextUtils.isEmpty(info().getMobile()) ? "绑定手机" : "换绑手机";
    }

    @Override
    protected void onCommit() {
        handleAble.switchDialog("CHANGE_PWD", getArguments());
    }

    @Override
    protected void onOther() {
        // A bound mobile has to pass SAFETY_VERIFY before it can be changed. An unbound account
        // goes straight to BIND_MOBILE with the same arguments.
        handleAble.switchDialog(TextUtils.isEmpty(info().getMobile()) ? "BIND_MOBILE" : "SAFETY_VERIFY", getArguments());
    }
}
