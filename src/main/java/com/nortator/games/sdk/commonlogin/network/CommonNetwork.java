/*
 * Sends three account requests: a password login, an SMS-code check during password recovery, and
 * setting a new password. Each public method shows a loading indicator, builds an endpoint from
 * the shared base URL, and fires an asynchronous request. Its callback either passes the result on
 * or shows a toast, then hides the indicator on the main thread. The two recovery steps share
 * state through the Bundle: findPwdVerificationCode writes MOBILE and AUTH_CODE, which
 * resetPassword reads, so the code check has to succeed first.
 */
package com.nortator.games.sdk.commonlogin.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.nortator.games.sdk.account.bean.LoginBean;
import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.utils.AccLog;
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

public class CommonNetwork {
    /**
     * Holder idiom: the instance is created only when getInstance first touches this nested class,
     * and JVM class initialization runs that creation once.
     */
    private static class SingleHolder {
        private static final CommonNetwork instance = new CommonNetwork();
    }

    public static CommonNetwork getInstance() {
        return CommonNetwork.SingleHolder.instance;
    }

    /**
     * While the holder is initializing, the recursive getInstance call sees its static field still
     * null, so the first construction passes; any later construction, such as through reflection,
     * finds a non-null instance and throws.
     */
    private CommonNetwork() {
        if (getInstance() != null)
            throw new RuntimeException("禁止使用反射来创建 CommonNetwork 对象!");
    }

    /**
     * Created on first use and bound to the main looper, so work posted through it runs on the UI
     * thread.
     */
    private static Handler mHandler;

