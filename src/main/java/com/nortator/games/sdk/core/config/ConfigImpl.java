/*
 * The platform configuration, read from the application's manifest meta-data (keys such as
 * DL_GAME_ID), with the device id kept in PlatformSharedUtils.
 */
package com.nortator.games.sdk.core.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nortator.games.sdk.core.interfaces.ConfigInterface;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.Anti.AntiPluggingCallback;
import com.nortator.games.sdk.core.utils.Anti.AntiUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;

import java.util.Arrays;
import java.util.UUID;

import org.json.JSONObject;

/**
 * A single shared configuration. Its values come from manifest meta-data, so a missing key reads
 * as empty text, false or zero.
 */
public class ConfigImpl implements ConfigInterface {
    /**
     * Who asked WeChat for authorisation: 1 login, 2 share, 3 info sync.
     */
    public static int loginPlatform;

    private static final ConfigImpl INSTANCE = new ConfigImpl();
    /**
     * Starts as an empty Bundle, so the getters return their defaults before init runs.
     */
    private Bundle metaData = new Bundle();
    private String deviceId;
    private String versionName = "";

    public static ConfigImpl getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        try {
            // Meta-data and version are read from the application's own package.
            Context app = context.getApplicationContext();
            Bundle data = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // When the manifest has no meta-data, the bundle already held is kept.
            if (data != null) {
                metaData = data;
            }
            versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged; values keep their defaults.
            PlatformLog.e("读取配置异常:" + e);
        }
        // The device id is set up even when reading the package info failed.
        setDeviceId(context);
    }

    public ConfigImpl getParams(Context context) {
        // Loads the config lazily when nothing has been read yet. If the manifest really has no
        // meta-data, every call reads it again.
        if (metaData.isEmpty()) {
            init(context);
        }
        return this;
    }

    public String getWeChatAppId() {
        return weChatAppId();
    }

    public void setDeviceId(Context context) {
        // A stored id is reused. On first run a random UUID is generated and saved, so later
        // launches report the same id.
        deviceId = PlatformSharedUtils.getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            PlatformSharedUtils.setDeviceId(context, deviceId);
        }
    }

    @Override
    public String deviceId() {
        // Returns empty text before any init has set the id.
        return deviceId == null ? "" : deviceId;
    }

    public String gameId() {
        return getConfigStringValue("DL_GAME_ID");
    }

    public String channel() {
        return getConfigStringValue("DL_CHANNEL");
    }

    public String weChatAppId() {
        return getConfigStringValue("DL_WECHAT_APP_ID");
    }

    public String weChatAppSecret() {
        return getConfigStringValue("DL_WECHAT_APP_SECRET");
    }

    public boolean isAccountEnable() {
        return getConfigBoolValue("DL_ACCOUNT_ENABLE");
    }

    public boolean isVertical() {
        return getConfigBoolValue("DL_IS_VERTICAL");
    }

    public boolean isMustRealName() {
        return getConfigBoolValue("DL_MUST_REAL_NAME");
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public String getConfigStringValue(@NonNull String key) {
        // Values of any type are turned into text. For example, numeric meta-data such as
        // DL_GAME_ID 1001 is stored as an Integer and comes back as "1001".
        Object value = metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    public boolean getConfigBoolValue(@NonNull String key) {
        // Bundle.getBoolean gives false when the key is missing or holds a value that is not a
        // boolean.
        return metaData.getBoolean(key, false);
    }

    @Override
    public int getConfigIntValue(@NonNull String key) {
        // Gives 0 when the key is missing or holds a value that is not an int.
        return metaData.getInt(key, 0);
    }

    @Override
    public void antiPlugging(Context context, AntiPluggingCallback callback) {
        AntiUtils.checkApp(context, callback);
    }

    @Override
    public String AESDecrypt(String value) {
        return AESUtils.decode(value);
    }

    @Override
    public String AESEncrypt(String value) {
        return AESUtils.encode(value);
    }

    /**
     * Decodes in the JSON text the fields that are listed, comma separated.
     */
    @Override
    public String getDecryptResponseInfo(String fields, String json) {
        try {
            // The field list is split on commas, so "mobile,name" becomes [mobile, name], and
            // those fields are decoded at any depth. On any exception, such as bad JSON or null
            // fields, the input text comes back unchanged.
            return HttpUtils.decryptJson(new JSONObject(json), Arrays.asList(fields.split(","))).toString();
        } catch (Exception e) {
            return json;
        }
    }

    @Override
    public boolean isEmulator(Context context) {
        // Delegates to PlatformSharedUtils.
        return PlatformSharedUtils.isEmulator(context);
    }
}
