package com.nortator.games.sdk.account.interfaces.login;

public interface OnLoginCallback {
    /**
     * @param type        0 登录
     * @param verifyToken 登录成功时给游戏服务器校验的令牌
     * @param code        ErrorResult 的 code: 成功, 失败, 取消或退出登录
     */
    void onResult(int type, String verifyToken, int code, String message);
}
