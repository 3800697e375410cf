/*
 * Stand-in for the WeChat open SDK's mini-program launch response.
 */
package com.nortator.games.sdk.wechat.modelbiz;

import com.nortator.games.sdk.wechat.modelbase.BaseResp;

public class WXLaunchMiniProgram {
    public static class Resp extends BaseResp {
        public String extMsg;

        @Override
        public int getType() {
            return 19;
        }
    }
}
