/*
 * Privacy page kinds, each bound to a fixed page address that getUrl returns.
 */
package com.nortator.games.sdk.launcher.config;

public enum DLLauncherPageType {
    POLICY("https://sdk.platform.example/privacy/policy.html"),
    PRIVACY_GUIDE("https://sdk.platform.example/privacy/guide.html"),
    PRIVACY_CHILDREN("https://sdk.platform.example/privacy/children.html");

    private final String url;

    DLLauncherPageType(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
