/*
 * Stand-in for the Udesk customer-service SDK's window helpers used by its permission dialog.
 */
package cn.udesk;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Window;

import com.nortator.games.sdk.core.utils.NotchUtil;

public class UdeskUtil {
    public static void setAndroidP(Window window) {
        NotchUtil.setAndroidP(window);
    }

    public static void hideBottomUIMenu(Window window) {
        NotchUtil.hideBottomUIMenu(window);
    }

    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
