/*
 * A FragmentActivity base that sets up ResourcesUtil with itself during onCreate, right after the
 * framework's own onCreate.
 */
package com.nortator.games.sdk.core.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourcesUtil.init(this);
    }
}
