/*
 * Click listener base that drops a repeat click on the same view id within 500 ms and passes every
 * other click to onViewClick.
 */
package com.nortator.games.sdk.core.utils;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!ButtonUtils.isFastDoubleClick(v.getId())) {
            onViewClick(v);
        }
    }

    public abstract void onViewClick(View v);
}
