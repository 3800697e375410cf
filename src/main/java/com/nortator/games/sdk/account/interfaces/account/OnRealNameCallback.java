/*
 * Callback that receives the account's real-name status as a RealNameInfo.
 */
package com.nortator.games.sdk.account.interfaces.account;

import com.nortator.games.sdk.account.bean.account.RealNameInfo;

public interface OnRealNameCallback {
    void onResult(RealNameInfo realNameInfo);
}
