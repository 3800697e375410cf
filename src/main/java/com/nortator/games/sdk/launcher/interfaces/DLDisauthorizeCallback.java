package com.nortator.games.sdk.launcher.interfaces;

public interface DLDisauthorizeCallback {
    /**
     * true when the user withdrew the privacy agreement.
     */
    void onResult(boolean disauthorized);
}
