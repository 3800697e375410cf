/*
 * Stand-in for the WeChat open SDK's response base type: 1 auth, 2 share, 19 mini program.
 */
package com.nortator.games.sdk.wechat.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
