/*
 * Builds a two-button confirm dialog from layout and id names looked up at runtime, and attaches
 * the inherited clickListener to both buttons. Its onClick override closes the dialog for either
 * button and calls the registered listener only when the tapped view has the sync button's id.
 */
package com.nortator.games.sdk.wechatlogin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 同步微信昵称和头像的确认框
 */
public class SyncDataDialog extends BaseDialog {
    private onSyncClickListener listener;

    public interface onSyncClickListener {
        void onClick();
    }

    public SyncDataDialog(Activity activity) {
        super(activity);
    }

    /**
     * Returns this so the setter can be chained after the constructor, as in new
     * SyncDataDialog(activity).setSyncClickListener(l).
     */
    public SyncDataDialog setSyncClickListener(onSyncClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourcesUtil.getLayout(activity, "dl_sdk_wechat_sync_data"));
        findViewById(ResourcesUtil.getId("dl_sdk_wechat_sync_data_sync")).setOnClickListener(clickListener);
        findViewById(ResourcesUtil.getId("dl_sdk_wechat_sync_data_cancel")).setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View view) {
        // Dismissing first closes the dialog even when no listener is set, so with a null listener
        // sync behaves like cancel.
        dismiss();
        if (view.getId() == ResourcesUtil.getId("dl_sdk_wechat_sync_data_sync") && listener != null) {
            listener.onClick();
        }
    }
}
