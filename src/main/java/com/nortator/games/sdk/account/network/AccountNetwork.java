/*
 * The account requests to the platform server and the handling of their results.
 */
package com.nortator.games.sdk.account.network;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nortator.games.sdk.account.bean.LoginBean;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.account.utils.BiUtils;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpOption;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.network.HttpRequestCallback;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton that sends the account requests. Each public call builds its params, usually starting
 * from tokenParams, and goes through post. post hands a code 0 answer to the call's OnOk and
 * anything else to resultErrorManager. Login-type answers end in createLoginResult, which saves
 * the session before calling back. Profile changes are written into SqliteUtils before their
 * callback runs.
 */
public class AccountNetwork {
    private static final AccountNetwork INSTANCE = new AccountNetwork();

    public static AccountNetwork getInstance() {
        return INSTANCE;
    }

    /**
     * Posts to the platform server; a code 0 answer goes to onOk, any other to resultErrorManager.
     */
    private void post(final Activity activity, String path, Map<String, Object> params, final Bundle bundle,
                      final FragmentHandleAble handleAble, final OnRequestCallback callback, final OnOk onOk,
                      String... encoded) {
        // handleAble is null for the url and userInfo calls, so those requests reach AccUtils with
        // no host page.
        AccUtils.showLoading(handleAble, "");
        // gameid is written into the caller's own map, so every request carries it and the map
        // passed in is changed.
        params.put("gameid", PlatformSdk.config().gameId());
        // HttpUtils.setEncodeHeaders turns the trailing names into headers. An example is
        // "mobilenum", whose value callers AES-encode first. A call with no names passes an empty
        // array.
        HttpOption option = new HttpOption.Builder().setUrl(HttpRequest.getInstance().getBaseUrl() + path)
                .setHeaders(HttpUtils.setEncodeHeaders(encoded)).build();
        HttpRequest.getInstance().request(option, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    // A missing code reads as -1. An answer such as {"msg":"busy"} is therefore
                    // treated as an error and goes to resultErrorManager with its msg.
                    if (json.optInt("code", -1) == 0) {
                        onOk.onOk(json);
                    } else {
                        // The bundle is passed through so that a page which set ERROR_IS_LOGIN
                        // also has the game told about the failed login.
                        resultErrorManager(activity, content, bundle, null, handleAble, callback);
                    }
                } catch (Exception e) {
                    // This catches bad JSON and anything an OnOk throws, such as the null pointer
                    // from an answer without userinfo, and reports RESULT_ERROR instead.
                    AccLog.e("结果处理异常:" + e);
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    callback.onRequestFailed(ErrorResult.RESULT_ERROR.getCode(), ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // On a transport failure the message is toasted and passed on as is.
                // resultErrorManager is not used on this path, so ERROR_IS_LOGIN has no effect
                // here.
                PlatformUtils.showToast(activity, message);
                callback.onRequestFailed(code, message);
            }

            @Override
            public void onFinish() {
                // Closes the loading that was started at the top of post.
                AccUtils.dismissLoading(handleAble);
            }
        });
    }

    /**
     * Per-call handler for a code 0 answer. It may throw, and post turns that into RESULT_ERROR.
     */
    private interface OnOk {
        void onOk(JSONObject json) throws Exception;
    }

    /**
     * A fresh map holding only the saved SDK token; callers add their own fields after it.
     */
    private Map<String, Object> tokenParams(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        return params;
    }

    /**
     * Logs in again with the saved SDK token, the device id and the app info. The answer goes
     * through createLoginResult with no fragment, so the host page or the game is told of the
     * login.
     */
    public void autoLogin(final Activity activity, final DialogFragment loadingDialog, final Bundle bundle,
                          final FragmentHandleAble handleAble, final OnRequestCallback<LoginBean> callback) {
        Map<String, Object> params = tokenParams(activity);
        params.put("deviceid", PlatformSdk.config().deviceId());
        params.put("appinfo", BiUtils.getInstance().getJson());
        post(activity, "/sdk/autologin", params, bundle, handleAble, callback, new OnOk() {
            @Override
            public void onOk(JSONObject json) {
                // createLoginResult takes text, so the already parsed answer is turned back into a
                // string and parsed a second time there.
                createLoginResult(activity, json.toString(), bundle, null, handleAble, callback);
            }
        }, "deviceid");
    }

    /**
     * Copies the login answer's data into the bundle under the SDK's keys.
     */
    public Bundle parseData(Bundle bundle, JSONObject json) {
        // Without a data object, every key below falls back to "" for strings and 0 for longs
        // rather than throwing.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        bundle.putString("SDK_TOKEN", data.optString("sdktoken"));
        bundle.putString("USER_ID", data.optString("userid"));
        bundle.putString("VERIFY_TOKEN", data.optString("verifytoken"));
        bundle.putString("NICK_NAME", data.optString("nick"));
        bundle.putString("AVATAR_URL", data.optString("avatarurl"));
        bundle.putString("MOBILE", data.optString("mobile"));
        bundle.putString("ADULT", data.optString("adult"));
        bundle.putLong("STATUS", data.optLong("status"));
        bundle.putLong("REAL_NAME_LEVEL", data.optLong("reallevel"));
        bundle.putLong("REAL_NAME_STATUS", data.optLong("realnamestatus"));
        // LOGIN_ACCOUNT is only overwritten when the answer has an account field. The mobile that
        // register stored in the bundle therefore survives an answer without one.
        if (data.has("account")) {
            bundle.putString("LOGIN_ACCOUNT", data.optString("account"));
        }
        return bundle;
    }

    /**
     * A code 0 login answer saves the session and the account and reports the login; any other goes
     * to resultErrorManager.
     */
    public void createLoginResult(Activity activity, String content, Bundle bundle, DialogFragment fragment,
                                  FragmentHandleAble handleAble, OnRequestCallback callback) {
        // The code check, the parsing and the saving share one try block. A failure at any step
        // reports RESULT_ERROR and stops before the success callbacks.
        try {
            JSONObject json = new JSONObject(content);
            // Uses the same -1 default as post, so an answer with no code counts as an error.
            if (json.optInt("code", -1) != 0) {
                resultErrorManager(activity, content, bundle, fragment, handleAble, callback);
                return;
            }
            // The caller's bundle is filled in place, keeping extra keys such as PASSWORD and
            // LOGIN_ACCOUNT from register. A null bundle gets a new one.
            Bundle loginBundle = parseData(bundle == null ? new Bundle() : bundle, json);
            // These are saved before insertDao and the callbacks, because SqliteUtils finds the
            // current row by the uid stored here. nowLoginType is saved as the caller left it, for
            // example 1 after register.
            AccSharedUtils.setSdkToken(activity, loginBundle.getString("SDK_TOKEN"));
            AccSharedUtils.setLoginUid(activity, loginBundle.getString("USER_ID"));
            AccSharedUtils.setLoginType(activity, AccConfig.nowLoginType);
            PlatformSharedUtils.putAndApply(activity, "IS_LOGIN", true);
            AccUtils.insertDao(activity, loginBundle);
            // The request callback runs first, then the optional fragment is dismissed, then the
            // login is reported.
            callback.onRequestSuccess(new LoginBean(loginBundle.getString("USER_ID"), loginBundle.getString("SDK_TOKEN")), loginBundle);
            // isAdded skips a fragment that is not attached. dismissAllowingStateLoss avoids the
            // exception a plain dismiss throws once the activity has saved its state.
            if (fragment != null && fragment.isAdded()) {
                fragment.dismissAllowingStateLoss();
            }
            // With a host page, the page handles the success. Without one, the game is told
            // directly with type 0 and the verify token.
            if (handleAble != null) {
                handleAble.loginSuccess(loginBundle);
            } else {
                AccUtils.loginCallback(0, loginBundle.getString("VERIFY_TOKEN"), ErrorResult.LOGIN_SUCCESS.getCode(),
                        ErrorResult.LOGIN_SUCCESS.getMessage());
            }
        } catch (Exception e) {
            // Steps after the failing one do not run, and no login callback reaches the game on
            // this path.
            AccLog.e("登录结果处理异常:" + e);
            PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
            callback.onRequestFailed(ErrorResult.RESULT_ERROR.getCode(), ErrorResult.RESULT_ERROR.getMessage());
        }
    }

    /**
     * Shows the server's message, and for a login error tells the game the login failed.
     */
    public void resultErrorManager(Activity activity, String content, Bundle bundle, DialogFragment fragment,
                                   FragmentHandleAble handleAble, OnRequestCallback callback) {
        // These defaults stay when content is not JSON, for example a plain-text answer.
        int code = ErrorResult.RESULT_ERROR.getCode();
        String message = ErrorResult.RESULT_ERROR.getMessage();
        try {
            JSONObject json = new JSONObject(content);
            code = json.optInt("code", code);
            message = json.optString("msg", message);
        } catch (Exception e) {
            AccLog.e("错误结果解析异常:" + e);
        }
        // The overload parses content again and shows the toast and any login failure; this method
        // only adds the request callback on top.
        resultErrorManager(activity, content, bundle);
        // A null callback skips only the failure report; the toast has already been shown.
        if (callback != null) {
            callback.onRequestFailed(code, message);
        }
    }

    /**
     * Shows the server msg, and when the bundle carries ERROR_IS_LOGIN true the game also gets a
     * failed login. For example, {"code":1001,"msg":"bad"} gives a toast of "bad" and
     * loginCallback(0, "", 1001, "bad").
     */
    public void resultErrorManager(Activity activity, String content, Bundle bundle) {
        String message = ErrorResult.RESULT_ERROR.getMessage();
        int code = ErrorResult.RESULT_ERROR.getCode();
        try {
            JSONObject json = new JSONObject(content);
            message = json.optString("msg", message);
            code = json.optInt("code", code);
        } catch (Exception e) {
            AccLog.e("错误结果解析异常:" + e);
        }
        PlatformUtils.showToast(activity, message);
        // A null bundle or a missing key reads as false, so only pages that set the flag report to
        // the game.
        if (bundle != null && bundle.getBoolean("ERROR_IS_LOGIN")) {
            AccUtils.loginCallback(0, "", code, message);
        }
    }

    public void sendVerifyCode(Activity activity, String mobile, Bundle bundle, DialogFragment fragment,
                               FragmentHandleAble handleAble, final OnRequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobilenum", AESUtils.encode(mobile));
        // The page tag is sent as type, and as "" when there is no bundle or no tag.
        params.put("type", bundle == null ? "" : bundle.getString("ACCOUNT_PAGE_TAG", ""));
        post(activity, "/sdk/mobile/sendcode", params, bundle, handleAble, callback, new OnOk() {
            @Override
            public void onOk(JSONObject json) {
                // Success passes "" and the same bundle back to the caller.
                callback.onRequestSuccess("", bundle);
            }
        }, "mobilenum");
    }

    /**
     * Registers with a phone and its code, or, for UPGRADE_GUEST, turns the guest account into one.
     */
    public void register(final Activity activity, String mobile, String code, String password, final Bundle bundle,
                         final FragmentHandleAble handleAble, final OnRequestCallback<LoginBean> callback) {
        // bundle must not be null, because it is read for the page tag and filled with the account
        // and password. Upgrading starts from tokenParams and so sends the saved SDK token; a
        // plain register starts from an empty map.
        boolean upgrade = "UPGRADE_GUEST".equals(bundle.getString("ACCOUNT_PAGE_TAG"));
        Map<String, Object> params = upgrade ? tokenParams(activity) : new HashMap<String, Object>();
        params.put("mobilenum", AESUtils.encode(mobile));
        params.put("verifycode", code);
        params.put("password", password);
        params.put("deviceid", PlatformSdk.config().deviceId());
        // Stored before the request so that createLoginResult gets them in the same bundle and
        // passes them on to insertDao.
        bundle.putString("LOGIN_ACCOUNT", mobile);
        bundle.putString("PASSWORD", password);
        // Set before posting so that createLoginResult saves login type 1 with the session.
        AccConfig.nowLoginType = 1;
        post(activity, upgrade ? "/sdk/guest/upgrade" : "/sdk/mobile/register", params, bundle, handleAble, callback,
                new OnOk() {
                    @Override
                    public void onOk(JSONObject json) {
                        createLoginResult(activity, json.toString(), bundle, null, handleAble, callback);
                    }
                }, "mobilenum", "deviceid");
    }

    /**
     * Shared by the two URL getters. It passes no bundle and no host page, and success hands back
     * the answer's url field, or "" if it has none.
     */
    private void url(Activity activity, String path, final OnRequestCallback<String> callback) {
        post(activity, path, tokenParams(activity), null, null, callback, new OnOk() {
            @Override
            public void onOk(JSONObject json) {
                callback.onRequestSuccess(json.optString("url"), null);
            }
        });
    }

    public void getUnregisterUrl(Activity activity, OnRequestCallback<String> callback) {
        url(activity, "/sdk/user/unregister/url", callback);
    }

    public void getFeedbackUrl(Activity activity, OnRequestCallback<String> callback) {
        url(activity, "/sdk/user/feedback/url", callback);
    }

    /**
     * Sends one change of the user's profile; the answer's userinfo is saved and handed back.
     */
    private void userInfo(final Activity activity, String path, Map<String, Object> params,
                          final OnRequestCallback<UserInfo> callback) {
        // Each change goes to the server first. On a code 0 answer the new profile is saved to the
        // current account row, and only then returned.
        post(activity, path, params, null, null, callback, new OnOk() {
            @Override
            public void onOk(JSONObject json) {
                JSONObject info = json.optJSONObject("userinfo");
                // Missing fields fall back to gender 2, which matches the table's default, and to
                // "" or 0 for the rest.
                UserInfo userInfo = new UserInfo(info.optLong("gender", 2), info.optString("nick"), info.optLong("time"),
                        info.optLong("cost"), info.optLong("coin"), info.optString("avatar"), info.optString("avatarurl"));
                SqliteUtils.getInstance().updateUserInfo(activity, userInfo);
                callback.onRequestSuccess(userInfo, null);
            }
        });
    }

    /**
     * The image travels as the base64 string it is given; no encoding or size check happens here.
     */
    public void modifyCustomAvatar(Activity activity, String avatarBase64, OnRequestCallback<UserInfo> callback) {
        Map<String, Object> params = tokenParams(activity);
        params.put("avatar", avatarBase64);
        userInfo(activity, "/sdk/user/avatar/custom", params, callback);
    }

    public void modifySystemAvatar(Activity activity, String avatar, OnRequestCallback<UserInfo> callback) {
        Map<String, Object> params = tokenParams(activity);
        params.put("avatar", avatar);
        userInfo(activity, "/sdk/user/avatar/system", params, callback);
    }

    public void modifyUserGender(Activity activity, int gender, OnRequestCallback<UserInfo> callback) {
        Map<String, Object> params = tokenParams(activity);
        params.put("gender", gender);
        userInfo(activity, "/sdk/user/gender", params, callback);
    }

    /**
     * An empty nick asks the server for a random one.
     */
    public void modifyUserNick(Activity activity, String nick, OnRequestCallback<UserInfo> callback) {
        Map<String, Object> params = tokenParams(activity);
        params.put("nick", nick);
        userInfo(activity, "/sdk/user/nick", params, callback);
    }

    /**
     * The name and id card are AES-encoded and named in the encoded list. On success the local row
     * is marked with real-name status 1 whatever the answer says. The callback gets the answer's
     * adult value, or 0 when it is absent.
     */
    public void authRealName(final Activity activity, String name, String idCard, FragmentHandleAble handleAble,
                             final OnRequestCallback<Integer> callback) {
        Map<String, Object> params = tokenParams(activity);
        params.put("realname", AESUtils.encode(name));
        params.put("idcard", AESUtils.encode(idCard));
        post(activity, "/sdk/realname/auth", params, null, handleAble, callback, new OnOk() {
            @Override
            public void onOk(JSONObject json) {
                SqliteUtils.getInstance().setRealNameStatus(activity, 1);
                callback.onRequestSuccess(json.optInt("adult"), null);
            }
        }, "realname", "idcard");
    }

    public void bindMobile(final Activity activity, final String mobile, String code, FragmentHandleAble handleAble,
                           final OnRequestCallback<String> callback) {
        Map<String, Object> params = tokenParams(activity);
        params.put("mobilenum", AESUtils.encode(mobile));
        params.put("verifycode", code);
        // The server gets the encoded number, while the local row and the callback get the mobile
        // exactly as passed in.
        post(activity, "/sdk/user/bindmobile", params, null, handleAble, callback, new OnOk() {
            @Override
            public void onOk(JSONObject json) {
                SqliteUtils.getInstance().setMobile(activity, mobile);
                callback.onRequestSuccess(mobile, null);
            }
        }, "mobilenum");
    }

    /**
     * Asks the server whether the code is the one it sent to this phone.
     */
    public void checkVerifyCode(Activity activity, final String mobile, String code, FragmentHandleAble handleAble,
                                final OnRequestCallback<String> callback) {
        // Only asks the server; nothing is saved locally, and success hands back the mobile.
        Map<String, Object> params = tokenParams(activity);
        params.put("mobilenum", AESUtils.encode(mobile));
        params.put("verifycode", code);
        post(activity, "/sdk/user/checkcode", params, null, handleAble, callback, new OnOk() {
            @Override
            public void onOk(JSONObject json) {
                callback.onRequestSuccess(mobile, null);
            }
        }, "mobilenum");
    }

    /**
     * After the server accepts, the current account's saved password becomes newPassword as passed
     * in.
     */
    public void changePassword(final Activity activity, String oldPassword, final String newPassword,
                               FragmentHandleAble handleAble, final OnRequestCallback<String> callback) {
        Map<String, Object> params = tokenParams(activity);
        params.put("oldpassword", oldPassword);
        params.put("password", newPassword);
        post(activity, "/sdk/user/changepwd", params, null, handleAble, callback, new OnOk() {
            @Override
            public void onOk(JSONObject json) {
                SqliteUtils.getInstance().changePassword(activity, newPassword);
                callback.onRequestSuccess("", null);
            }
        });
    }

    /**
     * Only the server changes; the local row, including ref_id, is left as it was.
     */
    public void setAccount(Activity activity, String account, FragmentHandleAble handleAble,
                           final OnRequestCallback<String> callback) {
        Map<String, Object> params = tokenParams(activity);
        params.put("account", account);
        post(activity, "/sdk/user/setaccount", params, null, handleAble, callback, new OnOk() {
            @Override
            public void onOk(JSONObject json) {
                callback.onRequestSuccess("", null);
            }
        });
    }
}
