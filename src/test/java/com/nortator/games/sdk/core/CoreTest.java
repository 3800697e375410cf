/*
 * Robolectric tests for the SDK core, each run against a game activity that is set up fresh in
 * startGame. They cover the lifecycle observer list, the loading, custom and permission dialogs,
 * toasts, how permission results get back to their callbacks, emulator detection, the failure
 * codes of HTTP requests, the decoding of listed response fields, and the anti-plugging check.
 * idle() drains the main looper so that UI work the SDK posts has taken effect before a test
 * asserts on it. Answers that arrive on other threads are waited for with ServerTestBase.await.
 * Two tests use real loopback sockets: one to a port where nothing listens, and one to a
 * ServerSocket that the test answers by hand.
 */
package com.nortator.games.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.nortator.buyuhd.AppActivity;
import com.nortator.games.sdk.ServerTestBase;
import com.nortator.games.sdk.account.core.LoginLifecycleImpl;
import com.nortator.games.sdk.core.core.CoreLifecycleImpl;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpOption;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.network.HttpRequestCallback;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.ui.CustomDialog;
import com.nortator.games.sdk.core.ui.SdkToast;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import dalvik.system.PathClassLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.udesk.permission.XPermissionDialog;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * Taken through its whole start-up by setup() before each test; tests pass it to the SDK as
     * context and read its shadow for started intents and permission requests.
     */
    private AppActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Runs everything posted to the main looper so far; tests call it before asserting on dialogs
     * dismissed or toasts shown after a post.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lifecycleReachesEachRegistrationUntilRemoved() {
        // A one-element array, so the anonymous observer can change a count declared in the
        // enclosing method.
        int[] results = new int[1];
        LoginLifecycleImpl observer = new LoginLifecycleImpl() {
            @Override
            public void onPause() {
                results[0]++;
            }
        };
        CoreLifecycleImpl lifecycle = DLCore.lifecycle();
        lifecycle.addObserver(observer);
        // The same observer added twice counts as two registrations, so one onPause reaches it
        // twice and the count becomes 2.
        lifecycle.addObserver(observer);
        lifecycle.onPause();
        assertEquals(2, results[0]);
        // One removal takes out only one of the two registrations, so the next onPause still
        // reaches it once: 2 becomes 3.
        lifecycle.removeObserver(observer);
        lifecycle.onPause();
        assertEquals(3, results[0]);
        // Takes out the last registration, so the next part starts without observer.
        lifecycle.removeObserver(observer);
        // an observer that leaves during an event lets the ones after it have that event
        lifecycle.addObserver(new LoginLifecycleImpl() {
            @Override
            public void onPause() {
                lifecycle.removeObserver(this);
            }
        });
        // Added after the observer that removes itself, so it must still get this onPause: 3
        // becomes 4.
        lifecycle.addObserver(observer);
        lifecycle.onPause();
        assertEquals(4, results[0]);
        // Leaves no registration of observer on the lifecycle; the other observer has already
        // removed itself.
        lifecycle.removeObserver(observer);
    }

    @Test
    public void loadingShowsOneDialogAndDismisses() {
        PlatformSdk.showLoading(game, "加载中");
        Dialog first = ShadowDialog.getLatestDialog();
        // A second showLoading while one is open must close the first dialog and show a new one,
        // so at most one loading dialog is open.
        PlatformSdk.showLoading(game);
        idle();
        assertFalse(first.isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        // dismissLoading must act on the dialog now open, the second one.
        PlatformSdk.dismissLoading();
        idle();
        assertFalse(second.isShowing());
    }

    @Test
    public void exitGoesThroughTheGamesCallback() {
        // The test expects the exit path to end in the activity finishing, which isFinishing
        // reports.
        PlatformSdk.onExit();
        assertTrue(game.isFinishing());
    }

    @Test
    public void customDialogRunsTheClickedSidesListenerAndCloses() {
        List<String> clicks = new ArrayList<>();
        CustomDialog dialog = new CustomDialog(game).setTitle("退出").setMessage("确定退出游戏吗？")
                .setLeftClickListener("取消", () -> clicks.add("left"))
                .setRightClickListener("退出", () -> clicks.add("right"));
        dialog.show();
        // Clicks the right-hand button, found through its resource name; only the right-hand
        // listener may run, and the dialog must close itself afterwards.
        dialog.findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_right")).performClick();
        assertEquals(List.of("right"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toastShowsItsText() {
        SdkToast.show(game, "网络异常");
        idle();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionDialogReportsTheChoice() {
        // Stays null until the callback runs, so a callback that never fires makes assertTrue
        // throw on unboxing instead of passing.
        Boolean[] agreed = new Boolean[1];
        XPermissionDialog dialog = new XPermissionDialog(game).setMessage("需要相机权限").setCallback(b -> agreed[0] = b);
        dialog.show();
        // The agree button is looked up in the Udesk R class, not through ResourcesUtil.
        dialog.findViewById(cn.udesk.R.id.dl_sdk_service_dialog_agree).performClick();
        assertTrue(agreed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void permissionResultComesBackThroughTheLifecycle() {
        Boolean[] granted = new Boolean[1];
        // The callback gets the request code and a grant flag; nothing has answered yet, so
        // granted must still be null.
        PlatformSdk.requestPermissions(game, "camera", (code, ok) -> granted[0] = ok, Manifest.permission.CAMERA);
        assertEquals(null, granted[0]);
        // Robolectric only records the request; the test hands the activity a denial for the
        // recorded request code, and the callback must then get false.
        game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(granted[0]);
    }

    @Test
    public void aRequestThatAndroidDropsIsNotGranted() {
        Boolean[] granted = new Boolean[1];
        // The first request has no callback and is still open when the second one is made.
        PlatformSdk.requestPermissions(game, "audio", null, Manifest.permission.RECORD_AUDIO);
        PlatformSdk.requestPermissions(game, "contacts", (code, ok) -> granted[0] = ok, Manifest.permission.READ_CONTACTS);
        // Android answers a second request while one is open with empty arrays
        game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        // The empty arrays must give false, not leave granted null, since assertFalse would throw
        // on a null unboxing.
        assertFalse(granted[0]);
    }

    @Test
    public void emulatorCheckFollowsTheBuild() {
        // With Robolectric's default build values, the check must report no emulator.
        PlatformSdk.checkEmulator(game);
        assertFalse(PlatformSdk.isEmulator(game));
        // A fingerprint that starts with generic must be reported as an emulator once
        // checkEmulator has been run again.
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15");
        PlatformSdk.checkEmulator(game);
        assertTrue(PlatformSdk.isEmulator(game));
    }

    @Test
    public void requestFailuresReportRequestException() throws Exception {
        List<Integer> failures = new ArrayList<>();
        // Records only failure codes, in the order the callbacks arrive.
        HttpRequestCallback callback = new HttpRequestCallback() {
            @Override
            public void onSuccess(String content) {
            }

            @Override
            public void onFailed(int code, String message) {
                failures.add(code);
            }

            @Override
            public void onFinish() {
            }
        };
        // Nothing normally listens on loopback port 1, so every request with a network fails to
        // connect.
        HttpOption option = new HttpOption.Builder().setUrl("http://127.0.0.1:1/sdk/guestlogin").build();
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameid", 1);
        // a request without a callback fails quietly
        HttpRequest.getInstance().request(option, params, null);
        // The same request with empty params must also fail with REQUEST_EXCEPTION.
        HttpRequest.getInstance().request(option, new HashMap<>(), callback);
        HttpRequest.getInstance().request(option, params, callback);
        // Waits for two failures, one each from the two requests that have a callback; the request
        // without a callback adds none.
        ServerTestBase.await(() -> failures.size() >= 2);
        assertEquals(List.of(ErrorResult.REQUEST_EXCEPTION.getCode(), ErrorResult.REQUEST_EXCEPTION.getCode()), failures);
        // With no active network, the requests must fail with NETWORK_EXCEPTION instead; after
        // idle() it is the third code in the list.
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        HttpRequest.getInstance().request(option, params, null);
        HttpRequest.getInstance().request(option, params, callback);
        idle();
        assertEquals(ErrorResult.NETWORK_EXCEPTION.getCode(), (int) failures.get(2));
    }

    @Test
    public void fieldsListedAfterRepeatedHeadersAreDecoded() throws Exception {
        String[] body = new String[1];
        // Port 0 lets the system pick a free port; the socket binds to loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            HttpOption option = new HttpOption.Builder().setUrl("http://127.0.0.1:" + server.getLocalPort() + "/sdk/user").build();
            HttpRequest.getInstance().request(true, false, option, new HashMap<>(Map.of("gameid", 1)), new HttpRequestCallback() {
                @Override
                public void onSuccess(String content) {
                    body[0] = content;
                }

                @Override
                public void onFailed(int code, String message) {
                    body[0] = "failed";
                }

                @Override
                public void onFinish() {
                }
            });
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                // Reads and drops the request line and headers up to the blank line; the test
                // never reads the request body.
                while (!in.readLine().isEmpty()) {
                }
                // The body carries mobile AES-encoded, the form the client decodes for each field
                // named in DECRYPT-FIELD-LIST.
                byte[] json = new JSONObject().put("mobile", AESUtils.encode("13800138000")).toString().getBytes(StandardCharsets.UTF_8);
                // Two Set-Cookie headers come before DECRYPT-FIELD-LIST, so the client must still
                // find the list after a repeated header.
                socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nSet-Cookie: a=1\r\nSet-Cookie: b=2\r\nContent-Length: " + json.length
                        + "\r\nConnection: close\r\nDECRYPT-FIELD-LIST: mobile\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                socket.getOutputStream().write(json);
                // The socket stays open until the callback has the body, so the answer is not cut
                // short.
                ServerTestBase.await(() -> body[0] != null);
            }
        }
        // Passes only if the client decoded mobile back to the plain number.
        assertEquals("13800138000", new JSONObject(body[0]).getString("mobile"));
    }

    @Test
    public void appCheckReportsNoHookWhenNoneIsLoaded() throws Exception {
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        // on a device the context class loader is the app's dex loader
        Thread.currentThread().setContextClassLoader(new PathClassLoader("", before));
        String[] report = new String[1];
        try {
            // The report arrives later as JSON through the callback; with no hook loaded, the test
            // expects its result to be "-1".
            PlatformSdk.config().antiPlugging(game, result -> report[0] = result);
        } finally {
            // Restored in finally, so later tests keep the runner's loader even if antiPlugging
            // throws.
            Thread.currentThread().setContextClassLoader(before);
        }
        ServerTestBase.await(() -> report[0] != null);
        assertEquals("-1", new JSONObject(report[0]).getString("result"));
    }
}
