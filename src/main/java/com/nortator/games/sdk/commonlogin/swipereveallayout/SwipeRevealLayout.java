/*
 * A row that slides its main view aside to reveal the view behind it (the delete button). Its
 * first child is the revealed view, its second the main view.
 */
package com.nortator.games.sdk.commonlogin.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private float downX;
    private boolean open;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The last child is the main view, drawn above the first child inside the FrameLayout.
     */
    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    public void open() {
        open = true;
        // Slides the main view left by the first child's width, uncovering it. Before layout that
        // width is 0, so nothing moves.
        mainView().setTranslationX(-getChildAt(0).getWidth());
    }

    public void close() {
        open = false;
        mainView().setTranslationX(0);
    }

    public boolean isOpened() {
        return open;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Takes over the gesture once the finger has moved more than 20 px sideways from where
            // it went down. For example, a down at 100 and a move to 75 gives 25, so the children
            // get a cancel and this view gets the rest.
            return Math.abs(event.getX() - downX) > 20;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Releasing left of the starting point opens the row, and anywhere else closes it.
            // Returning true keeps the rest of the gesture coming here.
            if (event.getX() < downX) {
                open();
            } else {
                close();
            }
        }
        return true;
    }
}
