/*
 * A Cocos2d-x activity that records, on each touch, whether the window was partly covered by
 * another window, so that isObscured can report it.
 */
package com.nortator.games.sdk.core.ui;

import android.view.MotionEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DLCocosActivity extends Cocos2dxActivity {
    private boolean mObscured = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Recorded before dispatch, so touch handlers see the current value.
        this.mObscured = (motionEvent.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0;
        return super.dispatchTouchEvent(motionEvent);
    }

    public boolean isObscured() {
        return this.mObscured;
    }
}
