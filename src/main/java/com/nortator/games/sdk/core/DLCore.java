/*
 * Entry point of the core SDK: hands out the lifecycle dispatcher and sets the platform up when the
 * application and the game activity start.
 */
package com.nortator.games.sdk.core;

import android.app.Activity;
import android.app.Application;

import com.nortator.games.sdk.commonutils.manager.AppMonitorManager;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.core.CoreLifecycleImpl;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.interfaces.OnExitCallback;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class DLCore {

    /**
     * The holder class creates the instance lazily on first use; JVM class initialisation makes
     * that creation thread-safe.
     */
    private static class SingleHolder {
        private static final DLCore INSTANCE = new DLCore();
    }

    public static DLCore sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * A static accessor for the shared lifecycle dispatcher, usable without sharedInstance.
     */
    public static CoreLifecycleImpl lifecycle() {
        return CoreLifecycleImpl.getInstance();
    }

    /**
     * Meant for the Application's onCreate: it loads the config, sets up HTTP, and starts
     * foreground tracking before any activity exists.
     */
    public void onAppCreate(Application application) {
        ConfigImpl.getInstance().init(application);
        HttpRequest.getInstance().init(application);
        AppMonitorManager.getInstance().init(application);
    }

    /**
     * Runs with the game activity. ResourcesUtil is set up first so later resource lookups work.
     * Config and HTTP are set up again with the activity. The activity and exit callback are
     * stored on PlatformSdk, where other code, such as the play-time toasts, reads the game
     * activity back.
     */
    public void coreInit(Activity activity, OnExitCallback callback) {
        ResourcesUtil.init(activity);
        ConfigImpl.getInstance().init(activity);
        HttpRequest.getInstance().init(activity);
        PlatformSdk.setGameActivity(activity);
        PlatformSdk.setExitCallback(callback);
        PlatformSdk.checkEmulator(activity);
        PlatformLog.d("DLCore 初始化完成");
    }
}
