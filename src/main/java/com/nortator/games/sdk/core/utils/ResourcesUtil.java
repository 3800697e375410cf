/*
 * Looks resources up by name in the application's package.
 */
package com.nortator.games.sdk.core.utils;

import android.content.Context;

/**
 * Names are resolved with getIdentifier against the context's own package, which gives 0 when no
 * resource has that name and type.
 */
public class ResourcesUtil {
    /**
     * getId and getDrawable always use this context, so init must run before them or they throw
     * NullPointerException.
     */
    private static Context mContext;

    public static void init(Context context) {
        // The application context is kept so that this static field does not hold an activity
        // alive.
        mContext = context.getApplicationContext();
    }

    private static int get(Context context, String name, String type) {
        // A passed context takes precedence; null falls back to the one stored by init.
        Context ctx = context != null ? context : mContext;
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int getId(String name) {
        return get(null, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getStyle(Context context, String name) {
        return get(context, name, "style");
    }

    public static int getDrawable(String name) {
        return get(null, name, "drawable");
    }
}
