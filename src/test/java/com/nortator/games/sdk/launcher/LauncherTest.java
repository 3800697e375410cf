package com.nortator.games.sdk.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.nortator.buyuhd.AppActivity;
import com.nortator.games.sdk.ServerTestBase;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.config.DLLauncherPageType;
import com.nortator.games.sdk.launcher.network.LauncherNetwork;
import com.nortator.games.sdk.launcher.utils.LauncherSharedUtils;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * ServerTestBase waits out the dialog buttons' guard against a repeat click on the same id, which
 * holds across tests too, before it starts the game.
 */
public class LauncherTest extends ServerTestBase {
    @Test
    public void clipboardWorksOnlyWithItsPermission() {
        assertTrue(DLLauncher.copyText(game, "invite-42"));
        assertEquals("invite-42", DLLauncher.getCopyText(game));
        // Storing false under CLIPBOARD_PERMISSION blocks both directions: reading gives an empty
        // string, and writing gives false and shows a dialog.
        PlatformSharedUtils.putAndApply(game, "CLIPBOARD_PERMISSION", false);
        assertEquals("", DLLauncher.getCopyText(game));
        assertFalse(DLLauncher.copyText(game, "other"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void privacyPageOpensItsAddress() {
        // POLICY carries its own address, which must come back as the data of the started activity
        // intent.
        DLLauncher.showPage(game, DLLauncherPageType.POLICY);
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(DLLauncherPageType.POLICY.getUrl(), intent.getDataString());
    }

    @Test
    public void permissionViewLeadsToTheAppSettings() {
        DLLauncher.showPermissionView(game);
        // The positive button of the launcher's common dialog, which must start the settings
        // intent.
        ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getId("dl_sdk_launcher_common_dialog_positive")).performClick();
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        // The system page for this app's details, addressed by a package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + game.getPackageName(), intent.getDataString());
    }

    @Test
    public void launcherIntentStartsTheGame() {
        assertEquals(AppActivity.class.getName(), DLLauncher.getLauncherIntent().getComponent().getClassName());
    }

    @Test
    public void agreementFlagAndDisauthorizeAreStored() {
        // The test expects the value 2 to store agreement with the privacy terms.
        DLLauncher.setPrivacyCheckBox(game, 2);
        assertTrue(LauncherSharedUtils.getPrivacyIsAgree(game));
        Boolean[] result = new Boolean[1];
        DLLauncher.disauthorize(game, b -> result[0] = b);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming must revoke: the callback gets true, agreement is cleared and the disauth tag
        // is set.
        dialog.findViewById(ResourcesUtil.getId("dl_sdk_launcher_common_dialog_positive")).performClick();
        assertTrue(result[0]);
        assertFalse(LauncherSharedUtils.getPrivacyIsAgree(game));
        assertTrue(PlatformSharedUtils.getDisAuthPrivacyTag(game));
    }

    @Test
    public void shadeCoversTheGameUntilRemoved() {
        ViewGroup content = game.findViewById(android.R.id.content);
        int children = content.getChildCount();
        DLLauncher.showShadeImageView(game);
        assertEquals(children + 1, content.getChildCount());
        DLLauncher.removeShadeImageView();
        // A second removal, with no shade showing, must change nothing, so the child count returns
        // to its start and goes no lower.
        DLLauncher.removeShadeImageView();
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void privacyVersionIsStoredOnlyForAGameAndChannelTheServerKnows() throws Exception {
        // Sends the privacy request to the server's /support/ysxy path.
        PlatformSharedUtils.putAndApply(game, "PRIVACY_VERSION_URL", server.url() + "/support/ysxy");
        // The server knows a version only for another channel, so nothing may be stored and the
        // read must give the default empty string.
        server.setPrivacyVersion(PlatformSdk.config().gameId(), "other-channel", "7");
        requestPrivacyVersion();
        assertEquals("", PlatformSharedUtils.get(game, "PRIVACY_VERSION", ""));
        server.setPrivacyVersion(PlatformSdk.config().gameId(), PlatformSdk.config().channel(), "3");
        requestPrivacyVersion();
        assertEquals("3", PlatformSharedUtils.get(game, "PRIVACY_VERSION", ""));
    }

    /**
     * Waits until the request's answer has been handed to its callback, which logs it.
     */
    private void requestPrivacyVersion() throws InterruptedException {
        // Counts the logged answers before the request; the wait ends when one more appears, and
        // the assert fails if more than one came.
        int answers = answersLogged();
        LauncherNetwork.getInstance().doGetPrivacyVersion(game);
        await(() -> answersLogged() > answers);
        assertEquals(answers + 1, answersLogged());
    }

    private static int answersLogged() {
        // Counts only lines under the DL_SDK_LAUNCHER tag that begin with this text.
        return (int) ShadowLog.getLogsForTag("DL_SDK_LAUNCHER").stream()
                .filter(log -> log.msg.startsWith("请求隐私协议版本号成功: code = 0 ;")).count();
    }
}
