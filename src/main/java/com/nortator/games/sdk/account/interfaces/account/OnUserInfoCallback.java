/*
 * Callback that receives a UserInfo from an account profile call.
 */
package com.nortator.games.sdk.account.interfaces.account;

import com.nortator.games.sdk.account.bean.account.UserInfo;

public interface OnUserInfoCallback {
    void onResult(UserInfo userInfo);
}
