/*
 * Base of the core dialogs: a no-title dialog in the SDK's style that keeps its activity and routes
 * clicks through clickListener to onClick.
 */
package com.nortator.games.sdk.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.nortator.games.sdk.core.utils.CustomClickListener;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class BaseDialog extends Dialog {
    protected Activity activity;
    protected View.OnClickListener clickListener = new CustomClickListener() {
        @Override
        public void onViewClick(View v) {
            BaseDialog.this.onClick(v);
        }
    };

    public BaseDialog(Activity activity) {
        super(activity, ResourcesUtil.getStyle(activity, "dl_sdk_core_dialog_style"));
        this.activity = activity;
        setCanceledOnTouchOutside(false);
    }

    public void onClick(View view) {
    }
}
