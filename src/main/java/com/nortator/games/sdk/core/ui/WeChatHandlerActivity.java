/*
 * Receives results sent back by the WeChat SDK and routes them to the SDK's login, share and
 * mini-program handlers. onCreate and onNewIntent hand the launching intent to the IWXAPI, which
 * calls back onReq or onResp on this activity. onResp picks the handler by response type. For
 * authorisation it also checks ConfigImpl.loginPlatform: values 1 and 3 go to WeChatLogin, 2 goes
 * to WeChatShare, and other values are ignored.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.interfaces.share.OnShareCallback;
import com.nortator.games.sdk.core.plugins.account.WeChatLogin;
import com.nortator.games.sdk.core.plugins.share.WeChatShare;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.wechat.modelbase.BaseReq;
import com.nortator.games.sdk.wechat.modelbase.BaseResp;
import com.nortator.games.sdk.wechat.modelbiz.WXLaunchMiniProgram;
import com.nortator.games.sdk.wechat.modelmsg.SendAuth;
import com.nortator.games.sdk.wechat.modelmsg.WXAppExtendObject;
import com.nortator.games.sdk.wechat.modelmsg.WXMediaMessage;
import com.nortator.games.sdk.wechat.openapi.IWXAPI;
import com.nortator.games.sdk.wechat.openapi.IWXAPIEventHandler;
import com.nortator.games.sdk.wechat.openapi.WXAPIFactory;

public class WeChatHandlerActivity extends Activity implements IWXAPIEventHandler {
    /**
     * This is static and is reassigned in each onCreate, using the WeChat app id from the platform
     * config.
     */
    protected static IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        wxApi = WXAPIFactory.createWXAPI(this, PlatformSdk.config().getParams(this).getWeChatAppId(), true);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent. The null check skips handling
        // when no API has been created.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    /**
     * Incoming requests from WeChat are accepted and ignored.
     */
    public void onReq(BaseReq baseReq) {
    }

    public void onResp(BaseResp baseResp) {
        // Type 1 carries a SendAuth.Resp. errCode 0 passes the auth code on, -2 becomes a cancel,
        // -4 becomes a failure, and any other code is dropped. For example, -4 with loginPlatform
        // 3 calls WeChatLogin.loginFailed().
        if (baseResp.getType() == 1) {
            int errCode = baseResp.errCode;
            if (errCode != -4) {
                if (errCode != -2) {
                    if (errCode == 0) {
                        int loginPlatform = ConfigImpl.loginPlatform;
                        if (loginPlatform == 1 || loginPlatform == 3) {
                            WeChatLogin.getInstance().loginSuccess(((SendAuth.Resp) baseResp).code);
                        } else if (loginPlatform == 2) {
                            WeChatShare.getInstance().loginSuccess(((SendAuth.Resp) baseResp).code);
                        }
                    }
                } else if (ConfigImpl.loginPlatform == 1 || ConfigImpl.loginPlatform == 3) {
                    WeChatLogin.getInstance().loginCancel();
                } else if (ConfigImpl.loginPlatform == 2) {
                    WeChatShare.getInstance().loginCancel();
                }
            } else if (ConfigImpl.loginPlatform == 1 || ConfigImpl.loginPlatform == 3) {
                WeChatLogin.getInstance().loginFailed();
            } else if (ConfigImpl.loginPlatform == 2) {
                WeChatShare.getInstance().loginFailed();
            }
        } else if (baseResp.getType() == 2) {
            // Share results map errCode to the callback's codes: 0 gives 0, -2 gives 2, and any
            // other value, such as -3, gives 1.
            OnShareCallback shareCallback = WeChatShare.getInstance().getShareCallback();
            if (shareCallback != null) {
                int errCode = baseResp.errCode;
                if (errCode == -2) {
                    shareCallback.onResult(2);
                } else if (errCode != 0) {
                    shareCallback.onResult(1);
                } else {
                    shareCallback.onResult(0);
                }
            } else {
                PlatformLog.e("微信分享 OnShareCallback 对象为空,无法回调");
            }
        } else if (baseResp.getType() == 19) {
            // Type 19 carries a WXLaunchMiniProgram.Resp. Its extMsg is wrapped as the extInfo of
            // an app-extend message and passed to onShowMessageFromWXReq.
            String extMsg = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
            WXAppExtendObject extendObject = new WXAppExtendObject();
            extendObject.extInfo = extMsg;
            WXMediaMessage message = new WXMediaMessage();
            message.mediaObject = extendObject;
            onShowMessageFromWXReq(message);
        }
    }

    /**
     * This is empty here; a subclass can override it to act on the mini-program message.
     */
    public void onShowMessageFromWXReq(WXMediaMessage message) {
    }
}
