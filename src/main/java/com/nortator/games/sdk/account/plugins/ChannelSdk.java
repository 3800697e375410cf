/*
 * Reaches the channel (store) login module when the app holds one.
 */
package com.nortator.games.sdk.account.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.core.utils.PlatformUtils;

/**
 * Singleton whose methods all end in call. With no channel module present, every method does
 * nothing and no callback fires.
 */
public class ChannelSdk {
    private static final ChannelSdk INSTANCE = new ChannelSdk();
    /**
     * Set by init and used by login(callback), so that form passes null if init has not run.
     */
    private Activity mActivity;

    public static ChannelSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Static methods are found by name and by the exact parameter types listed. Each types array
     * must match the channel module's signature, for example int.class rather than Integer.class
     * in onActivityResult.
     */
    private void call(String method, Class<?>[] types, Object... args) {
        if (AccConfig.channelExists()) {
            PlatformUtils.invokeStatic(AccConfig.CHANNEL_PLUGIN, method, types, args);
        }
    }

    public void onAppCreate(Application application) {
        call("onAppCreate", new Class<?>[]{Application.class}, application);
    }

    public void init(Activity activity) {
        mActivity = activity;
        call("init", new Class<?>[]{Activity.class}, activity);
    }

    public void login(OnLoginCallback callback) {
        login(mActivity, callback);
    }

    public void login(Activity activity, OnLoginCallback callback) {
        call("login", new Class<?>[]{Activity.class, OnLoginCallback.class}, activity, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        call("onActivityResult", new Class<?>[]{int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }
}
