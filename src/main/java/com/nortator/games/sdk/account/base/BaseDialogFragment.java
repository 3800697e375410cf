/*
 * Common base for the SDK's dialog fragments: it sets the dialog style and screen orientation on
 * creation, makes the window translucent with hidden bottom UI, closes the soft keyboard on touch,
 * and turns the back key into closing all fragments. Two static fields are shared by every
 * subclass: a lazily built main-thread Handler and the FragmentHandleAble taken from the last
 * attached context. Subclasses handle clicks by overriding onClick and using clickListener.
 */
package com.nortator.games.sdk.account.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.ui.fragment.LoginSuccessFragment;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.CustomClickListener;
import com.nortator.games.sdk.core.utils.NotchUtil;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * dialog 基类
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Static and shared by all subclasses; built lazily in getMainHandler() without locking.
     */
    protected static Handler mainHandler;
    /**
     * Holds the most recently attached context that implements FragmentHandleAble; it is not
     * cleared here when a fragment detaches, and a context of another type leaves the old value in
     * place.
     */
    protected static FragmentHandleAble handleAble;

    /**
     * Forwards each click accepted by CustomClickListener to onClick, so subclasses override
     * onClick rather than set their own listener.
     */
    protected CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onViewClick(View v) {
            BaseDialogFragment.this.onClick(v);
        }

    };

    private void onAttachToContext(Context context) {
        if (context instanceof FragmentHandleAble) {
            BaseDialogFragment.handleAble = (FragmentHandleAble) context;
        }
    }

    protected static Handler getMainHandler() {
        if (mainHandler == null) {
            // Bound to the main Looper, so it posts to the UI thread whichever thread calls this.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            NotchUtil.hideBottomUIMenu(getDialog().getWindow());
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // 适配刘海屏
        NotchUtil.setAndroidP(getDialog().getWindow());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 the context is also routed from this overload; assigning the same context
        // twice leaves the same value.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * 页面标题
     */
    protected String getTitle() {
        return "";
    }

    /**
     * 按钮的点击事件
     */
    public void onClick(View view) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ResourcesUtil.init(getActivity());
        // ResourcesUtil is initialized with the activity before the dialog style is looked up by
        // name.
        setStyle(STYLE_NO_TITLE, ResourcesUtil.getStyle(getContext(), "dl_sdk_core_dialog_style"));

        // Orientation follows PlatformSdk.config(): sensor portrait when vertical, sensor
        // landscape otherwise; on API 26 exactly the request is skipped.
        if (Build.VERSION.SDK_INT != 26) {
            if (PlatformSdk.config().isVertical()) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        PlatformUtils.setScreenSizeAndDesign(getActivity());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AccUtils.checkFragmentFinishActivity(getActivity(), "BaseDialogFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        PlatformUtils.setScreenSize(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getDialog() != null) {
            if (getDialog().getWindow() != null && getDialog().getWindow().getDecorView() != null) {
                getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN closes the keyboard; returning false lets the touch
                        // carry on to the views.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            PlatformUtils.closeInputMethod(getDialog());
                        }
                        return false;
                    }
                });
            }

            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key is handled on ACTION_DOWN only: the keyboard is closed, all
                    // fragments are closed through AccUtils, and the event is consumed.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        AccLog.e("BaseDialogFragment-监听到返回键,关闭所有页面");
                        PlatformUtils.closeInputMethod(getDialog());
                        AccUtils.closeAllFragment(getActivity());
                        return true;
                    }
                    return false;
                }
            });
        }

        // Animation setup needs a context, a dialog and a window; without any of them it stops
        // here.
        if (getContext() == null || getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        // LoginSuccessFragment is left without the switch animation; every other subclass gets it.
        if (!(this instanceof LoginSuccessFragment)) {
            getDialog().getWindow().setWindowAnimations(ResourcesUtil.getStyle(getContext(), "dl_sdk_core_fragment_switch_anim"));
        }
    }
}
