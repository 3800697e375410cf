/*
 * Tells whether the app is in the foreground by counting started activities, and tells registered
 * callbacks when that changes.
 */
package com.nortator.games.sdk.commonutils.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppMonitorManager {
    /**
     * The single instance is shared by every caller, so all callbacks see the same count.
     */
    private static final AppMonitorManager INSTANCE = new AppMonitorManager();
    /**
     * A copy-on-write list lets a callback register or unregister while the list is being iterated
     * during a notification.
     */
    private final List<CallbackAdapter> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Counts activities that have started and not yet stopped; any count above zero means the app
     * is in the foreground.
     */
    private int startedCount;
    private boolean registered;

    public static AppMonitorManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Registering the lifecycle callbacks a second time would count every start and stop
        // twice, so later calls return early.
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment fires only on the 0 to 1 step. For example, when A starts the
                // count goes 0 to 1 and callbacks run; when B then starts it goes 1 to 2 and
                // nothing fires.
                if (startedCount++ == 0) {
                    for (CallbackAdapter callback : callbacks) {
                        callback.onAppForeground();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The pre-decrement fires only on the 1 to 0 step. When one activity opens
                // another, the new one starts before the old one stops, so the count stays above
                // zero and no background event fires.
                if (--startedCount == 0) {
                    for (CallbackAdapter callback : callbacks) {
                        callback.onAppBackground();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Before init the count is 0, so this returns false, whereas isAppBackground also returns
     * false at that point.
     */
    public boolean isAppForeground() {
        return startedCount > 0;
    }

    /**
     * Only known once init has run; before that the app counts as in the foreground.
     */
    public boolean isAppBackground() {
        return registered && startedCount == 0;
    }

    public void register(CallbackAdapter callback) {
        callbacks.add(callback);
    }

    public void unRegister(CallbackAdapter callback) {
        callbacks.remove(callback);
    }

    /**
     * Empty hooks, so a subclass overrides only the events it needs.
     */
    public static class CallbackAdapter {
        public void onAppBackground() {
        }

        public void onAppForeground() {
        }
    }
}
