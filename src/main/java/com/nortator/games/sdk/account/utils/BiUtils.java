/*
 * The device and app facts sent with each login as "appinfo".
 */
package com.nortator.games.sdk.account.utils;

import android.content.Context;
import android.os.Build;

import com.nortator.games.sdk.core.core.PlatformSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance holds the package name between init and getJson.
 */
public class BiUtils {
    private static final BiUtils INSTANCE = new BiUtils();
    /**
     * Stays empty until init runs, and is then sent as an empty package value.
     */
    private String packageName = "";

    public static BiUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        packageName = context.getPackageName();
    }

    /**
     * Builds a new JSON text on each call. Version and channel are read from the platform config
     * at that moment.
     */
    public String getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("package", packageName);
            json.put("version", PlatformSdk.config().getVersionName());
            json.put("model", Build.MODEL);
            json.put("os", Build.VERSION.RELEASE);
            json.put("channel", PlatformSdk.config().channel());
        } catch (JSONException e) {
            AccLog.e("BI参数异常:" + e);
        }
        return json.toString();
    }
}
