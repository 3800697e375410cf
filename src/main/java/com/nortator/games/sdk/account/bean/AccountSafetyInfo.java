/*
 * Holds one account's login account, password and mobile, as SqliteUtils.getAccSafetyInfo reads
 * them from the ref_id, password and mobile columns of the logged-in user's row.
 */
package com.nortator.games.sdk.account.bean;

public class AccountSafetyInfo {
    private final String loginAccount;
    private final String password;
    private final String mobile;

    public AccountSafetyInfo(String loginAccount, String password, String mobile) {
        this.loginAccount = loginAccount;
        this.password = password;
        this.mobile = mobile;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getPassword() {
        return password;
    }

    public String getMobile() {
        return mobile;
    }
}
