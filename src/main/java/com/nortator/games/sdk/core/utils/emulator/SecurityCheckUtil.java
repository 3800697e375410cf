package com.nortator.games.sdk.core.utils.emulator;

import java.io.File;

public class SecurityCheckUtil {
    private static final SecurityCheckUtil INSTANCE = new SecurityCheckUtil();

    public static SecurityCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /**
     * True when an su binary is on one of the usual paths.
     */
    public boolean isRoot() {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
