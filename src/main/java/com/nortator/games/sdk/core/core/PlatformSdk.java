/*
 * Static entry point for game code. It hands out the ConfigImpl and LauncherPlugin singletons,
 * delegates permission requests and device checks, and keeps process-wide state for the game
 * activity, the exit callback and a single loading dialog. showLoading records its activity and,
 * on that activity's UI thread, replaces any existing dialog with a new one; dismissLoading later
 * hides it through the same recorded activity.
 */
package com.nortator.games.sdk.core.core;

import android.app.Activity;
import android.content.Context;

import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.interfaces.OnExitCallback;
import com.nortator.games.sdk.core.permissions.PlatformPermissions;
import com.nortator.games.sdk.core.permissions.interfaces.OnPermissionsCallback;
import com.nortator.games.sdk.core.plugins.launcher.LauncherPlugin;
import com.nortator.games.sdk.core.ui.LoadingDialog;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.emulator.SecurityCheckUtil;

public class PlatformSdk {
    private static OnExitCallback exitCallback;
    private static Activity gameActivity;
    private static LoadingDialog loadingDialog;
    /**
     * Last activity passed to showLoading; dismissLoading posts through it, and it is separate
     * from gameActivity.
     */
    private static Activity mActivity;

    /**
     * 检查当前设备环境安全性
     */
    public static void checkEmulator(Context context) {
        boolean isRoot = SecurityCheckUtil.getSingleInstance().isRoot();
        // The root flag from SecurityCheckUtil is passed with the context for PlatformSharedUtils
        // to evaluate.
        PlatformSharedUtils.checkEmulator(context, isRoot);
    }

    public static ConfigImpl config() {
        return ConfigImpl.getInstance();
    }

    /**
     * 关闭加载对话框
     */
    public static void dismissLoading() {
        // Does nothing if showLoading was never called or if its activity is finishing or
        // destroyed; the dialog reference is then left as it is.
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static boolean isEmulator(Context context) {
        return PlatformSharedUtils.isEmulator(context);
    }

    public static LauncherPlugin launcher() {
        return LauncherPlugin.getInstance();
    }

    /**
     * 退出游戏
     */
    public static void onExit() {
        if (exitCallback != null) {
            exitCallback.onExit();
        } else {
            //如果即没有注册退出接口 直接杀进程
            PlatformLog.ee("退出游戏接口为空,直接杀进程退出");
            // Ends this app's own process by pid, with no callback to the game.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 分别申请权限
     */
    public static void requestPermissions(Activity activity, String requestCode, OnPermissionsCallback permissionsCallback, String... permissions) {
        PlatformPermissions.requestPermissions(activity, requestCode, permissionsCallback, permissions);
    }

    /**
     * 设置退出游戏接口
     */
    public static void setExitCallback(OnExitCallback onExitCallback) {
        // Holds one callback; a later call replaces it, and passing null restores the process-kill
        // path in onExit.
        exitCallback = onExitCallback;
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }

    /**
     * 显示加载对话框
     */
    public static void showLoading(Activity activity) {
        mActivity = activity;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This already runs on the UI thread, so runOnUiThread inside dismissLoading runs
                // at once and the old dialog is hidden before its reference is overwritten.
                dismissLoading();
                loadingDialog = new LoadingDialog(mActivity);
                // A newly built dialog is not showing, so this check mainly skips show() when the
                // activity is finishing.
                if (!mActivity.isFinishing() && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    /**
     * 显示加载对话框
     */
    public static void showLoading(Activity activity, final String title) {
        mActivity = activity;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                loadingDialog = new LoadingDialog(mActivity);
                // Same flow as the one-argument overload, with the title applied before the dialog
                // is shown.
                loadingDialog.setTitle(title);
                if (!mActivity.isFinishing() && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }
}
