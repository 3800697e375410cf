/*
 * Sends the guest login request. It shows a loading indicator, then posts device id, game id, the
 * guest-creation flag, the real-name flag and app info to "/sdk/guestlogin" under the shared
 * request base URL. A successful response goes to AccountNetwork.createLoginResult together with
 * the caller's activity, bundle, dialog, fragment handler and callback. On failure it stores false
 * under "IS_LOGIN" and shows the response content as a toast.
 */
package com.nortator.games.sdk.guestlogin.network;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.account.utils.BiUtils;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpOption;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.network.HttpRequestCallback;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 游客登录网络层
 */
public class GuestNetwork {

    /**
     * 游客登录
     */
    public static void guestLogin(
            final Activity activity,
            final DialogFragment dialogFragment,
            final Bundle bundle,
            final FragmentHandleAble fragmentHandleAble,
            final OnRequestCallback callback
    ) {
        // The bundle must be non-null, since toString is called on it before any other step.
        AccLog.d("游客登录->" + bundle.toString());
        AccUtils.showLoading(fragmentHandleAble, "");
        String json = BiUtils.getInstance().getJson();
        Map<String, Object> encodeHeaders = HttpUtils.setEncodeHeaders(
                "deviceid",
                "device_id"
        );
        String url = HttpRequest.getInstance().getBaseUrl() + "/sdk/guestlogin";
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(url)
                .setHeaders(encodeHeaders)
                .build();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceid", PlatformSdk.config().deviceId());
        params.put("gameid", PlatformSdk.config().gameId());
        params.put("ignorecreation", PlatformSharedUtils.getGuestIsCanCreate(activity));
        // Inverse of the config flag: 0 when real name is required, 1 when it is not.
        params.put("ignorerealname", PlatformSdk.config().isMustRealName() ? 0 : 1);
        params.put("appinfo", json);
        HttpRequest.getInstance().request(
                httpOption,
                params,
                new HttpRequestCallback() {
                    @Override
                    public void onFailed(int statusCode, String content) {
                        // This branch reports failure only through the stored flag and the toast;
                        // the OnRequestCallback passed in is not called here.
                        PlatformSharedUtils.putAndApply(activity, "IS_LOGIN", false);
                        PlatformUtils.showToast(activity, content);
                    }

                    @Override
                    public void onSuccess(String content) {
                        AccountNetwork.getInstance().createLoginResult(activity, content, bundle, dialogFragment, fragmentHandleAble, callback);
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the loading indicator shown at the start of guestLogin.
                        AccUtils.dismissLoading(fragmentHandleAble);
                    }
                }
        );
    }

}
