/*
 * Hosts the account SDK's login, real-name and account-safety screens as fragments inside one
 * activity, choosing what to start from the "LOGIN_PAGE" string in the "LOGIN_PARAMS" bundle of
 * the launching intent. onCreate and onNewIntent read that bundle and either start a login helper
 * directly or call switchDialog. switchDialog reuses a fragment already registered under the tag,
 * builds a new one, or hands the tag to a login plugin, then passes the result to
 * AccUtils.addBeginTransaction. The login helpers receive this activity as their
 * FragmentHandleAble and report back through loginSuccess, showLoading, dismissLoading,
 * finishActivity and the other overrides. The loading dialog instance and the isShowLoading flag
 * are shared between showLoading, dismissLoading, switchDialog's "LOADING" case and the helpers it
 * is passed to.
 */
package com.nortator.games.sdk.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.account.bean.LoginBean;
import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.interfaces.account.OnRealNameCallback;
import com.nortator.games.sdk.account.interfaces.account.OnUserInfoCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.plugins.ChannelSdk;
import com.nortator.games.sdk.account.plugins.LoginCommon;
import com.nortator.games.sdk.account.plugins.LoginGuest;
import com.nortator.games.sdk.account.plugins.LoginWeChat;
import com.nortator.games.sdk.account.plugins.LoginWebcast;
import com.nortator.games.sdk.account.ui.accountsafety.AccountSafetyFragment;
import com.nortator.games.sdk.account.ui.accountsafety.BindMobileFragment;
import com.nortator.games.sdk.account.ui.accountsafety.ChangeBindMobileFragment;
import com.nortator.games.sdk.account.ui.accountsafety.ChangePasswordFragment;
import com.nortator.games.sdk.account.ui.accountsafety.SafetyVerifyFragment;
import com.nortator.games.sdk.account.ui.accountsafety.SetAccountFragment;
import com.nortator.games.sdk.account.ui.accountsafety.SetAccountTipFragment;
import com.nortator.games.sdk.account.ui.auth.AuthCloseTipFragment;
import com.nortator.games.sdk.account.ui.auth.AuthFragment;
import com.nortator.games.sdk.account.ui.auth.AuthResultFragment;
import com.nortator.games.sdk.account.ui.fragment.LoadingDialogFragment;
import com.nortator.games.sdk.account.ui.fragment.LoginFragment;
import com.nortator.games.sdk.account.ui.fragment.LoginSuccessFragment;
import com.nortator.games.sdk.account.ui.fragment.ModifyUserInfoFragment;
import com.nortator.games.sdk.account.ui.fragment.ModifyUserInfoTipFragment;
import com.nortator.games.sdk.account.ui.fragment.ReLoginFragment;
import com.nortator.games.sdk.account.ui.fragment.RegisterFragment;
import com.nortator.games.sdk.account.ui.fragment.ServiceErrorFragment;
import com.nortator.games.sdk.account.ui.fragment.SuitableAgeFragment;
import com.nortator.games.sdk.account.ui.tip.LoginFreezeFragment;
import com.nortator.games.sdk.account.ui.tip.PasswordErrorTip;
import com.nortator.games.sdk.account.ui.tip.TipFragment;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.base.BaseActivity;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

public class AccountActivity extends BaseActivity implements FragmentHandleAble {

    /**
     * Static, so they are class-wide rather than per activity instance: a later setter replaces an
     * earlier callback. While null, realNameResult and modifyUserNickSuccess skip the call.
     */
    private static OnRealNameCallback onRealNameCallback;
    private static OnUserInfoCallback onUserInfoCallback;

    public static void setOnRealNameCallback(OnRealNameCallback onRealNameCallback) {
        AccountActivity.onRealNameCallback = onRealNameCallback;
    }

    public static void setOnUserInfoCallback(OnUserInfoCallback onUserInfoCallback) {
        AccountActivity.onUserInfoCallback = onUserInfoCallback;
    }

