/*
 * Keeps one lazily created instance that stores the Activity given to init and, when asked, shows
 * a sync dialog whose click calls LoginWeChat.syncData. The caller's callback is parked in a
 * public static field before the dialog appears.
 */
package com.nortator.games.sdk.wechatlogin;

import android.app.Activity;

import com.nortator.games.sdk.account.code.Code;
import com.nortator.games.sdk.account.interfaces.account.OnUserInfoCallback;
import com.nortator.games.sdk.account.plugins.LoginWeChat;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.core.utils.ButtonUtils;
import com.nortator.games.sdk.wechatlogin.ui.SyncDataDialog;

public class DLLoginWeChat {

    private Activity mActivity;
    public static OnUserInfoCallback syncWechatCallback;

    private DLLoginWeChat() {
        // While the holder is still building INSTANCE, sharedInstance returns null. Any later
        // constructor call, such as one made through reflection, throws.
        if (DLLoginWeChat.sharedInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 DLLoginWeChat 对象!");
        }
    }

    public static DLLoginWeChat sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final DLLoginWeChat INSTANCE = new DLLoginWeChat();
    }

    public void init(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 同步微信用户信息
     */
    public void syncWeChatInfo(OnUserInfoCallback callback) {

        // Repeat taps inside the debounce window tracked under ID_15 are dropped silently, and the
        // callback is never invoked for them.
        if (ButtonUtils.isFastDoubleClick(Code.ID_15.getId())) {
            return;
        }
        if (mActivity == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法同步微信信息");
            return;
        }
        // The callback is stored statically before the dialog shows so that code reached after
        // syncData can read it. A second call replaces the earlier callback.
        syncWechatCallback = callback;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SyncDataDialog(mActivity).setSyncClickListener(new SyncDataDialog.onSyncClickListener() {
                    @Override
                    public void onClick() {
                        //执行同步操作
                        LoginWeChat.syncData(mActivity);
                    }
                }).show();
            }
        });
    }

}
