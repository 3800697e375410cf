/*
 * Confirmation dialog made through Builder. The builder gathers the content, the button labels,
 * the close-button flag and the listener; build wraps it in a dialog, and onCreate applies it to
 * the dl_sdk_launcher_common_dialog layout. Every button dismisses the dialog; onClick then
 * reports positive or negative to the listener, while close only dismisses.
 */
package com.nortator.games.sdk.launcher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class CommonDialog extends BaseDialog {
    private final Builder builder;

    /**
     * The constructor is private, so dialogs are made only through Builder.build.
     */
    private CommonDialog(Builder builder) {
        super(builder.activity);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourcesUtil.getLayout(activity, "dl_sdk_launcher_common_dialog"));
        ((TextView) findViewById(ResourcesUtil.getId("dl_sdk_launcher_common_dialog_content"))).setText(builder.content);
        TextView negative = findViewById(ResourcesUtil.getId("dl_sdk_launcher_common_dialog_negative"));
        TextView positive = findViewById(ResourcesUtil.getId("dl_sdk_launcher_common_dialog_positive"));
        View close = findViewById(ResourcesUtil.getId("dl_sdk_launcher_common_dialog_close"));
        negative.setText(builder.negativeText);
        // Without negative text the negative button is hidden, which leaves a single-button
        // dialog; the positive button is always shown, even with null text.
        negative.setVisibility(TextUtils.isEmpty(builder.negativeText) ? View.GONE : View.VISIBLE);
        positive.setText(builder.positiveText);
        close.setVisibility(builder.showClose ? View.VISIBLE : View.GONE);
        // The three views share one listener field from BaseDialog.
        negative.setOnClickListener(clickListener);
        positive.setOnClickListener(clickListener);
        close.setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so the dialog closes whichever view was clicked, even when no
        // listener is set.
        dismiss();
        if (builder.listener == null) {
            return;
        }
        // Ids are looked up by name on each click and compared with the clicked view's id. The
        // close view matches neither, so it only dismisses.
        if (view.getId() == ResourcesUtil.getId("dl_sdk_launcher_common_dialog_positive")) {
            builder.listener.onClickPositiveBtn();
        } else if (view.getId() == ResourcesUtil.getId("dl_sdk_launcher_common_dialog_negative")) {
            builder.listener.onClickNegativeBtn();
        }
    }

    /**
     * Reports which of the two labelled buttons closed the dialog; closing with the close button
     * calls neither method.
     */
    public interface OnCommonClickListener {
        void onClickNegativeBtn();

        void onClickPositiveBtn();
    }

    /**
     * Fields default to null and false, so with nothing set the dialog shows empty content, no
     * negative button and no close button.
     */
    public static class Builder {
        private final Activity activity;
        private String content;
        private String negativeText;
        private String positiveText;
        private boolean showClose;
        private OnCommonClickListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setIsShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        public Builder setOnClickListener(OnCommonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each dialog keeps a reference to this builder and reads it in onCreate, so setter calls
         * made before the dialog is first shown still take effect.
         */
        public CommonDialog build() {
            return new CommonDialog(this);
        }
    }
}
