/*
 * Main Cocos2d-x game activity. It builds the GL surface, starts the platform, permission, Ali,
 * WeChat, update and download helpers in onCreate, and starts the DLCore and DLLogin SDKs. Every
 * lifecycle, result and permission callback is forwarded to SDKWrapper and to DLCore's lifecycle
 * dispatcher. A static reference to the running instance lets static code such as
 * changeOrientation reach it. The activity is also the ProgressHandler given to the download
 * helper, and it passes native update progress and completion on to AppUpdateUtil.
 */
package com.nortator.buyuhd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.interfaces.OnExitCallback;
import com.nortator.games.sdk.launcher.DLLauncher;
import com.nortator.jniutil.PlatformFunction;
import com.nortator.jniutil.SysUtil;
import com.nortator.permission.AppPermissionUtil;
import com.nortator.sdk.ali.AliSdkUtil;
import com.nortator.sdk.wechat.WeChatSdkUtil;
import com.nortator.update.AppDownloadUtil;
import com.nortator.update.AppUpdateUtil;
import com.nortator.update.ProgressHandler;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback, ProgressHandler {
    /**
     * Assigned in onCreate; changeOrientation needs onCreate to have run first, or this reference
     * is null.
     */
    private static Cocos2dxActivity mThis;

	public static void changeOrientation(int orientation) {
        // Asks for the new orientation only when it differs from the current request.
        if(mThis.getRequestedOrientation() != orientation){
            mThis.setRequestedOrientation(orientation);
        }
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, intent);
        DLCore.lifecycle().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // SDKWrapper is told before super, because the superclass's default back handling may
        // finish the activity.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);

        DLCore.lifecycle().onConfigurationChanged(newConfig);
    }

    @SuppressLint("WakelockTimeout")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before DLLauncher.showShadeImageView below, which receives this reference.
        mThis = this;
        // Gives the GL view focus so the game receives input.
        getGLSurfaceView().requestFocus();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SysUtil.init(this);
        PlatformFunction.init(this);

        AppPermissionUtil.init(this);

        AliSdkUtil.init(this);

        WeChatSdkUtil.init(this);

        SDKWrapper.getInstance().init(this);

        AppUpdateUtil.init(this);
        // The second argument makes this activity the progress receiver, so download progress
        // arrives at progressBegin, updateProgress and progressFinish below.
        AppDownloadUtil.init(this, this);

        SysUtil.reportPageEvent("开始进入闪屏页");

        DLLauncher.showShadeImageView(mThis);

        // DLCore gets the lifecycle onCreate before coreInit. The exit callback passed to coreInit
        // ends the app through PlatformFunction.
        DLCore.lifecycle().onCreate(this, savedInstanceState);
        DLCore.sharedInstance().coreInit(this, new OnExitCallback() {
            @Override
            public void onExit() {
                // 退出游戏
                PlatformFunction.doExitApp();
            }
        });
        DLLogin.sharedInstance().loginInit(this);

        PlatformFunction.getLocalAccountInfoToSDK();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Asks for an RGB565 surface with no alpha channel, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        // DLCore is torn down and the exit event is reported before super.onDestroy, while
        // SDKWrapper is notified only after it.
        DLCore.lifecycle().onDestroy();

        SysUtil.reportPageEvent("退出游戏");
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the event and returns false without calling super, so this activity does not handle
        // the key itself.
        Log.d("", "onKeyDown");
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d("", "onKeyUp");
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        DLCore.lifecycle().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // On pause the superclass runs first, then the SDKs and the platform helper.
        super.onPause();
        SDKWrapper.getInstance().onPause();
        PlatformFunction.onPause();

        DLCore.lifecycle().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Permission results go first to AppPermissionUtil and then to DLCore, so both see every
        // request code.
        AppPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);

        DLCore.lifecycle().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();

        DLCore.lifecycle().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The SDKs read their restored state before the superclass restores the views.
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);

        DLCore.lifecycle().onRestoreInstanceState(savedInstanceState);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // On resume the superclass runs first, then DLCore, SDKWrapper and the platform helper, in
        // that order.
        super.onResume();

        DLCore.lifecycle().onResume();

        SDKWrapper.getInstance().onResume();

        PlatformFunction.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The SDKs write into outState before super saves the view hierarchy.
        SDKWrapper.getInstance().onSaveInstanceState(outState);

        DLCore.lifecycle().onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // Unlike most callbacks here, the SDKs are notified before super.onStart.
        SDKWrapper.getInstance().onStart();
        DLCore.lifecycle().onStart();

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();

        DLCore.lifecycle().onStop();
    }

    @Override
    public void progressBegin(String title, boolean horizontal) {
    }

    @Override
    public void progressFinish() {
        AppUpdateUtil.onNativeUpdateFinish();
    }

    @Override
    public void updateProgress(String title, int value) {
        // Only the numeric value is passed on; the title is dropped.
        AppUpdateUtil.onNativeUpdateProgress(value);
    }
}
