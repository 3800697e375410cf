/*
 * Fills the shared title bar (dl_sdk_core_base_title) of a page: its text, and the back and close
 * buttons wired to the page's click listener.
 */
package com.nortator.games.sdk.core.ui;

import android.view.View;
import android.widget.TextView;

import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class TitleUtils {
    private static final TitleUtils INSTANCE = new TitleUtils();

    public static TitleUtils getInstance() {
        return INSTANCE;
    }

    public void init(View view, boolean showBack, boolean hideClose, String title, View.OnClickListener listener) {
        TextView text = view.findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_text"));
        text.setText(title);
        View back = view.findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_back"));
        back.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        back.setOnClickListener(listener);
        View close = view.findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_close"));
        close.setVisibility(hideClose ? View.GONE : View.VISIBLE);
        close.setOnClickListener(listener);
    }
}
