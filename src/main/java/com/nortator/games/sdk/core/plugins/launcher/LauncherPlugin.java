/*
 * Handle on the launcher module for game code reached through PlatformSdk.launcher().
 */
package com.nortator.games.sdk.core.plugins.launcher;

public class LauncherPlugin {
    private static final LauncherPlugin INSTANCE = new LauncherPlugin();

    public static LauncherPlugin getInstance() {
        return INSTANCE;
    }
}
