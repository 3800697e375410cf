/*
 * What the account pages ask of the activity that hosts them.
 */
package com.nortator.games.sdk.account.interfaces;

import android.os.Bundle;

import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.bean.account.UserInfo;

public interface FragmentHandleAble {
    void switchDialog(String tag, Bundle extra);

    void finishActivity();

    void realNameResult(RealNameInfo realNameInfo);

    void loginSuccess(Bundle extra);

    void modifyUserNickSuccess(UserInfo userInfo);

    void showLoading(String msg);

    void dismissLoading();
}
