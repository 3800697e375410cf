/*
 * Holds one account's profile values, set once in the constructor and exposed read-only through
 * getters, with toString() listing every field.
 */
package com.nortator.games.sdk.account.bean.account;

/**
 * 帐号信息
 */
public class UserInfo {

    private long gender;
    private String nick;
    private long time;
    private long cost;
    private long coin;
    private String avatar;
    private String avatarUrl;

    /**
     * Values are stored as given, with no null or range checks; gender is a long here.
     */
    public UserInfo(long gender, String nick, long time, long cost, long coin, String avatar, String avatarUrl) {
        this.gender = gender;
        this.nick = nick;
        this.time = time;
        this.cost = cost;
        this.coin = coin;
        this.avatar = avatar;
        this.avatarUrl = avatarUrl;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public long getCoin() {
        return this.coin;
    }

    public long getCost() {
        return this.cost;
    }

    public long getGender() {
        return this.gender;
    }

    public String getNick() {
        return this.nick;
    }

    public long getTime() {
        return this.time;
    }

    /**
     * String fields are wrapped in single quotes and a null one prints as null inside them
     * (nick='null'); numbers print bare, e.g. gender=1.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
          "gender=" + this.gender +
          ", nick='" + this.nick + '\'' +
          ", time=" + this.time +
          ", cost=" + this.cost +
          ", coin=" + this.coin +
          ", avatar='" + this.avatar + '\'' +
          ", avatarUrl='" + this.avatarUrl + '\'' +
          '}';
    }
}
