/*
 * Keeps one SwipeRevealLayout per id, so a recycled row shows the state of the item it now holds.
 */
package com.nortator.games.sdk.commonlogin.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.close();
    }

    public void closeLayout(String id) {
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) {
            layout.close();
        }
    }
}
