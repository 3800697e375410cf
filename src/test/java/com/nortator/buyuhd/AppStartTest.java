/*
 * Runs start-up under Robolectric. It builds the game activity through its whole lifecycle and
 * checks that something has registered on the core lifecycle. It then calls login with a callback
 * that does nothing and follows the intent that login started into AccountActivity, whose LANDING
 * page must show the title 登录 ("Login"). The main looper is drained after each step so that queued
 * main-thread work has run before the next check.
 */
package com.nortator.buyuhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app start, as README's start command runs it: the application and the game activity come
 * up, the SDKs initialise, and a login shows the landing page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startInitialisesSdksAndLoginShowsLandingPage() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // At least one observer must have registered on DLCore's lifecycle while setup() ran the
        // activity's create, start and resume.
        assertTrue(DLCore.lifecycle().getObserverCount() > 0);

        DLLogin.sharedInstance().login((type, token, code, message) -> { });
        shadowOf(Looper.getMainLooper()).idle();
        // This takes the intent that the game activity started. If login started nothing, it is
        // null and the next line fails with a NullPointerException rather than with an assertion
        // message.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());

        // Building AccountActivity by hand with that intent does what the system would do on
        // launch, since Robolectric does not start the activity itself.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes LANDING is a DialogFragment. Its views belong to its Dialog rather than
        // to the activity's layout, so the lookup goes through getDialog().
        DialogFragment page = (DialogFragment) account.getSupportFragmentManager().findFragmentByTag("LANDING");
        TextView title = page.getDialog().findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_text"));
        System.out.println("start shows: " + title.getText());
        assertEquals("登录", title.getText().toString());
    }
}
