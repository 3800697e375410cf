package com.nortator.games.sdk.core.utils;

import android.util.SparseArray;

public class ButtonUtils {
    private static final long INTERVAL = 500;
    private static final SparseArray<Long> lastClicks = new SparseArray<>();

    /**
     * True for a second call with the same id within 500 ms.
     */
    public static boolean isFastDoubleClick(int id) {
        long now = System.currentTimeMillis();
        Long last = lastClicks.get(id);
        lastClicks.put(id, now);
        return last != null && now - last < INTERVAL;
    }
}
