/*
 * Shows short text notices as toasts, built on the UI thread of the given activity. There are
 * three entry styles: show and showLong build a new toast per call; makeText prepares a toast in a
 * static field for a later show(); showOne reuses one cached view and one Toast. In each path,
 * when AppMonitorManager reports the app as in the background on API 30 or higher, a plain system
 * toast is used instead of the custom semi-transparent layout.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.games.sdk.commonutils.manager.AppMonitorManager;
import com.nortator.games.sdk.core.autosize.internal.CancelAdapt;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class SdkToast implements CancelAdapt {
    private static TextView message;
    private static SdkToast sdkToast;
    private static Toast showOneToast;
    private static Toast toast;
    private static View view;

    /**
     * The duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG, as passed by show and showLong.
     */
    private static void createToast(final Activity activity, final String text, final int duration) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                PlatformUtils.setScreenSizeAndDesign(activity);
                Toast makeText;
                // Custom toast views are not shown from the background on Android 11+
                if (AppMonitorManager.getInstance().isAppBackground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    makeText = Toast.makeText(activity, text, duration);
                } else {
                    Context applicationContext = activity.getApplicationContext();
                    View inflate = View.inflate(applicationContext, ResourcesUtil.getLayout(applicationContext, "dl_sdk_core_toast"), null);
                    // Returning here shows nothing if the layout cannot be inflated.
                    if (inflate == null) {
                        return;
                    }
                    TextView textView = inflate.findViewById(ResourcesUtil.getId("dl_sdk_core_toast_text"));
                    // mutate gives this view its own copy of the background, so the alpha of 180
                    // out of 255 does not change other views that share the drawable.
                    textView.getBackground().mutate().setAlpha(180);
                    textView.setText(text);
                    makeText = Toast.makeText(applicationContext, text, duration);
                    if (makeText == null) {
                        return;
                    }
                    // Centered, shifted 15 pixels horizontally and 0 vertically.
                    makeText.setGravity(Gravity.CENTER, 15, 0);
                    makeText.setView(inflate);
                }
                makeText.show();
            }
        });
    }

    /**
     * This always returns a new SdkToast, but the toast it shows lives in the static toast field.
     * A null activity or empty text schedules nothing and leaves that field as it was.
     */
    public static SdkToast makeText(final Activity activity, final String text, final int duration) {
        sdkToast = new SdkToast();
        if (activity != null && !TextUtils.isEmpty(text)) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    PlatformUtils.setScreenSizeAndDesign(activity);
                    // In this branch the plain toast is shown at once with the short duration,
                    // ignoring the duration argument, and the toast field is not updated.
                    if (AppMonitorManager.getInstance().isAppBackground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                    } else {
                        Context applicationContext = activity.getApplicationContext();
                        View inflate = View.inflate(applicationContext, ResourcesUtil.getLayout(applicationContext, "dl_sdk_core_toast"), null);
                        if (inflate != null) {
                            TextView textView = inflate.findViewById(ResourcesUtil.getId("dl_sdk_core_toast_text"));
                            textView.getBackground().mutate().setAlpha(180);
                            textView.setText(text);
                            // This is assigned inside the UI-thread task. When makeText is called
                            // on the UI thread, runOnUiThread runs the task before makeText
                            // returns, so makeText(...).show() sees the new toast. From another
                            // thread, show() may run first and see the earlier value.
                            SdkToast.toast = Toast.makeText(applicationContext, text, duration);
                            if (SdkToast.toast != null) {
                                SdkToast.toast.setGravity(Gravity.CENTER, 15, 0);
                                SdkToast.toast.setView(inflate);
                            }
                        }
                    }
                }
            });
        }
        return sdkToast;
    }

    public static void show(Activity activity, String text) {
        createToast(activity, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Activity activity, String text) {
        createToast(activity, text, Toast.LENGTH_LONG);
    }

    public static void showOne(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                PlatformUtils.setScreenSizeAndDesign(activity);
                Toast makeText;
                if (AppMonitorManager.getInstance().isAppBackground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    makeText = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
                } else {
                    Context applicationContext = activity.getApplicationContext();
                    // The cached view and its TextView are created once, from the first caller's
                    // application context, and reused by all later calls.
                    if (SdkToast.view == null || SdkToast.message == null) {
                        SdkToast.view = View.inflate(applicationContext, ResourcesUtil.getLayout(applicationContext, "dl_sdk_core_toast"), null);
                        SdkToast.message = SdkToast.view.findViewById(ResourcesUtil.getId("dl_sdk_core_toast_text"));
                        SdkToast.message.getBackground().mutate().setAlpha(180);
                    }
                    SdkToast.message.setText(text);
                    // Only one Toast is ever created here. Later calls change the text on its
                    // shared view and show the same instance.
                    if (SdkToast.showOneToast == null) {
                        SdkToast.showOneToast = new Toast(applicationContext);
                        SdkToast.showOneToast.setDuration(Toast.LENGTH_SHORT);
                        SdkToast.showOneToast.setView(SdkToast.view);
                        SdkToast.showOneToast.setGravity(Gravity.CENTER, 15, 0);
                    }
                    makeText = SdkToast.showOneToast;
                }
                makeText.show();
            }
        });
    }

    /**
     * Shows whatever makeText last stored, and does nothing while no custom toast has been built.
     */
    public void show() {
        if (toast != null) {
            toast.show();
        }
    }
}
