/*
 * One saved account row. SqliteUtils builds these from the user_id, ref_id, password, nick_name
 * and avatar_url columns, returns them newest first for one login type, and writes them back
 * through insert and the sync methods. Fields never change after construction.
 */
package com.nortator.games.sdk.account.bean.account;

/**
 * 保存在本地的账号
 */
public class AccountInfo {
    private final String userId;
    private final String refId;
    private final String password;
    private final String nickName;
    private final String avatarUrl;

    public AccountInfo(String userId, String refId, String password, String nickName, String avatarUrl) {
        this.userId = userId;
        this.refId = refId;
        this.password = password;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getRefId() {
        return refId;
    }

    public String getPassword() {
        return password;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
