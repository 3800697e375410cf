/*
 * Stand-in for the WeChat open SDK's media message.
 */
package com.nortator.games.sdk.wechat.modelmsg;

public class WXMediaMessage {
    public Object mediaObject;
}
