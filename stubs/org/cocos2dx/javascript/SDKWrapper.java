/*
 * Stand-in for the Cocos2d-x template's SDK wrapper, which hands lifecycle events to the engine's
 * JS-side SDKs; there are none here, so it only records what it was given.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SDKWrapper {
    private static final SDKWrapper INSTANCE = new SDKWrapper();
    private Activity activity;

    public static SDKWrapper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setGLSurfaceView(Cocos2dxGLSurfaceView view, Activity activity) {
        Log.d("SDKWrapper", "GL view set for " + activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
        activity = null;
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRestart() {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
