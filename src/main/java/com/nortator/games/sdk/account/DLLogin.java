/*
 * Offers the login entry points (login with or without a page type, re-login, login panel, record
 * sync and module init) and forwards each to Account.getInstance(). Like DLAccount it is a Handler
 * singleton: calls made on the thread with id 1 run at once, and calls from other threads are
 * posted and run later on the main Looper. onAppCreate is the exception: it runs on the caller's
 * thread, registers a LoginLifecycleImpl observer with DLCore.lifecycle() and hands the Application
 * to ChannelSdk.
 */
package com.nortator.games.sdk.account;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.core.LoginLifecycleImpl;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.plugins.ChannelSdk;
import com.nortator.games.sdk.core.DLCore;

import java.util.List;

/**
 * 登录相关
 */
public class DLLogin extends Handler {

    /**
     * Throws if an instance already exists; the holder's own first construction passes because
     * INSTANCE is still null while that class initializes.
     */
    private DLLogin() {
        super(Looper.getMainLooper());
        if (DLLogin.sharedInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 DLLogin 对象!");
        }
    }

    private static class SingleHolder {
        private static final DLLogin INSTANCE = new DLLogin();
    }

    public static DLLogin sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 指定模式登录
     */
    public void login(final int pageType, final OnLoginCallback callback) {
        // pageType is passed to Account without any range check here.
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().login(pageType, callback);
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().login(pageType, callback);
                }
            });
        }
    }

    /**
     * 登录
     */
    public void login(final OnLoginCallback callback) {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().login(callback);
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().login(callback);
                }
            });
        }
    }

    /**
     * 登录模块初始化
     */
    public void loginInit(final Activity act) {
        // When called off thread id 1, the queued Runnable keeps the Activity reference until it
        // runs.
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().init(act);
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().init(act);
                }
            });
        }
    }

    /**
     * Application 创建时调用
     */
    public void onAppCreate(Application application) {
        // Not routed through the handler, so it runs on whatever thread calls it; each call
        // creates and adds a new LoginLifecycleImpl observer.
        DLCore.lifecycle().addObserver(new LoginLifecycleImpl());

        ChannelSdk.getInstance().onAppCreate(application);
    }

    /**
     * 重新登录
     */
    public void reLogin(final OnLoginCallback callback) {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().reLogin(callback);
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().reLogin(callback);
                }
            });
        }
    }

    /**
     * 显示登陆界面
     *
     * @param isShowExitBtn 是否显示关闭按钮
     * @param typeName 标题类型
     */
    public void showLoginPanel(final boolean isShowExitBtn, final String typeName, final OnLoginCallback callback) {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().showLoginPanel(isShowExitBtn, typeName, callback);
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().showLoginPanel(isShowExitBtn, typeName, callback);
                }
            });
        }
    }

    /**
     * 同步账户数据
     *
     * @param records 账户信息
     * @param type 类型
     * @param title 标题
     */
    public void syncRecordInfo(final List<AccountInfo> records, final int type, final String title) {
        // The list reference is captured, not copied, when posted, so changes the caller makes to
        // it before the Runnable runs would reach Account.
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().syncRecordInfo(records, type, title);
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().syncRecordInfo(records, type, title);
                }
            });
        }
    }
}
