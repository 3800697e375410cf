/*
 * Declares what a configuration provider supplies: string, boolean and int values looked up by a
 * non-null key, a device id, the AESEncrypt, AESDecrypt and getDecryptResponseInfo string
 * transforms, antiPlugging reporting to a callback, and isEmulator.
 */
package com.nortator.games.sdk.core.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nortator.games.sdk.core.utils.Anti.AntiPluggingCallback;

public interface ConfigInterface {

    void antiPlugging(Context context, AntiPluggingCallback callback);

    String deviceId();

    String getConfigStringValue(@NonNull String key);

    boolean getConfigBoolValue(@NonNull String key);

    int getConfigIntValue(@NonNull String key);

    String AESDecrypt(String value);

    String AESEncrypt(String value);

    String getDecryptResponseInfo(String fields, String json);

    /**
     * 环境检测
     */
    boolean isEmulator(Context context);
}
