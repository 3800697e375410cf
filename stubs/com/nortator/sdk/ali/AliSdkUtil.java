/*
 * Stand-in for the Alipay payment helper: payment services are not rebuilt here.
 */
package com.nortator.sdk.ali;

import android.app.Activity;

public class AliSdkUtil {
    public static void init(Activity activity) {
    }
}
