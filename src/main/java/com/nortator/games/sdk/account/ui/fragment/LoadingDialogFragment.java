/*
 * Loading dialog with no title and the SDK dialog style. The user cannot cancel it, and it shows
 * an optional tip text. The text must be set before the view is created.
 */
package com.nortator.games.sdk.account.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 加载框
 */
public class LoadingDialogFragment extends DialogFragment {
    /**
     * Read only in onCreateView, so a value set after the view exists is not shown. It is not kept
     * in any Bundle, so it is lost if the fragment is recreated.
     */
    private String tipText;

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close it; whoever shows it has to dismiss it.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, ResourcesUtil.getStyle(getContext(), "dl_sdk_core_dialog_style"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_core_loading"), container, false);
        // A null or empty tip keeps the layout's default text.
        if (!TextUtils.isEmpty(tipText)) {
            ((TextView) view.findViewById(ResourcesUtil.getId("dl_sdk_core_loading_text"))).setText(tipText);
        }
        return view;
    }
}
