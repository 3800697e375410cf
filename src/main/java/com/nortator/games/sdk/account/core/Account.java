/*
 * Exposes the account SDK's public calls on a lazily created singleton. init stores the Activity
 * and its application Context in static fields and sets initSuccess, and the other public calls,
 * except onActivityResult, check that state before acting. Login, re-login, panel, upgrade,
 * safety, nickname and real-name calls mostly choose a page name and pass it to
 * AccUtils.startAccountActivity. The page depends on the requested or locally saved login type (0,
 * 1, 2, 4 or 5) and on which components AccConfig reports as present. Profile and web-page calls
 * go through AccountNetwork callbacks instead, and most public methods first drop a repeated tap
 * through a fast-double-click guard keyed by their own Code id.
 */
package com.nortator.games.sdk.account.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nortator.games.sdk.account.bean.AccountSafetyInfo;
import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.code.Code;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.interfaces.account.OnRealNameCallback;
import com.nortator.games.sdk.account.interfaces.account.OnUserInfoCallback;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.plugins.ChannelSdk;
import com.nortator.games.sdk.account.plugins.LoginWeChat;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.account.ui.dialog.CameraPhotoDialog;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.account.utils.BiUtils;
import com.nortator.games.sdk.account.utils.CameraPhotoUtils;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.ButtonUtils;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.util.List;

/**
 * Description: 账号核心接口
 */
public class Account {

