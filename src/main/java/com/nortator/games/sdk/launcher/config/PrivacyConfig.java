/*
 * Privacy page addresses configured in the manifest meta-data; empty ones fall back to
 * DLLauncherPageType's.
 */
package com.nortator.games.sdk.launcher.config;

import android.content.Context;

import com.nortator.games.sdk.core.config.ConfigImpl;

/**
 * init fills these static fields; until it runs they are null, and isInit tells callers whether it
 * has run.
 */
public class PrivacyConfig {
    public static boolean isInit;
    public static String policyUrl;
    public static String privacyGuideUrl;
    public static String privacyGuideChildrenUrl;

    public static void init(Context context) {
        // All three addresses are read from ConfigImpl's parameters for the given context.
        ConfigImpl config = ConfigImpl.getInstance().getParams(context);
        policyUrl = config.getConfigStringValue("DL_POLICY_URL");
        privacyGuideUrl = config.getConfigStringValue("DL_PRIVACY_GUIDE_URL");
        privacyGuideChildrenUrl = config.getConfigStringValue("DL_PRIVACY_CHILDREN_URL");
        // isInit is set last, so it becomes true only after all three fields are assigned.
        isInit = true;
    }
}
