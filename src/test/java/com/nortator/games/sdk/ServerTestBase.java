/*
 * Base for tests that drive the SDK against a PlatformStubServer. Before each test it waits out
 * the SDK's repeat guard, starts the server, saves the server's url as SERVER_URL and its token
 * path as WECHAT_ACCESS_TOKEN_URL, and then builds the game activity; after each test it stops the
 * server. The helpers work on the Robolectric main looper, which the test thread drains by hand.
 * await polls a condition for up to ten seconds, openStarted turns the game's pending start into a
 * live AccountActivity, and page, type and click reach views inside an account page's dialog by
 * fragment tag and id name.
 */
package com.nortator.games.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.nortator.buyuhd.AppActivity;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.stubserver.PlatformStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Starts the game with its server setting pointed at the stand-in platform server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * A new server is created for each test; stopServer must close it so tests don't pile up
     * running servers.
     */
    protected PlatformStubServer server;
    protected AppActivity game;

    @Before
    public void startGameAndServer() throws Exception {
        // each public SDK call ignores a repeat of itself within 500 ms
        Thread.sleep(510);
        server = new PlatformStubServer(0);
        // Both settings are written before the game activity is built, so they are already stored
        // when the activity starts.
        PlatformSharedUtils.putAndApply(RuntimeEnvironment.getApplication(), "SERVER_URL", server.url());
        PlatformSharedUtils.putAndApply(RuntimeEnvironment.getApplication(), "WECHAT_ACCESS_TOKEN_URL",
                server.url() + "/sns/oauth2/access_token");
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10000 ms. Each round drains the main looper and then sleeps 20 ms, which
        // gives replies from other threads time to post back, so there are at most about 500
        // rounds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a condition that became true right
        // at the deadline still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the activity that the given one last started, as the system would.
     */
    protected static AccountActivity openStarted(Activity from) {
        // Draining first makes sure a start that is still queued on the main looper has been
        // recorded before the intent is taken.
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        // setup() runs create through resume; this drain then lets the page's fragment transaction
        // commit before the caller looks for it.
        idle();
        return account;
    }

    protected static View page(AccountActivity activity, String tag, String id) {
        // A pending fragment transaction must commit before the tag can be found. A tag that is
        // absent gives null, and the next line then throws a NullPointerException.
        idle();
        DialogFragment page = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return page.getDialog().findViewById(ResourcesUtil.getId(id));
    }

    /**
     * The cast requires that the id names an EditText. setText notifies the field's text watchers
     * just as typing would.
     */
    protected static void type(AccountActivity activity, String tag, String id, String text) {
        ((EditText) page(activity, tag, id)).setText(text);
    }

    /**
     * Waits out the SDK's guard against a repeated tap on the same button id first.
     */
    protected static void click(AccountActivity activity, String tag, String id) throws InterruptedException {
        // 510 ms clears the 500 ms window with 10 ms to spare, and the drain after the click runs
        // whatever work the click queued.
        Thread.sleep(510);
        page(activity, tag, id).performClick();
        idle();
    }
}
