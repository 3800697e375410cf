/*
 * The account SDK's lifecycle observer: passes activity results on to Account.
 */
package com.nortator.games.sdk.account.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.nortator.games.sdk.core.interfaces.SdkLifecycle;

/**
 * Lifecycle hooks the SDK calls for the host activity. Only activity results matter to the account
 * code, so every other callback is left empty and does nothing.
 */
public class LoginLifecycleImpl implements SdkLifecycle {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result unchanged to the Account singleton. No request code is filtered
        // here, so any filtering is left to Account.
        Account.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
