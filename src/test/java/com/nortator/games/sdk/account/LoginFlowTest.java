/*
 * Tests the login paths against the server from ServerTestBase: guest login, phone registration
 * followed by password login, WeChat authorisation and WeChat profile sync. It also covers the
 * login panel and a guest re-login, which must reach the same account activity and leave it on its
 * landing page. One callback records each answer's code and token in parallel lists.
 */
package com.nortator.games.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nortator.buyuhd.wxapi.WXEntryActivity;
import com.nortator.games.sdk.ServerTestBase;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.wechatlogin.DLLoginWeChat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginFlowTest extends ServerTestBase {
    private final List<Integer> codes = new ArrayList<>();
    private final List<String> tokens = new ArrayList<>();
    /**
     * Both lists are appended together, so index n of each belongs to the n-th answer.
     */
    private final OnLoginCallback callback = (type, token, code, message) -> {
        codes.add(code);
        tokens.add(token);
    };

    @Test
    public void guestLoginSavesTheSessionAndReportsSuccess() throws Exception {
        // Type 0 is the guest login; the saved type is checked as 0 below.
        DLLogin.sharedInstance().login(0, callback);
        openStarted(game);
        await(() -> !codes.isEmpty());
        assertEquals(ErrorResult.LOGIN_SUCCESS.getCode(), (int) codes.get(0));
        // The token handed to the game carries the server's verify- prefix. The SDK's own token is
        // saved separately and must not be empty.
        assertTrue(tokens.get(0).startsWith("verify-"));
        assertNotEquals("", AccSharedUtils.getSdkToken(game));
        assertEquals(0, AccSharedUtils.getLoginType(game));
    }

    @Test
    public void registeredPhoneLogsInWithItsPasswordOnly() throws Exception {
        DLLogin.sharedInstance().login(1, callback);
        AccountActivity account = openStarted(game);
        // a request answered before the loading dialog is drawn still closes it
        account.showLoading("");
        // Posting dismissLoading puts it on the main queue behind whatever showLoading queued, and
        // idle then runs both in order.
        new Handler(Looper.getMainLooper()).post(account::dismissLoading);
        idle();
        assertNull(account.getSupportFragmentManager().findFragmentByTag("LOADING"));
        click(account, "COMMON_LOGIN", "dl_sdk_acc_common_login_register");
        type(account, "REGISTER_COMMON", "dl_sdk_acc_page_input_1", "13800138000");
        click(account, "REGISTER_COMMON", "dl_sdk_acc_page_get_code");
        await(() -> server.codeFor("13800138000") != null);
        type(account, "REGISTER_COMMON", "dl_sdk_acc_page_input_2", server.codeFor("13800138000"));
        type(account, "REGISTER_COMMON", "dl_sdk_acc_page_input_3", "secret1");
        click(account, "REGISTER_COMMON", "dl_sdk_acc_page_commit");
        await(() -> codes.size() == 1);
        assertEquals(ErrorResult.LOGIN_SUCCESS.getCode(), (int) codes.get(0));
        // The first saved account's refId is the registered phone.
        assertEquals("13800138000", SqliteUtils.getInstance().getAccList().get(0).getRefId());

        type(account, "COMMON_LOGIN", "dl_sdk_acc_common_login_acc", "13800138000");
        type(account, "COMMON_LOGIN", "dl_sdk_acc_common_login_pwd", "wrong12");
        click(account, "COMMON_LOGIN", "dl_sdk_acc_common_login_commit");
        // A fixed wait is used here instead of await because the check is that nothing arrives: a
        // wrong password adds no answer.
        Thread.sleep(1000);
        idle();
        assertEquals(1, codes.size());
        type(account, "COMMON_LOGIN", "dl_sdk_acc_common_login_pwd", "secret1");
        click(account, "COMMON_LOGIN", "dl_sdk_acc_common_login_commit");
        await(() -> codes.size() == 2);
        assertEquals(ErrorResult.LOGIN_SUCCESS.getCode(), (int) codes.get(1));
    }

    @Test
    public void weChatAuthorisationLogsIn() throws Exception {
        // Type 2 is the WeChat login. AccountActivity is built first, and the WeChat entry intent
        // is taken after it.
        DLLogin.sharedInstance().login(2, callback);
        openStarted(game);
        Intent auth = shadowOf(game).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), auth.getComponent().getClassName());
        // Building the entry activity with that intent does what happens when control returns to
        // it; the login then reports success and saves type 2.
        Robolectric.buildActivity(WXEntryActivity.class, auth).setup();
        await(() -> !codes.isEmpty());
        assertEquals(ErrorResult.LOGIN_SUCCESS.getCode(), (int) codes.get(0));
        assertEquals(2, AccSharedUtils.getLoginType(game));
    }

    @Test
    public void weChatInfoSyncUpdatesTheLoggedInUser() throws Exception {
        // The guest test's steps, assertions included, serve as setup, so codes already holds one
        // answer.
        guestLoginSavesTheSessionAndReportsSuccess();
        UserInfo[] synced = new UserInfo[1];
        DLLoginWeChat.sharedInstance().syncWeChatInfo(info -> synced[0] = info);
        idle();
        // The latest dialog is taken as the sync confirm, and its sync button starts the WeChat
        // entry activity built on the next line.
        ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getId("dl_sdk_wechat_sync_data_sync")).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        await(() -> synced[0] != null);
        // The synced nickname begins with 微信用户 ("WeChat user").
        assertTrue(synced[0].getNick().startsWith("微信用户"));
    }

    @Test
    public void loginPanelAndGuestReLoginShowTheLandingPage() throws Exception {
        guestLoginSavesTheSessionAndReportsSuccess();
        // The message passed to the panel, 请先登录 ("please log in first"), has to appear as a toast
        // while LANDING is shown.
        DLLogin.sharedInstance().showLoginPanel(true, "请先登录", callback);
        idle();
        ActivityController<AccountActivity> panel =
                Robolectric.buildActivity(AccountActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(panel.get().getSupportFragmentManager().findFragmentByTag("LANDING"));
        // A loading page is shown first, so the test can check that the re-login clears it.
        panel.get().showLoading("");
        idle();
        DLLogin.sharedInstance().reLogin(callback);
        idle();
        // the activity is singleTop, so the new start reaches it as a new intent
        panel.newIntent(shadowOf(game).getNextStartedActivity());
        idle();
        // After the new intent, LOADING is gone and LANDING is shown again.
        assertNull(panel.get().getSupportFragmentManager().findFragmentByTag("LOADING"));
        assertNotNull(panel.get().getSupportFragmentManager().findFragmentByTag("LANDING"));
    }
}
