/*
 * Gives game code one entry point for account actions (real-name check, feedback, avatar, gender
 * and nickname changes, account safety, account removal, guest upgrade), each forwarded to
 * Account.getInstance(). Every public method checks whether the calling thread has id 1; if so it
 * calls Account at once, otherwise it posts a Runnable to this Handler and returns before the work
 * runs, so results arrive only through the callbacks. The single instance is a Handler on the
 * main Looper, so posted calls run on the main thread whichever thread first calls
 * sharedInstance().
 */
package com.nortator.games.sdk.account;

import android.os.Handler;
import android.os.Looper;

import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.account.OnRealNameCallback;
import com.nortator.games.sdk.account.interfaces.account.OnUserInfoCallback;

/**
 * 账户相关
 */
public class DLAccount extends Handler {

    /**
     * Guards against a second instance: during the first sharedInstance() call the holder class is
     * still being initialized by the same thread, so sharedInstance() here reads a null INSTANCE
     * and construction goes on, while any later construction, such as through reflection, finds
     * the field set and throws.
     */
    private DLAccount() {
        super(Looper.getMainLooper());
        if (DLAccount.sharedInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 DLAccount 对象!");
        }
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds INSTANCE, on its first use
     * inside sharedInstance(), once and without extra locking.
     */
    private static class SingleHolder {
        private static final DLAccount INSTANCE = new DLAccount();
    }

    public static DLAccount sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 实名认证
     */
    public void authRealName(final OnRealNameCallback callback) {
        // Thread id 1 is taken as the thread that may call Account directly; from any other thread
        // the call is queued so it runs later on this handler's Looper.
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().authRealName(callback);
        }
        else {
            // The callback reference is captured now and handed to Account only when the queued
            // Runnable runs.
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().authRealName(callback);
                }
            });
        }
    }

    /**
     * 反馈
     */
    public void feedback() {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().feedback();
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().feedback();
                }
            });
        }
    }

    /**
     * 修改用户的自定义头像
     *
     * @param callback 修改成功与否的回调
     */
    public void modifyCustomAvatar(final OnUserInfoCallback callback) {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().modifyCustomAvatar(callback);
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().modifyCustomAvatar(callback);
                }
            });
        }
    }

    /**
     * 修改用户的系统头像
     *
     * @param avatarBase64 头像
     * @param callback 修改成功与否的回调
     */
    public void modifySystemAvatar(final String avatarBase64, final OnUserInfoCallback callback) {
        // The avatar string goes to Account unchanged; this method does no check of its content or
        // of null.
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().modifySystemAvatar(avatarBase64, callback);
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().modifySystemAvatar(avatarBase64, callback);
                }
            });
        }
    }

    /**
     * 修改用户性别
     *
     * @param gender 要修改的性别
     * @param callback 修改成功与否的回调
     */
    public void modifyUserGender(final int gender, final OnUserInfoCallback callback) {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().modifyUserGender(gender, callback);
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().modifyUserGender(gender, callback);
                }
            });
        }
    }

    /**
     * 修改用户昵称
     *
     * @param isRandom 是否随机昵称
     * @param callback 修改成功与否的回调
     */
    public void modifyUserNick(final boolean isRandom, final OnUserInfoCallback callback) {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().modifyUserNick(isRandom, callback);
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().modifyUserNick(isRandom, callback);
                }
            });
        }
    }

    /**
     * 打开账号安全
     */
    public void openAccountSafety() {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().openAccountSafety();
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().openAccountSafety();
                }
            });
        }
    }

    /**
     * 注销账号
     */
    public void unregister() {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().unregister();
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().unregister();
                }
            });
        }
    }

    /**
     * 游客升级
     */
    public void upgradeGuest() {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().upgradeGuest();
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().upgradeGuest();
                }
            });
        }
    }
}
