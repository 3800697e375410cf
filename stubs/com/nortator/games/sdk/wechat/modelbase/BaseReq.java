/*
 * Stand-in for the WeChat open SDK's request base type.
 */
package com.nortator.games.sdk.wechat.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
