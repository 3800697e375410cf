/*
 * Exchanges a WeChat authorization code for a refresh token and open id, then uses them either to
 * log the user into the SDK's account server or to sync WeChat profile data onto the current
 * account, depending on ConfigImpl.loginPlatform (1 or 3). On the login path the server reply is
 * parsed into a Bundle by AccountNetwork and checked for real-name status. It is then saved to
 * shared preferences and the local store, screened by anti-addiction rules, and finally reported
 * through AccUtils.loginCallback and a LOGIN_SUCCESS dialog. Every UI step either switches dialogs
 * inside AccountActivity or starts AccountActivity when the caller is another Activity. The
 * loading indicator shown at the start is dismissed by the token failure path or by the follow-up
 * request's onFinish.
 */
package com.nortator.games.sdk.wechatlogin.network;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nortator.games.sdk.account.bean.ChangeDataBean;
import com.nortator.games.sdk.account.bean.LoginBean;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.account.utils.AuthTimer;
import com.nortator.games.sdk.account.utils.BiUtils;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpOption;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.network.HttpRequestCallback;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.wechatlogin.DLLoginWeChat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeChatNetwork {
    /**
     * Passed as the fallback value to PlatformSharedUtils.get for the WECHAT_ACCESS_TOKEN_URL key,
     * so a stored URL under that key takes its place.
     */
    private static final String WECHAT_GET_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";

    /**
     * Expects the code under WECHAT_CODE in bundle; a missing code is sent as an empty string. The
     * same bundle is carried through to the login or sync step and into the dialogs they open.
     */
    public static void getWeChatAccessToken(final Activity activity, final Bundle bundle) {
        AccLog.d("微信登录开始获取access_token:");
        PlatformSdk.showLoading(activity);
        HttpOption requestOption = new HttpOption.Builder()
                .setUrl((String) PlatformSharedUtils.get(activity, "WECHAT_ACCESS_TOKEN_URL", WECHAT_GET_ACCESS_TOKEN))
                .build();
        // These are the fields of the OAuth2 authorization_code grant, sent to WeChat's token
        // endpoint.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("appid", PlatformSdk.config().weChatAppId());
        params.put("secret", PlatformSdk.config().weChatAppSecret());
        params.put("code", bundle.getString("WECHAT_CODE", ""));
        params.put("grant_type", "authorization_code");
        HttpRequest.getInstance().request(true, false, requestOption, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject resultJson = new JSONObject(content);
                    // WeChat signals an error by including errcode, so only its absence is treated
                    // as success; optString yields an empty string for a missing token or open id.
                    if (!resultJson.has("errcode")) {
                        final String refreshToken = resultJson.optString("refresh_token");
                        final String openId = resultJson.optString("openid");
                        // Value 1 runs the account login, value 3 runs the profile sync; for any
                        // other value nothing further is requested.
                        if(ConfigImpl.loginPlatform == 1 ) {

                            // Results are handled inside createLoginResult, which weChatLogin
                            // reaches directly, so weChatLogin never calls this onRequestSuccess;
                            // only failures come back here.
                            weChatLogin(activity, bundle, refreshToken, openId, new OnRequestCallback<LoginBean>() {
                                @Override
                                public void onRequestSuccess(LoginBean loginBean, Bundle loginBundle) {

                                }

                                @Override
                                public void onRequestFailed(int code, String msg) {
                                    // Routes to the enclosing request's onFailed, which dismisses
                                    // loading and toasts the message.
                                    onFailed(code,msg);
                                }
                            });
                        }else if(ConfigImpl.loginPlatform == 3){
                            syncData(activity,bundle,refreshToken,openId);

                        }
                    } else {
                        // Any errcode in the reply maps to WECHAT_AUTH_FAIL, regardless of its
                        // value.
                        onFailed(ErrorResult.WECHAT_AUTH_FAIL.getCode(), ErrorResult.WECHAT_AUTH_FAIL.getMessage());
                    }
                } catch (Exception e) {
                    // Reached on malformed JSON or on any exception thrown while starting the
                    // follow-up request.
                    onFailed(ErrorResult.RESULT_ERROR.getCode(), ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Dismissal happens here because, on this path, no follow-up request is started
                // whose onFinish would do it.
                PlatformSdk.dismissLoading();
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sends the WeChat refresh token and open id to the SDK server together with device id, game
     * id and the BiUtils app-info JSON. A reply is handed to createLoginResult, and transport
     * failures go to callback.
     */
    private static void weChatLogin(final Activity activity, final Bundle bundle, String refreshToken, String openId, final OnRequestCallback<LoginBean> callback) {
        final String json = BiUtils.getInstance().getJson();
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("deviceid", "device_id");
        String actionUrl = HttpRequest.getInstance().getBaseUrl() + "/sdk/wechat/login/app/refreshtoken";
        HttpOption requestOption = new HttpOption.Builder()
                .setUrl(actionUrl)
                .setHeaders(headers)
                .build();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("appid", PlatformSdk.config().weChatAppId());
        params.put("refreshtoken", refreshToken);
        params.put("openid", openId);
        params.put("deviceid", PlatformSdk.config().deviceId());
        params.put("gameid", PlatformSdk.config().gameId());
        params.put("appinfo", json);
        // onFinish dismisses the loading indicator, so createLoginResult and the failure callback
        // do not need to.
        HttpRequest.getInstance().request(requestOption, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String content) {
                createLoginResult(activity, content, bundle);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onRequestFailed(code, msg);
            }

            @Override
            public void onFinish() {
                PlatformSdk.dismissLoading();
            }
        });
    }

    /**
     * Code 0 means logged in. Any other code sets ERROR_IS_LOGIN on the original bundle and passes
     * it to resultErrorManager. An empty JSON object or any exception shows RESULT_ERROR as a
     * toast.
     */
    private static void createLoginResult(Activity activity, String content, Bundle bundle) {
        try {
            JSONObject resultJson = new JSONObject(content);
            if (resultJson.length() > 0) {
                int code = resultJson.getInt("code");
                if (code == 0) {
                    Bundle loginBundle = AccountNetwork.getInstance().parseData(bundle, resultJson);
                    // Bundle.getLong returns 0 for an absent key, so a missing REAL_NAME_LEVEL or
                    // STATUS is read as 0.
                    long realNameLevel = loginBundle.getLong("REAL_NAME_LEVEL");
                    long statusType = loginBundle.getLong("STATUS");
                    // A real-name dialog is needed only for STATUS 0 or 3 with a level other than
                    // 0 or 1. For example, STATUS 3 with level 2 opens REAL_NAME_RESULT, STATUS 0
                    // with level 2 opens AUTH_REAL_NAME, and STATUS 0 with level 1 falls through
                    // to loginSuccessManager.
                    if (statusType == 0 || statusType == 3) {
                        if (realNameLevel != 0 && realNameLevel != 1) {
                            AccLog.e("用户未实名或认证失败,需要实名认证,即将跳转实名页面");
                            String dialogName = statusType == 0 ? "AUTH_REAL_NAME" : "REAL_NAME_RESULT";
                            loginBundle.putInt("OPEN_AUTH_LOCATION", 1);
                            // Inside AccountActivity the dialog is switched in place and the
                            // TIP_RE_LOGIN fragment is closed; from any other Activity,
                            // AccountActivity is started with the same dialog name and bundle.
                            if (activity instanceof AccountActivity) {
                                ((FragmentHandleAble) activity).switchDialog(dialogName, loginBundle);
                                AccUtils.closeFragment((FragmentActivity) activity, "TIP_RE_LOGIN");
                            } else {
                                AccLog.e("来自外部Activity,跳转到AccountActivity的实名页面");
                                AccUtils.startAccountActivity(activity, dialogName, loginBundle);
                            }
                            // Returning here skips loginSuccessManager, so no token is stored and
                            // no login callback is sent from this path.
                            return;
                        } else {
                            AccLog.d("用户未实名或认证失败,服务器返回不弹实名框,处理登录成功逻辑");
                        }
                    } else {
                        AccLog.d("实名认证成功,处理登录成功逻辑");
                    }
                    loginSuccessManager(activity, loginBundle);
                } else {
                    bundle.putBoolean("ERROR_IS_LOGIN", true);
                    AccountNetwork.getInstance().resultErrorManager(activity, content, bundle);
                }
            } else {
                PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
            }
        } catch (Exception e) {
            AccLog.e("登录完成后处理出现异常:" + e.toString());
            PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
        }
    }


    /**
     * Token, uid, login type 2 and the account record are stored before the anti-addiction check,
     * so they are written even when the check then stops the login. The game receives
     * loginCallback only when checkAntiAddiction returns false.
     */
    public static void loginSuccessManager(Activity activity, Bundle bundle) {
        AccLog.e("微信登录成功,开始处理之后的逻辑:");
        AccSharedUtils.setSdkToken(activity, bundle.getString("SDK_TOKEN", ""));
        AccSharedUtils.setLoginUid(activity, bundle.getString("USER_ID", ""));
        AccSharedUtils.setLoginType(activity, 2);
        AccUtils.insertDao(activity, bundle);
        if (checkAntiAddiction(activity, bundle)) return;
        // The success report carries VERIFY_TOKEN from the parsed bundle, which may be null if the
        // server did not send it.
        AccUtils.loginCallback(0, bundle.getString("VERIFY_TOKEN"), ErrorResult.LOGIN_SUCCESS.getCode(), ErrorResult.LOGIN_SUCCESS.getMessage());
        if (activity instanceof AccountActivity) {
            ((FragmentHandleAble) activity).switchDialog("LOGIN_SUCCESS", bundle);
            AccUtils.closeFragment((FragmentActivity) activity, "TIP_RE_LOGIN");
        } else {
            AccLog.e("来自外部Activity,跳转到AccountActivity的登录成功页面");
            AccUtils.startAccountActivity(activity, "LOGIN_SUCCESS", bundle);
        }
    }

    /**
     * Returns true when login must stop because a TIP dialog has replaced the success screen.
     * Checks run only when the account feature is enabled and STATUS is 1 or 2; the time limit is
     * checked first and the ADULT flag second.
     */
    private static boolean checkAntiAddiction(Activity activity, Bundle bundle) {
        if (PlatformSdk.config().isAccountEnable()) {
            long status = bundle.getLong("STATUS");
            if (status == 1 || status == 2) {
                long antiStatus = bundle.getLong("ANTI_ADDICTION_STATUS");
                // When antiStatus is 1 both branches return, so the ADULT check below is never
                // reached for time-limited players.
                if (antiStatus == 1) {
                    long leftTime = bundle.getLong("ANTI_ADDICTION_LEFT_TIME");
                    AccLog.i("玩家未成年,被限制登录时长,剩余可玩时间 = " + leftTime);
                    // A remaining time of zero or less blocks login. An empty or missing
                    // ANTI_ADDICTION_DESC falls back to the built-in text.
                    if (leftTime <= 0) {
                        bundle.putBoolean("ERROR_IS_LOGIN", true);
                        String text = bundle.getString("ANTI_ADDICTION_DESC");
                        text = TextUtils.isEmpty(text) ? "未成年玩家仅可在每周的周五、周六、周日及法定节假日的晚上20时至21时登录游戏。您已被认证为未成年玩家，当前无法进入游戏。" : text;
                        bundle.putString("ERROR_MSG", text);
                        if (activity instanceof AccountActivity) {
                            ((FragmentHandleAble) activity).switchDialog("TIP", bundle);
                            AccUtils.closeFragment((FragmentActivity) activity, "TIP_RE_LOGIN");
                        } else {
                            AccLog.e("限制登录-来自外部Activity,跳转到AccountActivity的提示页面");
                            AccUtils.startAccountActivity(activity, "TIP", bundle);
                        }
                        return true;
                    } else {
                        // The timer receives the reminder interval and the remaining time, which
                        // is then compared against 5 * 60 and 10 * 60 for the tip.
                        long remindTime = bundle.getLong("ANTI_ADDICTION_INTERVAL");
                        AuthTimer.getInstance().startTimer(remindTime, leftTime);
                        int tip = 0;
                        // For example, leftTime 240 gives tip 5, leftTime 480 gives tip 10, and
                        // leftTime 900 leaves tip 0, so no dialog appears. The chosen number
                        // replaces ${count} in the REMAIN_GAME_TIME message.
                        if (leftTime <= 5 * 60) {
                            tip = 5;
                        } else if (leftTime <= 10 * 60) {
                            tip = 10;
                        }
                        if (tip > 0) {
                            bundle.putString("ERROR_MSG", ErrorResult.REMAIN_GAME_TIME.getMessage().replace("${count}", tip + ""));
                            if (activity instanceof AccountActivity) {
                                ((FragmentHandleAble) activity).switchDialog("TIP", bundle);
                                AccUtils.closeFragment((FragmentActivity) activity, "TIP_RE_LOGIN");
                            } else {
                                AccLog.e("限制登录-来自外部Activity,跳转到AccountActivity的提示页面");
                                AccUtils.startAccountActivity(activity, "TIP", bundle);
                            }
                        }
                        // Remaining play time only shows a tip; login still goes on
                        return false;
                    }
                }
                // ADULT is read as a string, and only the exact value "false" blocks. getString
                // returns null when the key is absent, so a missing flag is treated as adult.
                if ("false".equals(bundle.getString("ADULT"))) {
                    AccLog.i("当前用户未成年,多乐号:" + bundle.getString("USER_ID", ""));
                    bundle.putBoolean("ERROR_IS_LOGIN", true);
                    // The NONAGE message is shown in the TIP dialog, and ERROR_IS_LOGIN is set on
                    // the bundle passed to it.
                    bundle.putString("ERROR_MSG", ErrorResult.NONAGE.getMessage());
                    if (activity instanceof AccountActivity) {
                        AccLog.d("来自账号Activity,直接打开提示弹框");
                        ((FragmentHandleAble) activity).switchDialog("TIP", bundle);
                        AccUtils.closeFragment((FragmentActivity) activity, "TIP_RE_LOGIN");
                    } else {
                        AccLog.d("来自外部Activity,跳转到AccountActivity的提示页面");
                        AccUtils.startAccountActivity(activity, "TIP", bundle);
                    }
                    return true;
                }
                AccLog.i("当前用户已成年,多乐号:" + bundle.getString("USER_ID", ""));
            } else {
                AccLog.i("当前用户未实名,不检查是否成年,多乐号:" + bundle.getString("USER_ID", ""));
            }
        }
        return false;
    }

    /**
     * Sends the stored SDK token with the WeChat refresh token, open id and app id. On code 0 it
     * merges the server's gender, nickname and avatar fields with the locally stored change data
     * (user-info time, cost, coin) into a UserInfo. That UserInfo is written to SQLite and passed
     * to DLLoginWeChat.syncWechatCallback.
     */
    private static void syncData(final Activity activity, final Bundle bundle, final String refreshToken, final String openId) {

        String actionUrl = HttpRequest.getInstance().getBaseUrl() + "/sdk/wechat/app/user/refreshtoken";
        HttpOption requestOption = new HttpOption.Builder()
                .setUrl(actionUrl)
                .build();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        params.put("refreshtoken", refreshToken);
        params.put("openid", openId);
        params.put("appid", PlatformSdk.config().weChatAppId());
        HttpRequest.getInstance().request(requestOption, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject resultJson = new JSONObject(content);
                    if (resultJson.length() > 0) {
                        int code = resultJson.getInt("code");
                        if (code == 0) {
                            JSONObject userInfoObj = resultJson.optJSONObject("userinfo");
                            ChangeDataBean changeData = SqliteUtils.getInstance().getChangeData(activity.getApplicationContext());
                            // All four conditions must hold. Otherwise a sync-failure toast is
                            // shown, and nothing is stored or reported.
                            if(changeData != null && userInfoObj != null && userInfoObj.length() > 0 && DLLoginWeChat.syncWechatCallback != null){
                                // Gender defaults to 2 when the server omits it; missing strings
                                // become empty via optString.
                                UserInfo userInfo = new UserInfo(
                                        userInfoObj.optInt("gender", 2),
                                        userInfoObj.optString("nick"),
                                        changeData.getUserInfoTime(),
                                        changeData.getUserInfoCost(),
                                        changeData.getCoin(),
                                        userInfoObj.optString("avatar"),
                                        userInfoObj.optString("avatarurl"));

                                SqliteUtils.getInstance().updateUserInfo(activity,userInfo);
                                DLLoginWeChat.syncWechatCallback.onResult(userInfo);
                            }else {
                                PlatformUtils.showToast(activity, "信息同步失败");
                            }
                        } else {
                            // A non-zero code goes to resultErrorManager with the bundle as
                            // received; ERROR_IS_LOGIN is not set here, unlike in
                            // createLoginResult.
                            AccountNetwork.getInstance().resultErrorManager(activity, content, bundle);
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    AccLog.e("同步信息解析异常 : " + e.toString());
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                // Only the message is shown here; the loading indicator is dismissed by onFinish.
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                PlatformSdk.dismissLoading();
            }
        });
    }

}
