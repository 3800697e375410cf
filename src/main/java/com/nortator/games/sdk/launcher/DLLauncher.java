/*
 * Static entry points a host activity calls to open privacy web pages, read and write the
 * clipboard, record the privacy agreement flag, show or remove a shade overlay, start the
 * disauthorize flow and get a launcher intent. Page methods initialise PrivacyConfig from the
 * application context on first use, then hand a URL to MyUtils.startWebView. Clipboard calls first
 * check the stored clipboard permission. When it is off, they show a tip dialog whose button leads
 * to the permission dialog. One ShadeViewUtils instance is kept in a static field between the show
 * and remove calls.
 */
package com.nortator.games.sdk.launcher;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.config.DLLauncherPageType;
import com.nortator.games.sdk.launcher.config.PrivacyConfig;
import com.nortator.games.sdk.launcher.interfaces.DLDisauthorizeCallback;
import com.nortator.games.sdk.launcher.ui.CommonDialog;
import com.nortator.games.sdk.launcher.utils.LauncherSharedUtils;
import com.nortator.games.sdk.launcher.utils.MyUtils;
import com.nortator.games.sdk.launcher.utils.ShadeViewUtils;

public class DLLauncher {

    /**
     * Set by showShadeImageView and cleared by removeShadeImageView; null whenever no overlay is
     * being tracked.
     */
    private static ShadeViewUtils shadeViewUtils;

    /**
     * 显示隐私协议界面
     *
     * @param activity
     */
    public static void showPage(Activity activity, DLLauncherPageType type) {
        // PrivacyConfig is initialised lazily, once, before any page is opened.
        if (!PrivacyConfig.isInit){
            PrivacyConfig.init(activity.getApplicationContext());
        }
        // The URL comes straight from the enum constant, so the configured overrides used by the
        // private page methods below do not apply here.
        MyUtils.startWebView(activity, type.getUrl());
    }

    public static void showPermissionView(final Activity activity) {
        MyUtils.showPermissionDialog(activity);
    }

    private static void showPrivacyAgreement(Activity activity) {
        if (!PrivacyConfig.isInit){
            PrivacyConfig.init(activity.getApplicationContext());
        }
        // A null or empty configured URL falls back to the enum's default; the two methods below
        // follow the same rule with their own config field and enum constant.
        MyUtils.startWebView(activity, TextUtils.isEmpty(PrivacyConfig.policyUrl) ? DLLauncherPageType.POLICY.getUrl() : PrivacyConfig.policyUrl);
    }

    private static void showPrivacyGuide(Activity activity) {
        if (!PrivacyConfig.isInit){
            PrivacyConfig.init(activity.getApplicationContext());
        }
        MyUtils.startWebView(activity, TextUtils.isEmpty(PrivacyConfig.privacyGuideUrl) ? DLLauncherPageType.PRIVACY_GUIDE.getUrl() : PrivacyConfig.privacyGuideUrl);
    }


    private static void showPrivacyGuideChildren(Activity activity) {
        if (!PrivacyConfig.isInit){
            PrivacyConfig.init(activity.getApplicationContext());
        }
        MyUtils.startWebView(activity, TextUtils.isEmpty(PrivacyConfig.privacyGuideChildrenUrl) ? DLLauncherPageType.PRIVACY_CHILDREN.getUrl() : PrivacyConfig.privacyGuideChildrenUrl);
    }

    /**
     * 复制文字
     *
     * @param activity
     * @param text
     */
    public static boolean copyText(Activity activity, String text) {

        // When the permission is off nothing is copied: the user sees the tip dialog and the
        // caller gets false.
        if (PlatformSharedUtils.getClipBoardPermission(activity)) {
            return MyUtils.copyContentToClipBoard(activity, text);
        } else {
            //提示裁切板关闭
            showClipBoardCloseTipDialog(activity);
            return false;
        }
    }

    /**
     * 获得剪切板的内容
     *
     * @param activity
     */
    public static String getCopyText(Activity activity) {
        if (PlatformSharedUtils.getClipBoardPermission(activity)) {
            return MyUtils.getClipBoardContent(activity);
        } else {
            //提示裁切板关闭
            showClipBoardCloseTipDialog(activity);
            // An empty string, not null, is returned when the permission is off.
            return "";
        }
    }


    /**
     * 裁切板提示窗
     *
     * @param activity
     */
    private static void showClipBoardCloseTipDialog(Activity activity) {

        //提示裁切板关闭
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        // The negative label is empty and a close control is shown; only the positive button acts,
        // opening the same permission dialog as showPermissionView.
        builder.setContent("\u5f53\u524d\u526a\u5207\u677f\u6743\u9650\u5904\u4e8e\u5173\u95ed\u72b6\u6001\uff0c\u65e0\u6cd5\u83b7\u53d6\u526a\u5207\u677f\u5185\u5bb9\uff0c\u8bf7\u5148\u6253\u5f00\u76f8\u5e94\u6743\u9650\u3002")
                .setNegativeText("")
                .setIsShowClose(true)
                .setPositiveText("\u524d\u5f80\u6253\u5f00")
                .setOnClickListener(new CommonDialog.OnCommonClickListener() {
                    @Override
                    public void onClickNegativeBtn() {
                    }

                    @Override
                    public void onClickPositiveBtn() {
                        MyUtils.showPermissionDialog(activity);
                    }
                }).build().show();
    }

    public static void setPrivacyCheckBox(Activity activity, int flag) {
        // Any nonzero flag is stored as agreed and zero as not agreed; for example flag 2 stores
        // true.
        LauncherSharedUtils.setPrivacyIsAgree(activity, flag != 0);
    }

    public static void showShadeImageView(Activity activity) {
        // Resources are initialised with this activity before the overlay is built, and each call
        // replaces the stored instance with a new one.
        ResourcesUtil.init(activity);
        shadeViewUtils = new ShadeViewUtils();
        shadeViewUtils.showShadeImageView(activity);
    }

    public static void removeShadeImageView() {
        // The null check makes a call before any show, or a repeated call, do nothing; clearing
        // the field afterwards means a second call cannot remove again.
        if (shadeViewUtils != null) {
            shadeViewUtils.removeShadeImageView();
            shadeViewUtils = null;
        }
    }

    /**
     * Both the tip and the later outcome are handled by MyUtils, which receives the caller's
     * callback.
     */
    public static void disauthorize(Activity activity, DLDisauthorizeCallback callback){
        MyUtils.showDisauthorizeTip(activity, callback);
    }

    public static Intent getLauncherIntent() {
        return MyUtils.getLauncherIntent();
    }
}
