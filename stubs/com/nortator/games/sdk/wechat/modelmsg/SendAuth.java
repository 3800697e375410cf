/*
 * Stand-in for the WeChat open SDK's authorisation request and response.
 */
package com.nortator.games.sdk.wechat.modelmsg;

import com.nortator.games.sdk.wechat.modelbase.BaseReq;
import com.nortator.games.sdk.wechat.modelbase.BaseResp;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }

    /**
     * WeChat's real Resp also has state, lang, country.
     */
    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return 1;
        }
    }
}
