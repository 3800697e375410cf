/*
 * Helpers for the account screens. They open AccountActivity on a named page, add and dismiss
 * dialog-fragment pages, close AccountActivity once its last page is gone, pass login results to
 * Account.loginCallback, and wire small input behaviours. They also save logged-in accounts
 * through SqliteUtils. The delayed tasks all run through one handler on the main looper, so the
 * fragment checks and dismissals happen on the UI thread.
 */
package com.nortator.games.sdk.account.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.plugins.LoginCommon;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class AccUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void startAccountActivity(Activity activity, String page, Bundle bundle) {
        // The caller's bundle is used as it is rather than copied, so it also gains the LOGIN_PAGE
        // entry.
        Bundle params = bundle == null ? new Bundle() : bundle;
        params.putString("LOGIN_PAGE", page);
        Intent intent = new Intent(activity, AccountActivity.class);
        // With SINGLE_TOP, an AccountActivity already on top receives this intent through
        // onNewIntent instead of a second instance being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("LOGIN_PARAMS", params);
        activity.startActivity(intent);
    }

    public static void startPortWebView(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void startLandWebView(Activity activity, String url) {
        // Landscape takes the same path as portrait: both open the url in whichever app handles
        // ACTION_VIEW.
        startPortWebView(activity, url);
    }

    /**
     * Shows a page under its tag, with the bundle as its arguments; a null page shows nothing.
     */
    public static void addBeginTransaction(FragmentActivity activity, Fragment fragment, String tag, Bundle bundle) {
        // Nothing is committed to a missing or finishing activity.
        if (fragment == null || activity == null || activity.isFinishing()) {
            return;
        }
        // FragmentManager throws when the same fragment instance is added twice, so an
        // already-shown page is left alone.
        if (fragment.isAdded()) {
            return;
        }
        // setArguments throws once the fragment's state is saved, so in that case the fragment
        // keeps the arguments it already has.
        if (!fragment.isStateSaved()) {
            fragment.setArguments(bundle == null ? new Bundle() : bundle);
        }
        // The page is added by tag with no container, which suits dialog fragments. Allowing state
        // loss lets the commit go through even after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, tag).commitAllowingStateLoss();
    }

    public static void closeFragment(FragmentActivity activity, String tag) {
        if (activity == null) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Only a DialogFragment found under the tag is dismissed; any other fragment under that
        // tag stays.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    public static void closeAllFragment(Activity activity) {
        if (activity instanceof FragmentActivity) {
            // Every dialog page in the activity's support fragment manager is dismissed; fragments
            // that are not dialogs stay.
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Closes the account activity once no page is left on it.
     */
    public static void checkFragmentFinishActivity(final Activity activity, final String from) {
        // Only AccountActivity is ever finished here; any other activity, such as the game's own,
        // is left open.
        if (!(activity instanceof AccountActivity)) {
            return;
        }
        // The 100 ms delay gives pending dismissals time to run, so pages that are closing already
        // count as removed or removing when the check runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                for (Fragment fragment : fm.getFragments()) {
                    // Any page that is still added and not being removed keeps the activity open.
                    if (fragment.isAdded() && !fragment.isRemoving()) {
                        return;
                    }
                }
                AccLog.d(from + "->没有页面了,关闭AccountActivity");
                ((AccountActivity) activity).finishActivity();
            }
        }, 100);
    }

    /**
     * The page closes 200 ms later on the main thread, with state loss allowed in case the
     * activity has saved its state by then.
     */
    public static void delayedDismiss(final DialogFragment fragment) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.dismissAllowingStateLoss();
            }
        }, 200);
    }

    /**
     * Back goes to the previous page; close shuts every page.
     */
    public static void setTitleClick(DialogFragment fragment, View v, Activity activity) {
        // The view ids are resolved by name at run time. A click on any other view does nothing.
        if (v.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_back")) {
            fragment.dismissAllowingStateLoss();
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_close")) {
            closeAllFragment(activity);
        }
    }

    public static void switchCommonLogin(FragmentHandleAble handleAble, Bundle bundle) {
        if (handleAble instanceof FragmentActivity) {
            // Nothing happens unless the handler is itself a FragmentActivity, which then serves
            // as both the host and the callback target.
            LoginCommon.getInstance().login((FragmentActivity) handleAble, null, bundle, handleAble);
        }
    }

    public static void showLoading(FragmentHandleAble handleAble, String msg) {
        if (handleAble != null) {
            handleAble.showLoading(msg);
        }
    }

    public static void dismissLoading(FragmentHandleAble handleAble) {
        if (handleAble != null) {
            handleAble.dismissLoading();
        }
    }

    /**
     * When no login callback is registered, the result is only logged and never delivered.
     */
    public static void loginCallback(int type, String verifyToken, int code, String message) {
        if (Account.loginCallback != null) {
            Account.loginCallback.onResult(type, verifyToken, code, message);
        } else {
            AccLog.e("登录回调为空");
        }
    }

    public static void loginFail() {
        // Reports login type 0, an empty token, and LOGIN_FAIL's code -1 with its message.
        loginCallback(0, "", ErrorResult.LOGIN_FAIL.getCode(), ErrorResult.LOGIN_FAIL.getMessage());
    }

    /**
     * 138****8000 for an 11-digit phone; other text stays as it is.
     */
    public static String maskPhone(String phone) {
        // For example, 13800138000 becomes "138" + "****" + "8000": substring(7) keeps the last
        // four digits. Null and any other length come back unchanged.
        if (phone != null && phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    /**
     * True when the account is letters and digits only.
     */
    public static boolean isValidAccount(String account) {
        // matches must cover the whole string, and "+" needs at least one character, so "" and
        // "abc_1" are both rejected.
        return account != null && account.matches("[A-Za-z0-9]+");
    }

    public static void showOrHidePassword(CheckBox checkBox, final EditText editText) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                editText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end of the text after the transformation changes.
                editText.setSelection(editText.getText().length());
            }
        });
    }

    public static void setCheckBoxPadding(Context context, CheckBox checkBox) {
        // Converts 8 dp to pixels and truncates, so a density of 2.0 gives 16 px and 1.5 gives 12
        // px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        checkBox.setPadding(padding, 0, padding, 0);
    }

    /**
     * Saves the logged-in account with the login type in use.
     */
    public static void insertDao(Context context, Bundle bundle) {
        // Missing string keys are stored as empty strings. The login type comes from
        // AccConfig.nowLoginType, not from the bundle. REAL_NAME_STATUS is read as a long,
        // defaulting to 0, and narrowed to int.
        SqliteUtils.getInstance().insert(new AccountInfo(bundle.getString("USER_ID", ""),
                bundle.getString("LOGIN_ACCOUNT", ""), bundle.getString("PASSWORD", ""),
                bundle.getString("NICK_NAME", ""), bundle.getString("AVATAR_URL", "")),
                AccConfig.nowLoginType, bundle.getString("MOBILE", ""), (int) bundle.getLong("REAL_NAME_STATUS"));
    }

    public static void encryptHistoryData(Context context) {
        SqliteUtils.getInstance().encryptPasswords();
    }
}
