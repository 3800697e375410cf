/*
 * Stand-in for the WeChat open SDK's app-extend message object.
 */
package com.nortator.games.sdk.wechat.modelmsg;

public class WXAppExtendObject {
    public String extInfo;
}
