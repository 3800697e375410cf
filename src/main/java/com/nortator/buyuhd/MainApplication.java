/*
 * Application start hook: registers the application with the DLCore and DLLogin SDKs, then
 * pre-initializes UMConfigure and turns its log output off.
 */
package com.nortator.buyuhd;

import android.app.Application;

import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.core.DLCore;
import com.umeng.commonsdk.UMConfigure;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        DLCore.sharedInstance().onAppCreate(this);
        DLLogin.sharedInstance().onAppCreate(this);

        UMConfigure.preInit(this, "", "");
        UMConfigure.setLogEnabled(false);
    }
}
