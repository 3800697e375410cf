/*
 * Stand-in for the game's WeChat pay and share helper: those services are not rebuilt here.
 */
package com.nortator.sdk.wechat;

import android.app.Activity;

public class WeChatSdkUtil {
    public static void init(Activity activity) {
    }
}
