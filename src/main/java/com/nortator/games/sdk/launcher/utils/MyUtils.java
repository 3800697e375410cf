/*
 * Launcher helpers: they open web pages and the settings page, show the permission and
 * privacy-withdrawal dialogs, record privacy state in the platform preferences, build the intent
 * that returns to the game activity, and read or write the clipboard. Both dialogs are
 * CommonDialog instances whose listener does the work, so their effects happen only when a button
 * is pressed. Withdrawal writes two preference flags that LauncherSharedUtils and
 * PlatformSharedUtils read back.
 */
package com.nortator.games.sdk.launcher.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.launcher.interfaces.DLDisauthorizeCallback;
import com.nortator.games.sdk.launcher.ui.CommonDialog;

public class MyUtils {

    public static void startWebView(Activity activity, String url) {
        // Hands the URL to whatever app handles ACTION_VIEW; if none is installed, startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Explains why a permission is needed and leads to the app's system settings page.
     */
    public static void showPermissionDialog(final Activity activity) {
        new CommonDialog.Builder(activity)
                .setContent("请在系统设置中打开本应用的相应权限。")
                .setNegativeText("取消")
                .setPositiveText("去设置")
                .setOnClickListener(new CommonDialog.OnCommonClickListener() {
                    @Override
                    public void onClickNegativeBtn() {
                    }

                    @Override
                    public void onClickPositiveBtn() {
                        // Opens this package's details page in system settings, where the user can
                        // grant the permission by hand.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                }).build().show();
    }

    /**
     * Asks whether to withdraw the privacy agreement; withdrawing records it and tells the caller.
     */
    public static void showDisauthorizeTip(final Activity activity, final DLDisauthorizeCallback callback) {
        new CommonDialog.Builder(activity)
                .setContent("撤回隐私协议授权后将无法继续使用游戏服务，确定撤回吗？")
                .setNegativeText("取消")
                .setPositiveText("确定撤回")
                .setOnClickListener(new CommonDialog.OnCommonClickListener() {
                    @Override
                    public void onClickNegativeBtn() {
                        // The callback receives false when the user keeps the agreement.
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }

                    @Override
                    public void onClickPositiveBtn() {
                        // Both flags are written before the callback runs: PRIVACY_IS_AGREE is
                        // cleared, and DIS_AUTH_PRIVACY_TAG, which getDisAuthPrivacyTag reads, is
                        // set to true.
                        LauncherSharedUtils.setPrivacyIsAgree(activity, false);
                        PlatformSharedUtils.putAndApply(activity, "DIS_AUTH_PRIVACY_TAG", true);
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                }).build().show();
    }

    public static void setPrivacyVersion(Context context, String version) {
        // The version is stored as a string under PRIVACY_VERSION.
        PlatformSharedUtils.putAndApply(context, "PRIVACY_VERSION", version);
    }

    public static Intent getLauncherIntent() {
        Activity game = PlatformSdk.getGameActivity();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // With no game activity known, the intent carries only the main action and launcher
        // category and names no component.
        if (game != null) {
            // Naming the game activity's class in its own package makes the intent explicit, so it
            // starts that activity directly.
            intent.setClassName(game, game.getClass().getName());
        }
        return intent;
    }

    public static boolean copyContentToClipBoard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clipboard service gives false; otherwise the copy is reported as done.
        if (cm == null) {
            return false;
        }
        // "text" is the clip's label, not its content.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    public static String getClipBoardContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns an empty string when there is no clipboard service, no clip, or a clip with no
        // items.
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
        // getText is null for an item that holds only a URI or an intent, which also gives an
        // empty string.
        return text == null ? "" : text.toString();
    }
}