    /**
     * Recreated in onCreate and onNewIntent and handed to the login helpers; switchDialog shows
     * this same instance for "LOADING", so the text set in showLoading appears on the dialog that
     * is displayed.
     */
    private LoadingDialogFragment loadingDialog;
    /**
     * Set once showLoading has requested the dialog, so a second showLoading before the dialog is
     * attached cannot add it twice; cleared by dismissLoading and onDestroy.
     */
    private boolean isShowLoading = false;
    /**
     * The latest intent's "LOGIN_PARAMS" bundle. The Webcast login cases in switchDialog pass this
     * field to the helper, not the extra argument they were given.
     */
    private Bundle loginBundle;
    /**
     * Lets only the first "TIP_RE_LOGIN" request, when the stored IS_LOGIN flag is false, start a
     * silent reLogin; once cleared, every later request shows ReLoginFragment.
     */
    private boolean isFirstAccountAutoLogin = true;

    /**
     * onCreate handles these six tags with direct login calls; any other LOGIN_PAGE value is
     * treated as a fragment tag and passed to switchDialog.
     */
    private static final String AUTO_LOGIN = "AUTO_LOGIN";//自动登录
    private static final String COMMON_AUTO_LOGIN = "COMMON_AUTO_LOGIN";//非多乐账号体系的自动登录
    private static final String COMMON_RE_LOGIN = "COMMON_RE_LOGIN";//非多乐账号体系的重新登录
    private static final String COMMON_LOGIN = "COMMON_LOGIN";//非多乐账号体系的正常登录
    private static final String CHANNEL_LOGIN = "CHANNEL_LOGIN";//渠道登录
    private static final String CHANNEL_GUEST_LOGIN = "CHANNEL_GUEST_LOGIN";//非多乐账号体系的渠道游客登录

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialogFragment();
        // Without a LOGIN_PARAMS bundle, onCreate starts nothing and the activity stays empty.
        loginBundle = getIntent().getBundleExtra("LOGIN_PARAMS");
        if (loginBundle != null) {
            String tag = loginBundle.getString("LOGIN_PAGE", "");
            AccLog.d("AccountActivity--->loginBundle=" + loginBundle.toString());
            // Stays -1 for tags outside the six constants. Example: "REGISTER_COMMON" matches no
            // case, so dialogType is -1 and the final else calls switchDialog("REGISTER_COMMON",
            // loginBundle). The "" default keeps the String switch from receiving null.
            int dialogType = -1;
            switch (tag) {
                case AUTO_LOGIN:
                    dialogType = 0;
                    break;
                case COMMON_AUTO_LOGIN:
                    dialogType = 1;
                    break;
                case COMMON_RE_LOGIN:
                    dialogType = 2;
                    break;
                case COMMON_LOGIN:
                    dialogType = 3;
                    break;
                case CHANNEL_GUEST_LOGIN:
                    dialogType = 4;
                    break;
                case CHANNEL_LOGIN:
                    dialogType = 5;
                    break;
            }
            if (dialogType == 0) {//多乐的自动登陆
                // For these login types the landing page is drawn first, with the privacy section
                // off, so it sits behind the automatic login.
                if (AccConfig.nowLoginType == 1 ||
                        AccConfig.nowLoginType == 5 ||
                        AccConfig.nowLoginType == 2) {
                    updateLandingState(false);
                }
                AccountNetwork.getInstance().autoLogin(AccountActivity.this, loadingDialog, loginBundle, this, new OnRequestCallback<LoginBean>() {
                    @Override
                    public void onRequestSuccess(LoginBean data, Bundle extra) {

                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorMsg) {
                        AccLog.e("自动登录失败:" + (TextUtils.isEmpty(errorMsg) ? "" : errorMsg) + ",errorCode:" + errorCode);
                        // On failure the landing page is redrawn for manual login, with the
                        // privacy section shown for every error code except -124. The success
                        // branch does nothing here.
                        updateLandingState(errorCode != -124);
                    }
                });
            } else if (dialogType == 1) {//非多乐系统的自动登录
                // The landing page is drawn without privacy before the automatic login starts;
                // re-login and normal login below skip this step.
                updateLandingState(false);
                LoginCommon.getInstance().login(AccountActivity.this, loadingDialog, loginBundle, this);
            } else if (dialogType == 2 || dialogType == 3) {
                LoginCommon.getInstance().login(AccountActivity.this, loadingDialog, loginBundle, this);
            } else if (dialogType == 4) {
                // A null loading dialog is passed here. If the guest login fails, the activity
                // closes instead of falling back to a page.
                LoginGuest.getInstance().guestLogin(AccountActivity.this, null, loginBundle, this, new OnRequestCallback() {
                    @Override
                    public void onRequestSuccess(Object data, Bundle extra) {

                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorMsg) {
                        AccLog.e("非多乐账号体系的游客登录失败:" + (TextUtils.isEmpty(errorMsg) ? "" : errorMsg));
                        finishActivity();
                    }
                });
            } else if (dialogType == 5) {
                // AccConfig.channelAutoLogin is static, so only a CHANNEL_LOGIN that finds it
                // false draws the landing page and starts the channel SDK login. While the flag
                // stays true, a later CHANNEL_LOGIN does nothing here.
                if (!AccConfig.channelAutoLogin) {
                    AccConfig.channelAutoLogin = true;
                    switchDialog("LANDING", loginBundle);
                    ChannelSdk.getInstance().login(AccountActivity.this, Account.loginCallback);
                }
            } else {
                switchDialog(tag, loginBundle);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new parameters rather than
        // the ones from onCreate.
        setIntent(intent);
        // A loading dialog still shown is closed, then a fresh dialog replaces the previous
        // instance, so showLoading and dismissLoading act only on the new one.
        dismissLoading();
        loadingDialog = new LoadingDialogFragment();
        if (intent != null) {
            AccLog.i("AccountActivity-onNewIntent()");
            loginBundle = intent.getBundleExtra("LOGIN_PARAMS");
            if (loginBundle != null) {
                String dialogType = loginBundle.getString("LOGIN_PAGE", "");
                // Unlike onCreate, only COMMON_RE_LOGIN is special-cased here. Example:
                // "COMMON_LOGIN" arriving through onNewIntent matches no switchDialog case (when
                // no fragment has that tag) and ends up in LoginCommon.switchDialog.
                if (COMMON_RE_LOGIN.equals(dialogType)) {
                    LoginCommon.getInstance().login(AccountActivity.this, loadingDialog, loginBundle, this);
                } else {
                    switchDialog(dialogType, loginBundle);
                }
            }
        } else {
            AccLog.i("AccountActivity-onNewIntent(),intent为空");
        }
    }

    @Override
    public void switchDialog(String tag, Bundle extra) {
        Fragment targetFragment = null;
        // A fragment already registered under this tag is reused, except for the two cases below,
        // where a new one is built.
        Fragment targetFragmentFromManager = getSupportFragmentManager().findFragmentByTag(tag);
        // A missing bundle is replaced so the put and get calls below cannot fail on null.
        if (extra == null) {
            extra = new Bundle();
        }
        if (targetFragmentFromManager != null) {
            // An existing TIP is replaced only for the two anti-addiction codes; for any other
            // code the existing TIP instance is reused. getInt returns 0 when ERROR_CODE is
            // absent.
            if ("TIP".equals(tag)) {
                int freeze = extra.getInt("ERROR_CODE");
                //防沉迷
                if (freeze == ErrorResult.REMAIN_GAME_TIME.getCode() || freeze == ErrorResult.NO_GAME_TIME.getCode()) {
                    AccUtils.closeFragment(this, "TIP");
                    targetFragmentFromManager = new TipFragment();
                }
            } else if ("LANDING".equals(tag)) {
                //页面的toast消息
                PlatformUtils.showToast(AccountActivity.this, extra.getString("LOGIN_PANEL_MSG", ""));
                // LANDING always gets a new LoginFragment even when one exists, so
                // updateLandingState can redraw it with new arguments.
                targetFragmentFromManager = new LoginFragment();
                // The message is shown once as a toast and cleared, so the fragment receives an
                // empty LOGIN_PANEL_MSG.
                extra.putString("LOGIN_PANEL_MSG", "");
            }
            targetFragment = targetFragmentFromManager;
        } else {
            AccLog.d("tag = " + tag);
            switch (tag) {
                case "LANDING":// 登录页面
                    //页面的toast消息
                    PlatformUtils.showToast(AccountActivity.this, extra.getString("LOGIN_PANEL_MSG", ""));
                    targetFragment = new LoginFragment();
                    extra.putString("LOGIN_PANEL_MSG", "");
                    break;
                case "REGISTER_COMMON":// 注册页面
                case "UPGRADE_GUEST":// 游客转正
                    extra.putString("ACCOUNT_PAGE_TAG", tag);
                    targetFragment = new RegisterFragment();
                    break;
                case "TIP_LOGIN_FREEZE":// 账号冻结提示
                    targetFragment = new LoginFreezeFragment();
                    break;
                case "TIP":// 提示类型Fragment
                    targetFragment = new TipFragment();
                    break;
                case "TIP_SERVICE_BUSY_ERROR":// 服务繁忙提示
                    targetFragment = new ServiceErrorFragment();
                    break;
                case "LOADING":// LOADING
                    // Falls back to a new dialog when loadingDialog is null, as it can be after
                    // onDestroy has dropped it.
                    targetFragment = loadingDialog;
                    if (targetFragment == null) {
                        targetFragment = new LoadingDialogFragment();
                    }
                    break;
                case "TIP_RE_LOGIN":// 重新登录
                    // The stored IS_LOGIN value defaults to false and is cast to boolean. When
                    // reLogin runs, no fragment is built and targetFragment stays null.
                    if (isFirstAccountAutoLogin && !(boolean) PlatformSharedUtils.get(AccountActivity.this, "IS_LOGIN", false)) {
                        isFirstAccountAutoLogin = false;
                        DLLogin.sharedInstance().reLogin(Account.loginCallback);
                    } else {
                        targetFragment = new ReLoginFragment();
                    }
                    break;
                case "LOGIN_SUCCESS":// 登录成功
                    targetFragment = new LoginSuccessFragment();
                    break;
                case "PASSWORD_ERROR_TIP":// 密码错误提示
                    targetFragment = new PasswordErrorTip();
                    break;
                case "SUITABLE_AGE":// 适龄提示页
                    targetFragment = new SuitableAgeFragment();
                    break;
                case "MODIFY_USER_INFO":// 修改用户信息页面
                    targetFragment = new ModifyUserInfoFragment();
                    break;
                case "MODIFY_USER_INFO_TIP":// 信息完整提示页面
                    targetFragment = new ModifyUserInfoTipFragment();
                    break;
                case "TIP_CLOSE_AUTH":// 关闭实名认证提示
                    targetFragment = new AuthCloseTipFragment();
                    break;
                case "AUTH_REAL_NAME":// 实名认证
                    targetFragment = new AuthFragment();
                    break;
                case "REAL_NAME_RESULT":// 实名认证结果
                    targetFragment = new AuthResultFragment();
                    break;

                // The plugin cases from here to WEBCAST_RE_LOGIN build no fragment here; they
                // leave targetFragment null and hand the work to the plugin.
                case "WEBCAST_LOGIN":
                case "SWITCH_WEBCAST_ACCOUNT":
                    LoginWebcast.getInstance().switchDialog(AccountActivity.this, tag, extra);
                    break;
                case "GUEST_LOGIN"://非多乐账号体系的游客登录
                    LoginGuest.getInstance().login(AccountActivity.this, extra);
                    break;
                case "WECHAT_LOGIN"://微信登录界面
                    LoginWeChat.login(AccountActivity.this, this);
                    break;
                case "WECHAT_AUTO_LOGIN":// 微信自动登录
                    updateLandingState(false);
                    LoginWeChat.login(AccountActivity.this, this);
                    break;
                case "WEBCAST_AUTO_LOGIN":// Webcast自动登录
                    // No break: WEBCAST_AUTO_LOGIN draws the landing page without privacy and then
                    // falls through to the same Webcast login as WEBCAST_RE_LOGIN.
                    updateLandingState(false);
                case "WEBCAST_RE_LOGIN":// Webcast重新登录
                    LoginWebcast.getInstance().login(AccountActivity.this, loadingDialog, loginBundle, this);
                    break;

                // 账号安全
                case "ACCOUNT_SAFETY":// 账号安全页
                    targetFragment = new AccountSafetyFragment();
                    break;
                case "CHANGE_PWD":// 修改密码
                    targetFragment = new ChangePasswordFragment();
                    break;
                case "SAFETY_VERIFY":// 安全验证
                    targetFragment = new SafetyVerifyFragment();
                    break;
                case "BIND_MOBILE":// 绑定手机
                    targetFragment = new BindMobileFragment();
                    break;
                case "CHANGE_BIND_MOBILE":// 换绑手机
                    targetFragment = new ChangeBindMobileFragment();
                    break;
                case "SET_ACCOUNT":// 设置账号
                    targetFragment = new SetAccountFragment();
                    break;
                case "SET_ACCOUNT_TIP":// 设置账号提示
                    targetFragment = new SetAccountTipFragment();
                    break;

                default:
                    // Any tag not listed above, including ones reaching here from onNewIntent, is
                    // handed to LoginCommon together with its bundle.
                    LoginCommon.getInstance().switchDialog(AccountActivity.this, tag, extra);
                    break;
            }
        }
        // Runs for every path, including those that left targetFragment null.
        AccUtils.addBeginTransaction(AccountActivity.this, targetFragment, tag, extra);
    }

    @Override
    public void finishActivity() {
        // Guards against calling finish twice when several helpers report failure.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void realNameResult(RealNameInfo realNameInfo) {
        if (onRealNameCallback != null) {
            onRealNameCallback.onResult(realNameInfo);//调用外面的实名信息回调返回
        }
    }

    @Override
    public void loginSuccess(Bundle extra) {
        // extra must be non-null. The game is notified with VERIFY_TOKEN before any page change.
        AccLog.e("SDK登录成功:" + extra.toString());
        //登录成功回调
        AccUtils.loginCallback(0, extra.getString("VERIFY_TOKEN"), ErrorResult.LOGIN_SUCCESS.getCode(),
                ErrorResult.LOGIN_SUCCESS.getMessage());
        // With the account feature enabled the success page is shown; otherwise the bundle is
        // emptied and the activity closes at once.
        if (PlatformSdk.config().isAccountEnable()) {
            switchDialog("LOGIN_SUCCESS", extra);
        } else {
            extra.clear();
            this.finish();
        }
    }

    @Override
    public void modifyUserNickSuccess(UserInfo userInfo) {
        AccLog.e("修改昵称成功");
        if (onUserInfoCallback != null) {
            onUserInfoCallback.onResult(userInfo);
        }
    }

    @Override
    public void showLoading(String msg) {
        // All five checks must pass. isShowLoading blocks a repeat call in the gap after the
        // fragment is committed but before isAdded turns true. The text is set before the dialog
        // is shown.
        if (loadingDialog != null && !loadingDialog.isVisible() && !loadingDialog.isAdded() && !isShowLoading && !isFinishing()) {
            loadingDialog.setTipText(msg);
            switchDialog("LOADING", null);
            isShowLoading = true;
        }
    }

    @Override
    public void dismissLoading() {
        // Once the dialog is added it is dismissed, even if it has not been drawn yet.
        if (isShowLoading && loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
            isShowLoading = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the channel SDK can finish login flows it started from this
        // activity.
        ChannelSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        AccLog.d("AccountActivity onDestroy()");
        // The flag is reset unconditionally, but the dialog is dismissed and dropped only when the
        // activity is neither finishing nor destroyed. The platform-level loader is dismissed
        // either way.
        isShowLoading = false;
        if (loadingDialog != null && !isFinishing() && !isDestroyed()) {
            if (loadingDialog.isVisible()) {
                loadingDialog.dismissAllowingStateLoss();
            }
            loadingDialog = null;
        }
        PlatformSdk.dismissLoading();
        super.onDestroy();
    }

    /**
     * 更新登陆界面的状态
     */
    public void updateLandingState(boolean isShowPrivacy) {
        // The bundle carries only IS_SHOW_PRIVACY, so switchDialog builds a fresh LoginFragment
        // and shows an empty toast message.
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_SHOW_PRIVACY", isShowPrivacy);
        switchDialog("LANDING", bundle);
    }

}
