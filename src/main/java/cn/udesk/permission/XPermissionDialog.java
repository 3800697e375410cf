/*
 * Shows a non-cancelable dialog with a message and two buttons, and reports the user's choice
 * through a callback. setMessage and setCallback write static fields, so every instance shares
 * them. Call them before show(): onCreate runs during the first show() and copies the stored text
 * into the message view only once. Each button dismisses the dialog and then calls onResult, with
 * false for disagree and true for agree. show() then resizes the window to a fixed dp size, chosen
 * by whether the device counts as a pad, and centers it.
 */
package cn.udesk.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.udesk.R;
import cn.udesk.UdeskUtil;

/**
 * 权限提示对话框
 */
public class XPermissionDialog extends Dialog {

    /**
     * Empty means the layout's own message text stays in place; setMessage turns null into empty.
     */
    private static String tipText = "";
    private static TextView messageTV;
    private static DismissCallback callback;
    /**
     * Set by the constructor and used as the inflation context in onCreate; being static, it holds
     * the most recently constructed dialog's activity.
     */
    private static Activity mActivity;

    public XPermissionDialog(Activity activity)   {
        super(activity, R.style.dl_sdk_service_dialog_style);
        mActivity = activity;

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        UdeskUtil.setAndroidP(getWindow());
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);

        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            UdeskUtil.hideBottomUIMenu(getWindow());

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
        // Outside taps and the back key are both disabled, so the user can leave only through the
        // two buttons, and each of them reports a result.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(View.inflate(mActivity,R.layout.dl_sdk_service_dialog, null));
        messageTV = findViewById(R.id.dl_service_dialog_message);


        // Runs only once, at creation, so a message set after the dialog was first built does not
        // reach the view.
        if (! TextUtils.isEmpty(tipText)) {
            messageTV.setText(tipText);
        }

        findViewById(R.id.dl_sdk_service_dialog_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback already sees
                // it closed.
                dismiss();
                if(callback!=null) {
                    callback.onResult(false);
                }

            }
        });

        findViewById(R.id.dl_sdk_service_dialog_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(callback!=null) {
                    callback.onResult(true);
                }
            }
        });
    }



    public XPermissionDialog setCallback(DismissCallback callback) {
        // Written through the instance but stored statically, so the last callback set is the one
        // any instance reports to.
        this.callback = callback;
        return this;
    }

    public XPermissionDialog setMessage(String message) {
        tipText = TextUtils.isEmpty(message) ? "" : message;
        return this;
    }


    @Override
    public void show() {
        // super.show() builds the content on first display; the size is applied afterwards,
        // 380x270 dp on a pad and 300x242 dp otherwise.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                if(UdeskUtil.isPad(getContext()))   {
                    lp.width = UdeskUtil.dip2px(getContext(), 380);
                    lp.height = UdeskUtil.dip2px(getContext(), 270);
                } else  {
                    lp.width = UdeskUtil.dip2px(getContext(), 300);
                    lp.height = UdeskUtil.dip2px(getContext(), 242);
                }
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
            }
        }
    }

    public interface DismissCallback {
        /**
         * agreed is true when the agree button was pressed and false for disagree.
         */
        void onResult(boolean agreed);
    }
}
