/*
 * Fans Activity lifecycle events out to registered SdkLifecycle observers from one process-wide
 * instance. Callers register with addObserver and unregister with removeObserver, both guarded by
 * the shared lock. The owning code calls the SdkLifecycle methods on this instance, and each one
 * passes its arguments unchanged to every observer in the list, in registration order.
 */
package com.nortator.games.sdk.core.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nortator.games.sdk.core.interfaces.SdkLifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CoreLifecycleImpl implements SdkLifecycle {

    private static class SingleHolder {
        private static CoreLifecycleImpl INSTANCE = new CoreLifecycleImpl();
    }

    public static CoreLifecycleImpl getInstance() {
        return SingleHolder.INSTANCE;
    }

    private final Object lock = new Object();
    /**
     * Kept in registration order with no duplicate check, so an observer added twice appears here
     * twice and receives every event twice. Each dispatch walks a snapshot, so an observer may be
     * added or removed while an event is dispatched.
     */
    private final List<SdkLifecycle> mObserverList = new CopyOnWriteArrayList<>();

    private CoreLifecycleImpl() {
        //防止反射创建对象
        if (getInstance() != null) {
            // While SingleHolder is being initialized, getInstance() still returns null, so the
            // holder's own construction passes; any later construction, such as one via
            // reflection, sees the instance and fails here.
            throw new RuntimeException("禁止使用反射来创建 CoreLifecycleImpl 对象!");
        }
    }

    public void addObserver(@NonNull SdkLifecycle lifecycle) {
        synchronized (lock) {
            this.mObserverList.add(lifecycle);
        }
    }

    /**
     * Counts list entries, so an observer added twice is counted twice.
     */
    public int getObserverCount() {
        return this.mObserverList.size();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every dispatch loop works this way: if one observer throws, the exception leaves this
        // method and the observers after it are not called for that event.
        for (SdkLifecycle observer : this.mObserverList) {
            observer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (SdkLifecycle observer : this.mObserverList) {
            observer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        for (SdkLifecycle observer : this.mObserverList) {
            observer.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        for (SdkLifecycle observer : this.mObserverList) {
            observer.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (SdkLifecycle observer : this.mObserverList) {
            observer.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        for (SdkLifecycle observer : this.mObserverList) {
            observer.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (SdkLifecycle observer : this.mObserverList) {
            observer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        for (SdkLifecycle observer : this.mObserverList) {
            observer.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (SdkLifecycle observer : this.mObserverList) {
            observer.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        for (SdkLifecycle observer : this.mObserverList) {
            observer.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (SdkLifecycle observer : this.mObserverList) {
            observer.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        for (SdkLifecycle observer : this.mObserverList) {
            observer.onStart();
        }
    }

    @Override
    public void onStop() {
        for (SdkLifecycle observer : this.mObserverList) {
            observer.onStop();
        }
    }

    /**
     * List.remove(Object) drops only the first entry equal to lifecycle; an observer that was
     * never added leaves the list unchanged, and an observer added twice stays registered once.
     */
    public void removeObserver(@NonNull SdkLifecycle lifecycle) {
        synchronized (lock) {
            this.mObserverList.remove(lifecycle);
        }
    }
}
