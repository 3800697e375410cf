/*
 * Avatar loading through Glide, cropped to a circle.
 */
package com.nortator.games.sdk.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class GlideUtils {

    /**
     * Loads the url as a bitmap and replaces the default setResource. The bitmap is wrapped in a
     * circular RoundedBitmapDrawable before it is shown in imageView.
     */
    public static void loadCircleCropImage(final Context context, String url, final ImageView imageView) {
        Glide.with(context).load(url).asBitmap().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // setCircular uses half the bitmap's smaller side as the corner radius, so a
                // non-square image is also shown as a circle.
                drawable.setCircular(true);
                imageView.setImageDrawable(drawable);
            }
        });
    }

    /**
     * Empties Glide's in-memory cache for the app. Glide requires this call to be made on the main
     * thread.
     */
    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
