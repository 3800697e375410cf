/*
 * Shows a prompt dialog with a title, a message and two buttons, configured through chained
 * setters before it is shown. Every setter writes static fields, so the configuration is shared by
 * all instances and stays in place after a dialog is dismissed, until it is overwritten. When the
 * dialog is created, onCreate inflates the layout, builds the title and binds both buttons, then
 * copies the stored texts onto the views. A button click runs its listener and then closes the
 * dialog.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class CustomDialog extends BaseDialog {
    /**
     * These static view references are reassigned by initView each time a dialog is created, so
     * they point at the views of the most recently created dialog.
     */
    private static Button left;
    private static onLeftClickListener leftClick;
    private static String leftText;
    private static TextView message;
    private static Button right;
    private static onRightClickListener rightClick;
    private static String rightText;
    private static String tipText;
    private static String titleText;

    public interface onLeftClickListener {
        void onClick();
    }

    public interface onRightClickListener {
        void onClick();
    }

    public CustomDialog(Activity activity) {
        super(activity);
    }

    /**
     * Null or empty texts are skipped, so the layout's own message and button texts stay in place.
     * This must run after initView, which assigns the view fields it writes to.
     */
    private void initData() {
        if (!TextUtils.isEmpty(tipText)) {
            message.setText(tipText);
        }
        if (!TextUtils.isEmpty(leftText)) {
            left.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            right.setText(rightText);
        }
    }

    private void initView() {
        View inflate = View.inflate(activity, ResourcesUtil.getLayout(activity, "dl_sdk_core_custom_dialog"), null);
        setContentView(inflate);
        // getTitle is read only here, when the dialog is created, so setTitle has to be called
        // before that to take effect.
        TitleUtils.getInstance().init(inflate, false, true, getTitle(), clickListener);
        message = findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_message"));
        left = findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_left"));
        right = findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_right"));
        left.setOnClickListener(clickListener);
        right.setOnClickListener(clickListener);
    }

    protected String getTitle() {
        // A null title and an empty title both fall back to the default prompt string.
        return TextUtils.isEmpty(titleText) ? "提示" : titleText;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == ResourcesUtil.getId("dl_sdk_core_custom_dialog_left")) {
            onLeftClickListener listener = leftClick;
            if (listener != null) {
                listener.onClick();
            }
        } else if (view.getId() == ResourcesUtil.getId("dl_sdk_core_custom_dialog_right")) {
            onRightClickListener listener = rightClick;
            if (listener != null) {
                listener.onClick();
            }
        }
        // The dialog is closed after the base handling and any listener have run. This happens for
        // every click routed here, including ids other than the two buttons and clicks whose
        // listener is null.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
        initData();
    }

    public CustomDialog setLeftClickListener(onLeftClickListener listener) {
        leftClick = listener;
        return this;
    }

    /**
     * The text and the listener are stored together. Passing null text keeps the button's layout
     * text but still sets the listener.
     */
    public CustomDialog setLeftClickListener(String text, onLeftClickListener listener) {
        leftText = text;
        leftClick = listener;
        return this;
    }

    public CustomDialog setMessage(String text) {
        tipText = text;
        return this;
    }

    public CustomDialog setRightClickListener(onRightClickListener listener) {
        rightClick = listener;
        return this;
    }

    public CustomDialog setRightClickListener(String text, onRightClickListener listener) {
        rightText = text;
        rightClick = listener;
        return this;
    }

    public CustomDialog setTitle(String text) {
        titleText = text;
        return this;
    }
}