    private static Handler getHandler() {
        if (null == mHandler) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * 通用登录
     */
    public void commonLogin(final Activity activity, final Bundle bundle, final DialogFragment fragment,
                            final FragmentHandleAble mHandleFragment, final OnRequestCallback<LoginBean> callback) {
        // A missing LOGIN_ACCOUNT entry falls back to an empty string here and in the params
        // below.
        AccLog.d("通行证登录->" + bundle.getString("LOGIN_ACCOUNT", ""));
        showDialog(mHandleFragment, "");
        String jsonInfo = BiUtils.getInstance().getJson();//参数值

        String url = HttpRequest.getInstance().getBaseUrl() + "/sdk/nortator/login";
        // Lists the parameter names user, password, deviceid and device_id for the request
        // headers.
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("user", "password", "deviceid", "device_id");
        HttpOption option = new HttpOption.Builder().setUrl(url).setHeaders(headers).build();
        HashMap<String, Object> params = new HashMap<>();
        // Only the account is passed through AESUtils.encode; the password goes in exactly as
        // stored under PASSWORD.
        params.put("user", AESUtils.encode(bundle.getString("LOGIN_ACCOUNT", "")));
        params.put("password", bundle.getString("PASSWORD", ""));
        params.put("deviceid", PlatformSdk.config().deviceId());
        params.put("gameid", PlatformSdk.config().gameId());
        params.put("appinfo", jsonInfo);
        HttpRequest.getInstance().request(option, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String json) {
                // The raw response is not parsed here; createLoginResult gets it together with the
                // bundle, fragment, loader handle and caller's callback.
                AccountNetwork.getInstance().createLoginResult(activity, json, bundle, fragment, mHandleFragment, callback);
            }

            @Override
            public void onFailed(int errorId, String errorMsg) {
                // A transport failure clears the stored IS_LOGIN flag before the error text is
                // shown.
                PlatformSharedUtils.putAndApply(activity, "IS_LOGIN", false);
                toastTip(activity, errorMsg);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the indicator shown at the start is always
                // hidden.
                dismissLoading(mHandleFragment);
            }
        });

    }

    private void toastTip(Activity activity, String msg) {
        PlatformUtils.showToast(activity, msg);
    }

    /**
     * Runs directly on the caller's thread; with a null handle no indicator is shown, and
     * dismissLoading likewise does nothing.
     */
    private void showDialog(FragmentHandleAble mHandleFragment, String msg) {
        if (null != mHandleFragment) {
            mHandleFragment.showLoading(msg);
        }
    }

    private void dismissLoading(FragmentHandleAble mHandleFragment) {
        if (null != mHandleFragment) {
            // Posting keeps dismissLoading on the UI thread whatever thread the request callback
            // runs on.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mHandleFragment.dismissLoading();
                }
            });
        }
    }

    /**
     * 找回密码-验证 验证码
     */
    public void findPwdVerificationCode(final Activity activity, final String mobile, final String code, final Bundle bundle,
                                        final DialogFragment fragment, final FragmentHandleAble mHandleFragment,
                                        final OnRequestCallback<String> callback) {
        AccLog.d("重置密码-验证 验证码->" + bundle.toString());
        showDialog(mHandleFragment, "");
        // Only mobilenum is listed for header encoding, matching the one AES-encoded parameter
        // below.
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("mobilenum");
        String url = HttpRequest.getInstance().getBaseUrl() + "/sdk/mobile/findpwd/forgetpwd";
        HttpOption option = new HttpOption.Builder().setUrl(url).setHeaders(headers).build();
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobilenum", AESUtils.encode(mobile));
        params.put("verifycode", code);
        params.put("gameid", PlatformSdk.config().gameId());

        HttpRequest.getInstance().request(option, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // An empty JSON object, unparseable text, or a missing code key makes getInt
                    // throw, and each of these ends in the generic RESULT_ERROR toast.
                    JSONObject obj = new JSONObject(json);
                    if (obj.length() > 0) {
                        // On code 0 the mobile number, userid and authcode are written into the
                        // caller's bundle; resetPassword later reads MOBILE and AUTH_CODE from it.
                        if (obj.getInt("code") == 0) {
                            bundle.putString("MOBILE", mobile);
                            bundle.putString("USER_ID", obj.optString("userid"));
                            bundle.putString("AUTH_CODE", obj.optString("authcode"));
                            // The bundle passed back is the same object the caller supplied, now
                            // holding the three new entries.
                            callback.onRequestSuccess("", bundle);
                        } else {
                            // Any non-zero code is handed to AccountNetwork.resultErrorManager
                            // along with the raw JSON.
                            AccountNetwork.getInstance().resultErrorManager(activity, json, bundle, fragment, mHandleFragment, callback);
                        }
                    } else {
                        toastTip(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    toastTip(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int errorId, String errorMsg) {
                // Unlike commonLogin, a failure here only shows a toast and leaves stored login
                // state alone.
                toastTip(activity, errorMsg);
            }

            @Override
            public void onFinish() {
                dismissLoading(mHandleFragment);
            }
        });

    }

    /**
     * 设置新密码
     */
    public void resetPassword(final Activity activity, final String pwd, final Bundle bundle,
                             final DialogFragment fragment, final FragmentHandleAble mHandleFragment,
                             final OnRequestCallback<String> callback) {
        AccLog.d("设置新密码->" + bundle.getString("MOBILE", ""));
        showDialog(mHandleFragment, "");
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("mobilenum", "password");
        String url = HttpRequest.getInstance().getBaseUrl() + "/sdk/mobile/findpwd/resetpwd";
        HttpOption option = new HttpOption.Builder().setUrl(url).setHeaders(headers).build();
        HashMap<String, Object> params = new HashMap<>();
        // Both values come from the bundle filled by findPwdVerificationCode; if that step has not
        // run, empty strings are sent.
        params.put("mobilenum", AESUtils.encode(bundle.getString("MOBILE", "")));
        params.put("password", pwd);
        params.put("authcode", bundle.getString("AUTH_CODE", ""));
        params.put("gameid", PlatformSdk.config().gameId());
        HttpRequest.getInstance().request(option, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.length() > 0) {
                        // Success checking matches findPwdVerificationCode: empty or unparseable
                        // responses toast RESULT_ERROR, and a non-zero code goes to
                        // resultErrorManager.
                        if (obj.getInt("code") == 0) {
                            // No response fields are copied; the bundle is returned as it was
                            // received.
                            callback.onRequestSuccess("", bundle);
                        } else {
                            AccountNetwork.getInstance().resultErrorManager(activity, json, bundle, fragment, mHandleFragment, callback);
                        }
                    } else {
                        toastTip(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    toastTip(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int errorId, String errorMsg) {
                toastTip(activity, errorMsg);
            }

            @Override
            public void onFinish() {
                dismissLoading(mHandleFragment);
            }
        });

    }

}
