/*
 * The logged-in user's real_name_status column, as read by SqliteUtils.getRealNameInfo.
 */
package com.nortator.games.sdk.account.bean.account;

public class RealNameInfo {
    /**
     * 0 未实名, 1 已实名
     */
    private final int status;

    public RealNameInfo(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