    /**
     * Calling getInstance here is what blocks a second object. While SingleHolder is first being
     * initialised, its INSTANCE field is still null, so this first construction passes. Once
     * INSTANCE is set, any further construction, for example through reflection, sees a non-null
     * instance and throws.
     */
    private Account() {
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 Account 对象!");
        }
    }

    /**
     * Shared listener for the login flows. login, showLoginPanel and reLogin overwrite it before
     * their init checks, so it holds only the most recent caller's callback, even when that call
     * then fails.
     */
    public static OnLoginCallback loginCallback;
    /**
     * Set only by a successful pass of init, from mActivity. It is the application context, not
     * the Activity, and it is what the storage, network-check and shared-preference calls receive.
     */
    private static Context mContext;
    private static Activity mActivity;
    /**
     * Stays false until init finishes every step. It is reset to false on a null activity, on the
     * configuration error, or on any exception, and every guarded entry point returns early while
     * it is false.
     */
    private static boolean initSuccess;

    /*** 上传头像dialog-拍照和相册选择 */
    private CameraPhotoDialog dialog;
    /**
     * Written by modifyCustomAvatar and modifySystemAvatar before their init checks. The custom
     * avatar upload reports its result to this field; the system-avatar success handler reports to
     * its own parameter.
     */
    public static OnUserInfoCallback avatarCallback;

    /**
     * 获取单例
     *
     * @return
     */
    public static Account getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Holder idiom: the holder class is loaded on the first getInstance call, and JVM class
     * initialisation guarantees that INSTANCE is created once, even across threads.
     */
    private static class SingleHolder {
        private static Account INSTANCE = new Account();
    }

    public void init(Activity activity) {
        try {
            // A blocked repeat call returns without touching initSuccess, so the result of the
            // previous init stays in force.
            if (ButtonUtils.isFastDoubleClick(Code.ID_1.getId())) {
                return;
            }
            //上下文对象为空
            if (null == activity) {
                AccLog.ee("初始化传入上下文对象为空,初始化失败");
                initSuccess = false;
                return;
            }
            // When the account system is disabled in the platform config, the presence of the
            // common or wechat component is treated as a configuration error. Init aborts and
            // shows a toast on the passed activity.
            if (!PlatformSdk.config().isAccountEnable()) {
                if (AccConfig.commonExists() || AccConfig.wechatExists()) {
                    AccLog.ee("通行证或微信组件存在,是否星河账号体系配置错误,初始化失败");
                    PlatformUtils.showToast(activity, "星河账号体系配置错误，初始化失败");
                    initSuccess = false;
                    return;
                }
            }

            // The fields are assigned before the subsystem steps below, so a later exception still
            // leaves mActivity and mContext set while initSuccess ends up false.
            mActivity = activity;
            mContext = mActivity.getApplicationContext();

            //初始化数据库
            SqliteUtils.getInstance().initDB(mContext);
            //初始化BI埋点
            BiUtils.getInstance().init(mContext);
            //初始化微信登录SDK
            LoginWeChat.init(mActivity);
            //初始化Channel多平台SDK
            ChannelSdk.getInstance().init(mActivity);

            //加密历史数据
            AccUtils.encryptHistoryData(mContext);

            // Reached only after every step has returned. An exception in any step goes to the
            // catch, and steps already completed are not undone.
            initSuccess = true;
            AccLog.d("账号SDK初始化完成");
        } catch (Exception e) {
            initSuccess = false;
            AccLog.e("账号SDK初始化异常:" + e.toString());
        }
    }

    /**
     * 指定登录方式登录
     *
     * @param loginType
     * @param l
     */
    public void login(int loginType, OnLoginCallback l) {
        // Each public call uses its own Code id for the double-click guard, so calls of different
        // methods made close together do not block one another.
        if (ButtonUtils.isFastDoubleClick(Code.ID_3.getId())) {
            return;
        }
        // The requested type and the callback are recorded before the init check, so even a call
        // that fails here leaves nowLoginType and loginCallback set before AccUtils.loginFail
        // runs.
        AccConfig.nowLoginType = loginType;
        loginCallback = l;
        AccLog.i("自定义登录类型接口, loginType = " + loginType);

        if (!initSuccess || mActivity == null || mContext == null) {
            AccLog.e("SDK初始化失败或Activity对象为空，登录失败");
            AccUtils.loginFail();
            return;
        }

        // Without a network, this explicit-type login fails through loginFail. The saved-type
        // login shows the landing page instead.
        if (!HttpUtils.isNetworkConnected(mContext)) {
            PlatformUtils.showToastOne(mActivity, ErrorResult.NETWORK_EXCEPTION.getMessage());
            AccUtils.loginFail();
            return;
        }

        //通行证登录
        if (loginType == 1 && AccConfig.commonExists()) {
            // Each branch needs both the requested type and its component. For example, loginType
            // 1 without the common component skips to the later checks.
            AccUtils.startAccountActivity(mActivity, "COMMON_LOGIN", null);
            return;
        }
        //微信登录
        if (loginType == 2 && AccConfig.wechatExists()) {
            AccUtils.startAccountActivity(mActivity, "WECHAT_LOGIN", null);
            return;
        }
        //账号游客
        if (loginType == 0 && AccConfig.guestExists()) {
            AccUtils.startAccountActivity(mActivity, "CHANNEL_GUEST_LOGIN", null);
            return;
        }
        //Channel登录
        if (loginType == 4 && AccConfig.channelExists()) {
            // Type 4 opens no account page. It hands the stored callback straight to ChannelSdk.
            ChannelSdk.getInstance().login(loginCallback);
            return;
        }
        //通行证-授权码
        if (loginType == 5 && AccConfig.webcastExists()) {
            AccUtils.startAccountActivity(mActivity, "SWITCH_WEBCAST_ACCOUNT", null);
            return;
        }
        // When no type/component pair matches, for example loginType 3, the login fails.
        AccUtils.loginFail();
    }

    /**
     * 按上次登录方式登录
     *
     * @param l
     */
    public void login(OnLoginCallback l) {
        // Uses the login type saved in shared preferences rather than a requested one, and picks
        // between an auto-login page, a manual page and the landing page.
        if (ButtonUtils.isFastDoubleClick(Code.ID_4.getId())) {
            return;
        }
        loginCallback = l;
        if (!initSuccess || mActivity == null || mContext == null) {
            AccLog.e("SDK初始化失败或Activity对象为空，登录失败");
            AccUtils.loginFail();
            return;
        }

        if (!HttpUtils.isNetworkConnected(mContext)) {
            PlatformUtils.showToastOne(mActivity, ErrorResult.NETWORK_EXCEPTION.getMessage());
            // Offline, the landing page is opened, unlike login(int, l), which reports failure.
            startLandingPage();
            return;
        }
        //查询当前本地保存的登录方式
        AccConfig.nowLoginType = AccSharedUtils.getLoginType(mContext);

        //获取保存在本地的sdkToken
        String sdkToken = AccSharedUtils.getSdkToken(mContext);
        // An empty saved sdkToken means no session can be resumed. Each type then tries its own
        // saved data or falls back to the landing page.
        if (TextUtils.isEmpty(sdkToken)) {
            AccLog.e("本地没有SdkToken,上次登录方式 = " + AccConfig.nowLoginType);
            if (AccConfig.nowLoginType == 1 && AccConfig.commonExists()) {
                //获取保存的通行证账号
                List<AccountInfo> sqLiteList = SqliteUtils.getInstance().getAccList();
                //且用户设置可自动登录，则显示自动登录窗
                if (null != sqLiteList && sqLiteList.size() > 0 && PlatformSharedUtils.getCommonAuto(mActivity)) {
                    Bundle commonBundle = new Bundle();
                    // Only the first row returned by getAccList is offered for auto login. Its
                    // refId and password go into the bundle.
                    commonBundle.putString("LOGIN_ACCOUNT", sqLiteList.get(0).getRefId());
                    commonBundle.putString("PASSWORD", sqLiteList.get(0).getPassword());
                    AccUtils.startAccountActivity(mActivity, "COMMON_AUTO_LOGIN", commonBundle);
                    return;
                }
                AccLog.e("通行证自动登录,查询本地数据库账号为空");
                startLandingPage();
                return;
            }
            if (AccConfig.nowLoginType == 2 && AccConfig.wechatExists()) {
                // When the disAuth privacy tag is set, the wechat auto-login page is skipped in
                // favour of the landing page.
                if (PlatformSharedUtils.getDisAuthPrivacyTag(mActivity)) {
                    startLandingPage();
                    return;
                }
                AccUtils.startAccountActivity(mActivity, "WECHAT_AUTO_LOGIN", null);
                return;
            }
            if (AccConfig.nowLoginType == 0 && AccConfig.guestExists()) {
                //未启用账号体系时才直接游客登录
                if (!PlatformSdk.config().isAccountEnable()) {
                    AccUtils.startAccountActivity(mActivity, "CHANNEL_GUEST_LOGIN", null);
                    return;
                }
                startLandingPage();
                return;
            }
            if (AccConfig.nowLoginType == 4 && AccConfig.channelExists()) {
                AccUtils.startAccountActivity(mActivity, "CHANNEL_LOGIN", null);
                return;
            }
            if (AccConfig.nowLoginType == 5 && AccConfig.webcastExists()) {
                //获取保存的授权码账号
                List<AccountInfo> sqLiteList = SqliteUtils.getInstance().getWebcastAccList();
                //有账号且未设置隐私标识，则显示自动登录窗
                if (null != sqLiteList && sqLiteList.size() > 0 && !PlatformSharedUtils.getDisAuthPrivacyTag(mActivity)) {
                    Bundle commonBundle = new Bundle();
                    commonBundle.putString("WEBCAST_AUTH_CODE", sqLiteList.get(0).getPassword());
                    // Both keys carry the same stored password value from the first webcast row.
                    commonBundle.putString("PASSWORD", sqLiteList.get(0).getPassword());
                    AccLog.i("覆盖自动登录-授权码的登录 list:" + sqLiteList.size());
                    AccUtils.startAccountActivity(mActivity, "WEBCAST_AUTO_LOGIN", commonBundle);
                    return;
                }
                startLandingPage();
                return;
            }
            //以上如果判断都不成立,存在Channel则走Channel登录
            if (AccConfig.channelExists()) {
                AccConfig.nowLoginType = 4;
                AccUtils.startAccountActivity(mActivity, "CHANNEL_LOGIN", null);
                return;
            }
            startLandingPage();
        } else {
            // With a saved sdkToken, the guest and channel types keep their own pages, and the
            // remaining types resume through AUTO_LOGIN.
            AccLog.i("本地有SdkToken,上次登录方式 = " + AccConfig.nowLoginType);
            if (AccConfig.nowLoginType == 0 && AccConfig.guestExists()) {
                if (!PlatformSdk.config().isAccountEnable()) {
                    AccUtils.startAccountActivity(mActivity, "CHANNEL_GUEST_LOGIN", null);
                    return;
                }
                startLandingPage();
                return;
            }
            if (AccConfig.nowLoginType == 4 && AccConfig.channelExists()) {
                AccUtils.startAccountActivity(mActivity, "CHANNEL_LOGIN", null);
                return;
            }

            // Types 0 and 4 with their component present have already returned, so only their
            // missing-component halves can match here. A saved type outside 0, 1, 2, 4 and 5, such
            // as 3, matches no clause and goes on to AUTO_LOGIN.
            if ((AccConfig.nowLoginType == 0 && !AccConfig.guestExists())
                    || (AccConfig.nowLoginType == 1 && !AccConfig.commonExists())
                    || (AccConfig.nowLoginType == 2 && !AccConfig.wechatExists())
                    || (AccConfig.nowLoginType == 4 && !AccConfig.channelExists())
                    || (AccConfig.nowLoginType == 5 && !AccConfig.webcastExists())) {
                //展示着陆页
                AccLog.e("本地有SdkToken,但对应登录方式不存在,显示着陆页,LOGIN_TYPE=" + AccConfig.nowLoginType);
                startLandingPage();
                return;
            }
            AccUtils.startAccountActivity(mActivity, "AUTO_LOGIN", null);
        }
    }

    /**
     * 启动着陆页
     */
    private void startLandingPage() {
        // Every caller checks mActivity before reaching this point, and this method does not check
        // it again.
        AccUtils.startAccountActivity(mActivity, "LANDING", null);
    }

    /**
     * 显示登录面板
     *
     * @param needFinishGame
     * @param panelMsg
     * @param l
     */
    public void showLoginPanel(boolean needFinishGame, String panelMsg, OnLoginCallback l) {
        // Unlike the login calls, this one checks only initSuccess and mActivity, not mContext,
        // and it does no network check.
        if (ButtonUtils.isFastDoubleClick(Code.ID_6.getId())) {
            return;
        }
        loginCallback = l;
        if (!initSuccess || mActivity == null) {
            AccLog.e("SDK初始化失败或Activity对象为空，无法切换账号");
            AccUtils.loginFail();
            return;
        }
        Bundle bundle = new Bundle();
        // needFinishGame is passed under the IS_LOGIN key. The panel message is added only when
        // non-empty, so the page sees no LOGIN_PANEL_MSG key for a null or empty message.
        bundle.putBoolean("IS_LOGIN", needFinishGame);
        if (!TextUtils.isEmpty(panelMsg)) {
            bundle.putString("LOGIN_PANEL_MSG", panelMsg);
        }
        AccUtils.startAccountActivity(mActivity, "LANDING", bundle);
    }

    /**
     * 重新登录
     *
     * @param l
     */
    public void reLogin(OnLoginCallback l) {
        // Here the saved login type is loaded before the network check, so nowLoginType is
        // refreshed even when the call ends on the offline landing page.
        if (ButtonUtils.isFastDoubleClick(Code.ID_5.getId())) {
            return;
        }
        loginCallback = l;
        if (!initSuccess || mActivity == null || mContext == null) {
            AccLog.e("重新登录-SDK初始化失败或Activity对象为空，登录失败");
            AccUtils.loginFail();
            return;
        }

        //查询当前本地保存的登录方式
        AccConfig.nowLoginType = AccSharedUtils.getLoginType(mContext);

        if (!HttpUtils.isNetworkConnected(mContext)) {
            PlatformUtils.showToastOne(mActivity, ErrorResult.NETWORK_EXCEPTION.getMessage());
            startLandingPage();
            return;
        }

        // A saved type 2 opens the full wechat login, not its auto-login page, or the landing page
        // when the component is absent.
        if (AccConfig.nowLoginType == 2) {
            if (AccConfig.wechatExists()) {
                AccUtils.startAccountActivity(mActivity, "WECHAT_LOGIN", null);
                return;
            }
            AccLog.e("重新登录-微信登录不支持,显示着陆页");
            startLandingPage();
            return;
        }
        if (AccConfig.nowLoginType == 1) {
            if (AccConfig.commonExists()) {
                //查询本地账号安全信息
                AccountSafetyInfo accountSafetyInfo = SqliteUtils.getInstance().getAccSafetyInfo(mContext);
                if (null != accountSafetyInfo) {
                    Bundle reLoginBundle = new Bundle();
                    reLoginBundle.putString("LOGIN_ACCOUNT", accountSafetyInfo.getLoginAccount());
                    reLoginBundle.putString("PASSWORD", accountSafetyInfo.getPassword());
                    AccUtils.startAccountActivity(mActivity, "COMMON_RE_LOGIN", reLoginBundle);
                    return;
                }
                AccLog.e("重新登录-本地数据查询失败,显示着陆页");
                startLandingPage();
                return;
            }
            AccLog.e("重新登录-通行证登录不支持,显示着陆页");
            startLandingPage();
            return;
        }
        // Guest re-login does not check the guest component. It needs only the account system to
        // be disabled, and with it enabled a type 0 falls to the landing page at the end.
        if (AccConfig.nowLoginType == 0 && !PlatformSdk.config().isAccountEnable()) {
            AccLog.i("重新登录-Channel的本机账号(游客)登录");
            AccUtils.startAccountActivity(mActivity, "CHANNEL_GUEST_LOGIN", null);
            return;
        }
        if (AccConfig.nowLoginType == 4 && AccConfig.channelExists()) {
            AccLog.e("重新登录-Channel账号登录");
            ChannelSdk.getInstance().login(loginCallback);
            return;
        }
        if (AccConfig.nowLoginType == 5 && AccConfig.webcastExists()) {
            AccLog.i("重新登录-授权码的登录");
            //获取保存的授权码账号
            List<AccountInfo> sqLiteList = SqliteUtils.getInstance().getWebcastAccList();
            //且用户设置可自动登录，则显示自动登录窗
            if (null != sqLiteList && sqLiteList.size() > 0 && PlatformSharedUtils.getCommonAuto(mActivity)) {
                Bundle commonBundle = new Bundle();
                commonBundle.putString("WEBCAST_AUTH_CODE", sqLiteList.get(0).getPassword());
                commonBundle.putString("PASSWORD", sqLiteList.get(0).getPassword());
                AccUtils.startAccountActivity(mActivity, "WEBCAST_RE_LOGIN", commonBundle);
                return;
            }
        }
        // Reached by every unmatched case, including a webcast type with no saved rows or with
        // auto login turned off.
        startLandingPage();
    }

    /**
     * 同步记录珍贵的历史数据
     * 3个关键:账号+登录方式+唯一标识
     *
     * @param accountInfoList
     * @param type
     * @param id
     */
    public void syncRecordInfo(List<AccountInfo> accountInfoList, int type, String id) {
        // This import runs once per install. The sync flag is written at the end whatever was
        // received, so a first call with an empty list still blocks every later sync.
        if (ButtonUtils.isFastDoubleClick(Code.ID_2.getId())) {
            return;
        }
        if (!initSuccess || mContext == null) {
            AccLog.e("SDK初始化失败或Activity对象为空，无法同步数据");
            return;
        }

        //判断是否同步过历史数据,若有,则不再保存
        if (!AccSharedUtils.getSyncData(mContext)) {
            //首先保存账号（通行证账号和授权码账号）
            if (null != accountInfoList && accountInfoList.size() > 0) {
                AccLog.d("同步过来的账号个数:" + accountInfoList.size());
                // Accounts are stored only for types 5 and 1. With any other type the list is
                // ignored, but the type itself is still saved as the last login type below.
                if (type == 5) {
                    SqliteUtils.getInstance().syncWebcastAccounts(accountInfoList);
                } else if (type == 1) {
                    SqliteUtils.getInstance().syncCommonAccounts(accountInfoList);
                }
            } else {
                AccLog.e("同步账号数据为空，账号信息同步失败");
            }
            //保存用户上次使用的登录方式
            AccLog.i("游戏同步过来的登录方式 = " + type);
            AccSharedUtils.setLoginType(mContext, type);
            //保存游戏方传递的唯一标识(为空则不进行保存)
            String syncId = TextUtils.isEmpty(id) ? "" : id;
            AccLog.i("游戏同步过来的唯一标识=" + syncId);
            if (!TextUtils.isEmpty(syncId)) {
                PlatformSharedUtils.setDeviceId(mContext, syncId);
                PlatformSdk.config().setDeviceId(mContext);
            }
            //保存已经同步过的标识
            AccSharedUtils.setSyncData(mContext);
        } else {
            AccLog.e("游戏历史数据已同步过,本次同步无效.");
        }
    }

    /**
     * 注销账号
     */
    public void unregister() {
        if (ButtonUtils.isFastDoubleClick(Code.ID_14.getId())) {
            return;
        }
        if (!initSuccess || mActivity == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法打开账号注销页面");
            return;
        }
        // The account-deletion URL comes from the server. On success it opens in the portrait or
        // landscape web view, chosen by the platform's isVertical flag. On failure nothing is
        // shown to the user.
        AccountNetwork.getInstance().getUnregisterUrl(mActivity, new OnRequestCallback<String>() {
            @Override
            public void onRequestSuccess(String url, Bundle bundle) {
                if (PlatformSdk.config().isVertical()) {
                    //跳转到H5页面
                    AccUtils.startPortWebView(mActivity, url);
                } else {
                    AccUtils.startLandWebView(mActivity, url);
                }
            }

            @Override
            public void onRequestFailed(int code, String message) {
                //返回失败不用处理
            }
        });
    }

    /**
     * 意见反馈
     */
    public void feedback() {
        if (ButtonUtils.isFastDoubleClick(Code.ID_16.getId())) {
            return;
        }
        if (!initSuccess || mActivity == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法打开意见反馈页面");
            return;
        }
        // Same flow as unregister, with the feedback URL.
        AccountNetwork.getInstance().getFeedbackUrl(mActivity, new OnRequestCallback<String>() {
            @Override
            public void onRequestSuccess(String url, Bundle bundle) {
                if (PlatformSdk.config().isVertical()) {
                    //跳转到H5页面
                    AccUtils.startPortWebView(mActivity, url);
                } else {
                    AccUtils.startLandWebView(mActivity, url);
                }
            }

            @Override
            public void onRequestFailed(int code, String message) {
                //返回失败不用处理
            }
        });
    }

    /**
     * 通行证升级
     */
    public void upgradeGuest() {
        if (ButtonUtils.isFastDoubleClick(Code.ID_8.getId())) {
            return;
        }
        if (!initSuccess || mActivity == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法进行通行证升级");
            return;
        }
        // When the account system is disabled, the upgrade is refused with a toast before the
        // components are checked.
        if (!PlatformSdk.config().isAccountEnable()) {
            PlatformUtils.showToastOne(mActivity, "当前版本不支持该功能");
            return;
        }
        //游客和通行证组件都存在才支持升级
        if (AccConfig.guestExists() && AccConfig.commonExists()) {
            AccUtils.startAccountActivity(mActivity, "UPGRADE_GUEST", null);
            return;
        }
        PlatformUtils.showToastOne(mActivity, "该功能已关闭");
    }

    /**
     * 账号安全
     */
    public void openAccountSafety() {
        if (ButtonUtils.isFastDoubleClick(Code.ID_9.getId())) {
            return;
        }

        // The check covers mContext as well, because the saved login type and the safety record
        // are read through it.
        if (!initSuccess || mActivity == null || mContext == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法打开-账号安全-页面");
            return;
        }

        if (!PlatformSdk.config().isAccountEnable()) {
            PlatformUtils.showToastOne(mActivity, "当前版本不支持该功能");
            return;
        }

        //查询当前本地保存的登录方式
        int loginType = AccSharedUtils.getLoginType(mContext);
        //判断当前登录方式是否支持账号安全
        if (1 == loginType && AccConfig.commonExists()) {
            //取出本地用户的账号安全信息
            AccountSafetyInfo accountSafetyInfo = SqliteUtils.getInstance().getAccSafetyInfo(mContext);
            // The stored safety record is only checked for presence here. The ACCOUNT_SAFETY page
            // is opened without it in the bundle.
            if (null == accountSafetyInfo) {
                AccLog.e("账号安全接口->查询数据库信息为空");
                PlatformUtils.showToastOne(mActivity, "用户信息查询失败");
                return;
            }
            AccUtils.startAccountActivity(mActivity, "ACCOUNT_SAFETY", null);
            return;
        }
        // Reached for every type other than 1, and for type 1 without the common component. A
        // saved type 0 gets the upgrade prompt, and any other case gets the unavailable message.
        PlatformUtils.showToastOne(mActivity, 0 == loginType ? "当前账号为游客账号，请先升级" : "账号安全功能不可用");
    }

    /**
     * 修改用户昵称
     *
     * @param modifyUserNick
     */
    public void modifyUserNick(boolean modifyUserNick, OnUserInfoCallback l) {
        if (ButtonUtils.isFastDoubleClick(Code.ID_12.getId())) {
            return;
        }
        if (!initSuccess || mActivity == null || mContext == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法修改昵称");
            return;
        }

        //判断当前登录方式是否为游客,且开关开启,则提示游客请先升级
        AccLog.d("修改昵称,是否可以自定义昵称:" + modifyUserNick);
        int loginType = AccSharedUtils.getLoginType(mContext);
        // Guests are blocked only when the account system is enabled. With it disabled, a guest
        // can open the user-info page.
        if (loginType == 0 && PlatformSdk.config().isAccountEnable()) {
            PlatformUtils.showToastOne(mActivity, "当前账号为游客账号，请先升级");
            return;
        }
        // The callback is registered statically on AccountActivity before the page starts, so it
        // is in place when the page reports a change. A later call replaces it.
        AccountActivity.setOnUserInfoCallback(l);
        Bundle modifyBundle = new Bundle();
        // The boolean argument goes to the page as CAN_EDIT, which is all this method passes about
        // editing.
        modifyBundle.putBoolean("CAN_EDIT", modifyUserNick);
        AccUtils.startAccountActivity(mActivity, "MODIFY_USER_INFO", modifyBundle);
    }

    /**
     * 修改用户头像
     *
     * @param l
     */
    public void modifyCustomAvatar(OnUserInfoCallback l) {
        if (ButtonUtils.isFastDoubleClick(Code.ID_11.getId())) {
            return;
        }
        // The callback is stored before the init check, so even a call that fails on init replaces
        // the previously stored listener.
        avatarCallback = l;
        if (!initSuccess || mActivity == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法自定义头像");
            return;
        }

        if (null != mActivity) {
            //判断mActivity是否为running状态
            if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                // Each call builds a new dialog and replaces the field. The picked image comes
                // back through onActivityResult.
                dialog = new CameraPhotoDialog(mActivity);
                if (null != dialog && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * 修改系统头像
     *
     * @param filePath
     * @param l
     */
    public void modifySystemAvatar(String filePath, final OnUserInfoCallback l) {
        if (ButtonUtils.isFastDoubleClick(Code.ID_10.getId())) {
            return;
        }
        // The result goes to l, the listener passed with this call, even if another avatar call
        // replaces avatarCallback before the response arrives.
        avatarCallback = l;
        if (!initSuccess || mActivity == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法设置系统头像");
            return;
        }
        AccountNetwork.getInstance().modifySystemAvatar(mActivity, filePath, new OnRequestCallback<UserInfo>() {
            @Override
            public void onRequestSuccess(UserInfo userInfo, Bundle bundle) {
                //成功提示"修改成功"
                PlatformUtils.showToast(mActivity, "修改成功");
                // The success toast is shown even when no result is passed on, which happens when
                // the callback or the returned UserInfo is null.
                if (null != l && null != userInfo) {
                    //回调后续给游戏方,游戏方刷新设置头像
                    l.onResult(userInfo);
                } else {
                    AccLog.e("系统头像上传成功,但回调接口为空");
                }
            }

            @Override
            public void onRequestFailed(int code, String message) {
                //返回失败不用处理
            }
        });
    }

    /**
     * 修改用户性别
     *
     * @param gender
     * @param l
     */
    public void modifyUserGender(int gender, OnUserInfoCallback l) {
        if (ButtonUtils.isFastDoubleClick(Code.ID_13.getId())) {
            return;
        }
        if (!initSuccess || mActivity == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法修改性别");
            return;
        }

        // The gender value is forwarded unchanged to AccountNetwork. On success the callback
        // captured in this call, not a shared field, receives the returned UserInfo.
        AccountNetwork.getInstance().modifyUserGender(mActivity, gender, new OnRequestCallback<UserInfo>() {
            @Override
            public void onRequestSuccess(UserInfo userInfo, Bundle bundle) {
                //成功提示"修改成功"
                PlatformUtils.showToast(mActivity, "修改成功");
                if (null != l) {
                    //回调后续给游戏方,游戏方做出相关操作
                    l.onResult(userInfo);
                }
            }

            @Override
            public void onRequestFailed(int code, String message) {
                //返回失败不用处理
            }
        });
    }

    /**
     * 实名认证
     *
     * @param l
     */
    public void authRealName(OnRealNameCallback l) {
        if (ButtonUtils.isFastDoubleClick(Code.ID_7.getId())) {
            return;
        }
        if (!initSuccess || mActivity == null || mContext == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法打开实名相关页面");
            return;
        }

        //查询本地用户实名信息(status为0时打开实名认证页，否则打开实名结果页）
        RealNameInfo realName = SqliteUtils.getInstance().getRealNameInfo(mContext);
        if (null == realName) {
            AccLog.e("实名接口->查询数据库信息为空");
            PlatformUtils.showToastOne(mActivity, "实名信息查询失败");
            return;
        }
        // The callback is registered on AccountActivity before the page starts. The bundle carries
        // the saved sdkToken and the open-location value 3.
        AccountActivity.setOnRealNameCallback(l);
        Bundle bundle = new Bundle();
        bundle.putInt("OPEN_AUTH_LOCATION", 3);
        bundle.putString("SDK_TOKEN", AccSharedUtils.getSdkToken(mContext));
        String pageName = (realName.getStatus() == 0 ? "AUTH_REAL_NAME" : "REAL_NAME_RESULT");
        AccUtils.startAccountActivity(mActivity, pageName, bundle);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded with the activity stored by init, not with the caller's activity.
        // mActivity is not checked for null here, and no init check is made.
        CameraPhotoUtils.onActivityResult(mActivity, requestCode, resultCode, data);
    }
}
