/*
 * Non-cancellable loading dialog built from the dl_sdk_core_loading layout, with an optional line
 * of text.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class LoadingDialog extends BaseDialog {
    private String title;

    public LoadingDialog(Activity activity) {
        super(activity);
        // Back presses and outside touches do not close it, so the owner must dismiss it.
        setCancelable(false);
    }

    /**
     * The title is read only in onCreate, so it must be set before the dialog is first shown;
     * later calls do not change the displayed text.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourcesUtil.getLayout(activity, "dl_sdk_core_loading"));
        // A null or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(ResourcesUtil.getId("dl_sdk_core_loading_text"))).setText(title);
        }
    }
}
