/*
 * Hands an explicit activity intent back to the caller to launch, waiting for the app to return to
 * the foreground when it is in the background on Android 10 (API 29) or later. startActivity
 * records the calling activity under the target class name and registers a foreground callback
 * with AppMonitorManager. It then calls the caller's OnTabPageCallback at once, or leaves that
 * call to the foreground callback. removeToActivity drops the map entry and unregisters the
 * callback, and the map entry is what onAppForeground checks before acting. The class also has
 * helpers that create and delete the notification channel "nortator_channelId", post a notification
 * on it and cancel all notifications. The single shared instance holds all of this state.
 */
package com.nortator.games.sdk.commonutils.fit;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.nortator.commonutils.R;
import com.nortator.games.sdk.commonutils.CommonUtilsLog;
import com.nortator.games.sdk.commonutils.manager.AppMonitorManager;

import java.util.HashMap;

public class StartActivityManager {
    /**
     * Set by init; cancelAllNotifications is its only reader, so init must run before that call.
     */
    private Context mContext;
    /**
     * Holds the one registered callback, the most recent one; removeToActivity unregisters it.
     */
    private AppMonitorManager.CallbackAdapter mAppCallback;
    /**
     * Keyed by the target component's class name; starting the same class again replaces the
     * stored activity.
     */
    private HashMap<String, Activity> mActivityMap = new HashMap<>();

    /**
     * The holder class is loaded on the first getInstance call, which creates the instance lazily
     * and thread-safely through class initialization.
     */
    private static class SingleHolder {
        private static StartActivityManager INSTANCE = new StartActivityManager();
    }

    private StartActivityManager() {

    }

    public static StartActivityManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void startActivity(final Activity activity, final Intent intent,
                              final OnTabPageCallback callback) {
        if (activity == null || intent == null) {
            CommonUtilsLog.d("startActivity, 跳转页面参数异常" + "activity:" + activity + " intent:" + intent);
            return;
        }
        // The intent must name an explicit component, because its class name is read here without
        // a null check.
        mActivityMap.put(intent.getComponent().getClassName(), activity);
        CommonUtilsLog.d("startActivity, activity:" + activity
                + " getClassName:" + intent.getComponent().getClassName());
        // The callback of an earlier call is unregistered before this one replaces it.
        AppMonitorManager.getInstance().unRegister(mAppCallback);
        mAppCallback = new AppMonitorManager.CallbackAdapter() {
            @Override
            public void onAppBackground() {
                super.onAppBackground();
            }

            @Override
            public void onAppForeground() {
                super.onAppForeground();
                // Runs on every return to the foreground while the entry exists, so onTabPage can
                // be called more than once until removeToActivity removes it.
                if (mActivityMap.containsKey(intent.getComponent().getClassName())) {
                    CommonUtilsLog.d("startActivity, activity:" + activity);
                    if (callback != null) {
                        callback.onTabPage(intent);
                    }
                }
            }
        };
        // 注册APP前后台回调
        AppMonitorManager.getInstance().register(mAppCallback);

        // Defers only when both conditions hold; API 28 in the background launches at once, API 30
        // in the foreground launches at once, and API 30 in the background waits for
        // onAppForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && !AppMonitorManager.getInstance().isAppForeground()) {
            CommonUtilsLog.d("应用当前处于后台，回到前台时跳转页面");
        } else {
            CommonUtilsLog.d("应用当前处于前台或版本号 < 29: "
                    + (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    + " isAppForeground:" + AppMonitorManager.getInstance().isAppForeground()
                    + "  正常跳转页面");
            // The foreground callback stays registered on this path too, so a later return to the
            // foreground can call onTabPage again until the entry is removed.
            if (callback != null) {
                callback.onTabPage(intent);
            }
        }
    }

    /**
     * Unregisters the latest callback even when className is not in the map.
     */
    public void removeToActivity(String className) {
        if (mActivityMap.containsKey(className)) {
            mActivityMap.remove(className);
        }
        AppMonitorManager.getInstance().unRegister(mAppCallback);
        CommonUtilsLog.d("removeToActivity, ActivityMap.size:" + mActivityMap.size());
    }

    public interface OnTabPageCallback {
        void onTabPage(Intent intent);
    }


    private void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "nortator_channelId";
            String name = "NortaTor Name";
            String descriptionText = "NortaTor Channel Description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // IMPORTANCE_DEFAULT fixes how intrusive the channel's notifications are from the
            // moment it is registered.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(descriptionText);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void deleteNotificationChannel(Context context) {
        // NotificationChannel only exists on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // The same channel id that createNotificationChannel registers and sendNotificationMsg
            // posts to.
            String CHANNEL_ID = "nortator_channelId";
            notificationManager.deleteNotificationChannel(CHANNEL_ID);
        }
    }

    private void sendNotificationMsg(Activity activity, Intent intent) {
        // From API 31, FLAG_IMMUTABLE replaces FLAG_UPDATE_CURRENT instead of being combined with
        // it; below API 31 only FLAG_UPDATE_CURRENT is used.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 is fixed, so every call targets the same PendingIntent slot.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, flag);

        String CHANNEL_ID = "nortator_channelId";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("多乐游戏")
                .setContentText("点击进入游戏")
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                // Set the intent that will fire when the user taps the notification
                .setContentIntent(pendingIntent);

        // The fixed id 1 makes each new notification replace the one posted before it.
        int notificationId = 1;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);
        notificationManager.notify(notificationId, builder.build());
    }

    public void cancelAllNotifications() {
        // Uses the context passed to init, so init must have been called first.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        notificationManager.cancelAll();
    }

}
