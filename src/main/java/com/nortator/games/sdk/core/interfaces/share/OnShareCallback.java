package com.nortator.games.sdk.core.interfaces.share;

public interface OnShareCallback {
    /**
     * 0 成功, 1 失败, 2 取消
     */
    void onResult(int code);
}
