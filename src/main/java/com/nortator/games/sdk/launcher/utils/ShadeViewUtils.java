/*
 * Covers the game activity with a full-screen splash image until the game removes it.
 */
package com.nortator.games.sdk.launcher.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * Holds the splash view only between show and remove; it is null before the first show and after
 * each remove.
 */
public class ShadeViewUtils {
    private ImageView shadeView;

    public void showShadeImageView(Activity activity) {
        shadeView = new ImageView(activity);
        shadeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        shadeView.setImageResource(ResourcesUtil.getDrawable("dl_sdk_launcher_shade"));
        // addContentView places the view on top of the content already set, and MATCH_PARENT in
        // both directions makes it fill that area.
        activity.addContentView(shadeView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeShadeImageView() {
        // Skips the removal when show was never called or the view is already off its parent.
        if (shadeView != null && shadeView.getParent() != null) {
            ((ViewGroup) shadeView.getParent()).removeView(shadeView);
        }
        // Cleared so that a repeated call does nothing.
        shadeView = null;
    }
}
