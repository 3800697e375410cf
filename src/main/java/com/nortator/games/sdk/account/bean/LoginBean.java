/*
 * The user id and SDK token that createLoginResult hands to the request callback after a
 * successful login.
 */
package com.nortator.games.sdk.account.bean;

public class LoginBean {
    private final String userId;
    private final String sdkToken;

    public LoginBean(String userId, String sdkToken) {
        this.userId = userId;
        this.sdkToken = sdkToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getSdkToken() {
        return sdkToken;
    }
}
