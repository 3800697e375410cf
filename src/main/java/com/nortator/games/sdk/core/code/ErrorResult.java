/*
 * Result codes paired with user-facing messages. Zero is login success and negative codes are
 * failures, grouped by area: login, network, WeChat and minor play time. REMAIN_GAME_TIME's
 * ${count} placeholder is filled in by the caller.
 */
package com.nortator.games.sdk.core.code;

public enum ErrorResult {
    LOGIN_SUCCESS(0, "登录成功"),
    LOGIN_FAIL(-1, "登录失败"),
    LOGIN_CANCEL(-2, "取消登录"),
    LOGOUT(-3, "退出登录"),
    NETWORK_EXCEPTION(-100, "网络异常，请检查网络后重试"),
    REQUEST_EXCEPTION(-101, "请求异常，请稍后重试"),
    RESULT_ERROR(-102, "数据解析异常"),
    WECHAT_NO_INSTALL(-110, "未安装微信"),
    WECHAT_AUTH_FAIL(-111, "微信授权失败"),
    NONAGE(-120, "您已被认证为未成年玩家，当前无法进入游戏。"),
    REMAIN_GAME_TIME(-121, "您今日的剩余游戏时间还有${count}分钟"),
    NO_GAME_TIME(-122, "您今日的游戏时间已用完");

    private final int code;
    private final String message;

    ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
