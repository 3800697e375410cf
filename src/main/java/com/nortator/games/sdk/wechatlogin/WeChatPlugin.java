/*
 * Drives WeChat authorization login through shared static state. init records the Activity, builds
 * and registers the IWXAPI from the configured app id, and sets initSuccess. login checks that
 * state and whether WeChat is installed, then sendReq dispatches a SendAuth request. The outcome
 * arrives through loginSuccess, which forwards the returned code to WeChatNetwork for the
 * access-token request. Otherwise it arrives through loginCancel or loginFailed, which close the
 * host Activity when no fragment is visible and switch the handler back to the LANDING dialog.
 * init must run before login, since login depends on wxApi and initSuccess.
 */
package com.nortator.games.sdk.wechatlogin;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.wechat.modelmsg.SendAuth;
import com.nortator.games.sdk.wechat.openapi.IWXAPI;
import com.nortator.games.sdk.wechat.openapi.WXAPIFactory;
import com.nortator.games.sdk.wechatlogin.network.WeChatNetwork;

import java.util.List;

class WeChatPlugin {

    private static Activity mActivity;
    private static IWXAPI wxApi;
    private static boolean initSuccess;
    private static FragmentHandleAble mHandleAble;

    //关闭Activity
    private static void finishActivity() {
        if (mActivity == null) {
            return;
        }
        if (mActivity instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mActivity;
            if (activity.getSupportFragmentManager() != null) {
                List<Fragment> list = activity.getSupportFragmentManager().getFragments();
                if (list != null && list.size() > 0) {
                    // Counts visible fragments, and the Activity finishes only when none are
                    // visible. For example, three attached fragments that are all hidden give
                    // visible 0, so finish is called.
                    int visible = 0;
                    for (int i = 0; i < list.size(); i++) {
                        Fragment fragment = list.get(i);
                        if (fragment.isVisible()) {
                            visible++;
                        }
                    }
                    if (visible == 0) {
                        if (activity != null && !activity.isFinishing()) {
                            AccLog.e("WechatPlugin->没有Fragment显示了 finishActivity()");
                            activity.finish();
                        }
                    }
                } else {
                    // A null or empty fragment list also finishes the Activity, unless it is
                    // already finishing.
                    if (activity != null && !activity.isFinishing()) {
                        AccLog.e("WechatPlugin->list<Fragment> 为空  finishActivity()");
                        activity.finish();
                    }
                }
            } else {
                AccLog.e("WechatPlugin->getSupportFragmentManager() 为空");
            }
        }
    }

    //初始化微信APPID,用于微信授权登录
    private static void init(Activity activity) {
        if (activity == null) {
            AccLog.e("微信登录传入上下文对象为空,初始化失败");
            initSuccess = false;
            return;
        }
        mActivity = activity;
        // Also hands the Activity to the DLLoginWeChat singleton, so its sync dialog has a host.
        DLLoginWeChat.sharedInstance().init(activity);
        String weiXinAppId = PlatformSdk.config().weChatAppId();
        AccLog.d("微信登录初始化,AppId= " + weiXinAppId);

        // An empty app id leaves wxApi unchanged and marks init as failed. Every later login call
        // then shows the failure toast instead of contacting WeChat.
        if (!TextUtils.isEmpty(weiXinAppId)) {
            wxApi = WXAPIFactory.createWXAPI(mActivity, weiXinAppId, true);
            //将appid注册到微信,表示本应用使用了微信的sdk
            wxApi.registerApp(weiXinAppId);
            initSuccess = true;
        } else {
            initSuccess = false;
        }
    }

    //授权登录接口
    private static void login(Activity activity, FragmentHandleAble fragmentHandleAble) {
        // The fields are set before validation, so the failure toast and the later cancel or
        // failure handling use this Activity and handler even when login is refused.
        mActivity = activity;
        mHandleAble = fragmentHandleAble;
        if (!initSuccess || activity == null || wxApi == null) {
            AccLog.ee("微信初始化失败或对象为空，登录失败");
            // mActivity equals activity here, so a null activity only logs and shows nothing.
            if (mActivity == null) {
                return;
            }
            PlatformUtils.showToastOne(mActivity, "微信登录失败，请稍后重试");
            return;
        }
        if (wxApi.isWXAppInstalled()) {
            sendReq();
        } else {
            PlatformUtils.showToastOne(mActivity, ErrorResult.WECHAT_NO_INSTALL.getMessage());
        }
    }

    //授权成功,获取微信用户信息返回的code值
    private static void loginSuccess(String code) {
        // The code is wrapped in a Bundle under WECHAT_CODE for the token request. Without a
        // stored Activity the code is dropped after logging.
        if (mActivity != null) {
            Bundle accBundle = new Bundle();
            accBundle.putString("WECHAT_CODE", code);
            //请求access_token网络请求
            WeChatNetwork.getWeChatAccessToken(mActivity, accBundle);
        } else {
            AccLog.e("微信授权成功后,传入的Activity对象为空,登录失败");
        }
    }

    //取消授权
    private static void loginCancel() {
        AccLog.e("微信登录取消授权");
        finishActivity();
        if (mHandleAble != null) {
            Bundle bundle = new Bundle();
            // Cancel and failure both reopen LANDING with IS_SHOW_PRIVACY set to true.
            bundle.putBoolean("IS_SHOW_PRIVACY", true);
            mHandleAble.switchDialog("LANDING", bundle);
        }
    }

    //授权失败
    private static void loginFailed() {
        AccLog.e("微信登录授权失败");
        finishActivity();
        if (mHandleAble != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_SHOW_PRIVACY", true);
            mHandleAble.switchDialog("LANDING", bundle);
        }
    }

    //发起微信授权登录请求
    private static void sendReq() {
        // Without a connection no request is sent; a network error toast is shown instead, if an
        // Activity is stored.
        if (HttpUtils.isNetworkConnected(mActivity)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is a fixed string sent along with each request.
            req.state = "nortator_sdk_wechat_login";
            boolean sendReq = wxApi.sendReq(req);
            AccLog.d("微信发起登录请求结果:" + sendReq);
        } else {
            if (mActivity != null) {
                PlatformUtils.showToastOne(mActivity, ErrorResult.NETWORK_EXCEPTION.getMessage());
            }
        }
    }


}
