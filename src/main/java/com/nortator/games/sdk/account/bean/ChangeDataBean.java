/*
 * Holds the logged-in user's user_info_time, user_info_cost and coin values, as
 * SqliteUtils.getChangeData reads them from that user's saved row; all fields are fixed at
 * construction.
 */
package com.nortator.games.sdk.account.bean;

public class ChangeDataBean {
    private final long userInfoTime;
    private final long userInfoCost;
    private final long coin;

    public ChangeDataBean(long userInfoTime, long userInfoCost, long coin) {
        this.userInfoTime = userInfoTime;
        this.userInfoCost = userInfoCost;
        this.coin = coin;
    }

    public long getUserInfoTime() {
        return userInfoTime;
    }

    public long getUserInfoCost() {
        return userInfoCost;
    }

    public long getCoin() {
        return coin;
    }
}
