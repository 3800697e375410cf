/*
 * Tests account features against the server from ServerTestBase: guest profile edits, the web
 * pages for feedback and unregistering, real-name auth, a guest upgrade followed by nickname and
 * password changes, phone-verified safety checks, password resets, game records synced into the
 * saved account list, logout from the success page, and a custom avatar picked and cropped through
 * the system. Every login answer goes into codes through one shared callback, so tests tell
 * answers apart by counting. Verification codes are read from the server.
 */
package com.nortator.games.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.nortator.games.sdk.ServerTestBase;
import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountFeaturesTest extends ServerTestBase {
    /**
     * Holds one entry per callback call, in arrival order. JUnit creates a new test instance for
     * each method, so the list starts empty in every test.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final OnLoginCallback callback = (type, token, code, message) -> codes.add(code);
    /**
     * A one-element array lets lambdas store their result. Tests reset it to null before waiting
     * for a later answer.
     */
    private final UserInfo[] userInfo = new UserInfo[1];

    /**
     * Login type 0 is the guest login; LoginFlowTest checks that type 0 is saved after it. The
     * helper waits for exactly one answer, so call it only while codes is empty.
     */
    private AccountActivity loginAsGuest() throws Exception {
        DLLogin.sharedInstance().login(0, callback);
        AccountActivity account = openStarted(game);
        await(() -> codes.size() == 1);
        return account;
    }

    /**
     * Fills and sends a page with a phone, its code and a password.
     */
    private void sendPhonePage(AccountActivity account, String tag, String phone, String password) throws Exception {
        type(account, tag, "dl_sdk_acc_page_input_1", phone);
        // The old code is read before the request, so the wait below can tell a freshly sent code
        // from one left by an earlier send to the same phone.
        String oldCode = server.codeFor(phone);
        click(account, tag, "dl_sdk_acc_page_get_code");
        // The null check comes first because a phone with no code yet gives null.
        await(() -> server.codeFor(phone) != null && !server.codeFor(phone).equals(oldCode));
        type(account, tag, "dl_sdk_acc_page_input_2", server.codeFor(phone));
        // A null password serves pages that ask only for a phone and a code, such as
        // SAFETY_VERIFY.
        if (password != null) {
            type(account, tag, "dl_sdk_acc_page_input_3", password);
        }
        click(account, tag, "dl_sdk_acc_page_commit");
    }

    @Test
    public void guestProfileChangesComeBackFromTheServer() throws Exception {
        loginAsGuest();
        // The gender change lands in userInfo[0]. The slot is cleared before the avatar change, so
        // the second wait is for the avatar's answer and not a leftover from the gender change.
        DLAccount.sharedInstance().modifyUserGender(1, info -> userInfo[0] = info);
        await(() -> userInfo[0] != null);
        assertEquals(1, userInfo[0].getGender());
        userInfo[0] = null;
        DLAccount.sharedInstance().modifySystemAvatar("avatar-3", info -> userInfo[0] = info);
        await(() -> userInfo[0] != null);
        assertEquals("avatar-3", userInfo[0].getAvatar());
        // The avatar url is built on the server's address, so the chosen name was resolved by the
        // server.
        assertTrue(userInfo[0].getAvatarUrl().startsWith(server.url()));
    }

    @Test
    public void feedbackAndUnregisterOpenTheServersPages() throws Exception {
        loginAsGuest();
        DLAccount.sharedInstance().feedback();
        DLAccount.sharedInstance().unregister();
        List<String> opened = new ArrayList<>();
        // Each round takes one started intent and keeps it only if it is ACTION_VIEW, skipping
        // other starts, until two views have been seen. Feedback and unregister may arrive in
        // either order, so each check below looks in both slots.
        await(() -> {
            Intent intent = shadowOf(game).getNextStartedActivity();
            if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
                opened.add(intent.getDataString());
            }
            return opened.size() == 2;
        });
        assertTrue(opened.get(0).contains("/h5/feedback") || opened.get(1).contains("/h5/feedback"));
        assertTrue(opened.get(0).contains("/h5/unregister") || opened.get(1).contains("/h5/unregister"));
    }

    @Test
    public void realNameAuthReportsTheNewStatus() throws Exception {
        loginAsGuest();
        RealNameInfo[] result = new RealNameInfo[1];
        DLAccount.sharedInstance().authRealName(info -> result[0] = info);
        AccountActivity auth = openStarted(game);
        type(auth, "AUTH_REAL_NAME", "dl_sdk_acc_page_input_1", "张三");
        type(auth, "AUTH_REAL_NAME", "dl_sdk_acc_page_input_2", "110101199001011234");
        click(auth, "AUTH_REAL_NAME", "dl_sdk_acc_page_commit");
        await(() -> result[0] != null);
        // Status 1 appears both in the callback and in the local store, so the answer was saved as
        // well as reported.
        assertEquals(1, result[0].getStatus());
        assertEquals(1, SqliteUtils.getInstance().getRealNameInfo(game).getStatus());
    }

    @Test
    public void upgradedGuestChangesNickAndPasswordAndLogsInAgain() throws Exception {
        loginAsGuest();
        DLAccount.sharedInstance().upgradeGuest();
        AccountActivity upgrade = openStarted(game);
        // The upgrade page takes a phone, its code and a password, like registration.
        sendPhonePage(upgrade, "UPGRADE_GUEST", "13900139000", "first12");
        // The upgrade sends a second login answer and changes the saved login type from 0 to 1,
        // the type passed to login(1, ...) in the other phone tests.
        await(() -> codes.size() == 2);
        assertEquals(1, AccSharedUtils.getLoginType(game));

        DLAccount.sharedInstance().modifyUserNick(true, info -> userInfo[0] = info);
        AccountActivity nick = openStarted(game);
        type(nick, "MODIFY_USER_INFO", "dl_sdk_acc_page_input_1", "小鱼");
        click(nick, "MODIFY_USER_INFO", "dl_sdk_acc_page_commit");
        await(() -> userInfo[0] != null);
        assertEquals("小鱼", userInfo[0].getNick());

        DLAccount.sharedInstance().openAccountSafety();
        AccountActivity safety = openStarted(game);
        // The commit button on ACCOUNT_SAFETY leads to CHANGE_PWD in the same activity. The old
        // password first12 is then typed before the new one, second2.
        click(safety, "ACCOUNT_SAFETY", "dl_sdk_acc_page_commit");
        type(safety, "CHANGE_PWD", "dl_sdk_acc_page_input_1", "first12");
        type(safety, "CHANGE_PWD", "dl_sdk_acc_page_input_2", "second2");
        click(safety, "CHANGE_PWD", "dl_sdk_acc_page_commit");
        // CHANGE_PWD leaving the fragment manager is taken as the sign that the change went
        // through.
        await(() -> safety.getSupportFragmentManager().findFragmentByTag("CHANGE_PWD") == null);

        // a saved pass session logs in again by itself
        DLLogin.sharedInstance().login(callback);
        // The AccountActivity that login started must be built for the login to run. No page is
        // touched, and the third answer has to be a success.
        openStarted(game);
        await(() -> codes.size() == 3);
        assertEquals(ErrorResult.LOGIN_SUCCESS.getCode(), (int) codes.get(2));
    }

    private void register(AccountActivity account, String phone, String password) throws Exception {
        // Registration starts from COMMON_LOGIN, the first page shown after login(1, ...).
        click(account, "COMMON_LOGIN", "dl_sdk_acc_common_login_register");
        sendPhonePage(account, "REGISTER_COMMON", phone, password);
        // codes.size() > 0 only confirms that some answer came. When a second phone registers,
        // codes is already non-empty, so the wait relies on the saved login uid matching the id
        // stored for this phone.
        await(() -> codes.size() > 0 && AccSharedUtils.getLoginUid(game).equals(savedId(phone)));
    }

    /**
     * Scans the saved accounts by refId and returns null if none matches, which keeps the register
     * wait polling.
     */
    private String savedId(String refId) {
        for (AccountInfo info : SqliteUtils.getInstance().getAccList()) {
            if (info.getRefId().equals(refId)) {
                return info.getUserId();
            }
        }
        return null;
    }

    private void resetThroughThePhone(AccountActivity account, String phone, String password) throws Exception {
        // The reset path goes from COMMON_LOGIN to VERIFY_PHONE, then REST_PASSWORD, and ends on
        // SWITCH_ACCOUNT.
        click(account, "COMMON_LOGIN", "dl_sdk_acc_common_login_forget_pwd");
        type(account, "VERIFY_PHONE", "dl_sdk_acc_verify_input_phone_num", phone);
        String oldCode = server.codeFor(phone);
        click(account, "VERIFY_PHONE", "dl_sdk_acc_verify_get_code");
        // Unlike sendPhonePage, this wait has no null check, so the phone must already have a
        // code. Both callers register the phone first, which sends one.
        await(() -> !server.codeFor(phone).equals(oldCode));
        type(account, "VERIFY_PHONE", "dl_sdk_acc_verify_code", server.codeFor(phone));
        click(account, "VERIFY_PHONE", "dl_sdk_acc_verify_commit");
        await(() -> account.getSupportFragmentManager().findFragmentByTag("REST_PASSWORD") != null);
        type(account, "REST_PASSWORD", "dl_sdk_acc_reset_pwd_new_pwd", password);
        click(account, "REST_PASSWORD", "dl_sdk_acc_reset_pwd_commit");
        await(() -> account.getSupportFragmentManager().findFragmentByTag("SWITCH_ACCOUNT") != null);
    }

    /**
     * Taps the saved account with this phone in SWITCH_ACCOUNT and waits for the login's answer.
     */
    private int loginSaved(AccountActivity account, String phone) throws Exception {
        // The list is measured and laid out at 600 by 600 before its rows are read.
        ListView list = (ListView) page(account, "SWITCH_ACCOUNT", "dl_sdk_acc_switch_acc_listview");
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        int position = 0;
        // The loop has no end check, so the phone must be in the list.
        while (!((AccountInfo) list.getAdapter().getItem(position)).getRefId().equals(phone)) {
            position++;
        }
        // The size is taken before the tap, so codes.get(answers) is this login's own reply. For
        // example, with two earlier answers the method returns codes.get(2).
        int answers = codes.size();
        // getView builds a row bound to this position, and clicking its main layout fires that
        // row's listener.
        list.getAdapter().getView(position, null, list).findViewById(ResourcesUtil
                .getId("dl_sdk_acc_switch_acc_item_main_layout")).performClick();
        await(() -> codes.size() > answers);
        return codes.get(answers);
    }

    @Test
    public void safetyVerificationNeedsTheBoundPhoneAndTheCodeSentToIt() throws Exception {
        DLLogin.sharedInstance().login(1, callback);
        register(openStarted(game), "15700001111", "bound12");
        DLAccount.sharedInstance().openAccountSafety();
        AccountActivity safety = openStarted(game);
        // With a phone other than the bound one, CHANGE_BIND_MOBILE must be absent right after the
        // click; this is checked without waiting.
        click(safety, "ACCOUNT_SAFETY", "dl_sdk_acc_page_other");
        type(safety, "SAFETY_VERIFY", "dl_sdk_acc_page_input_1", "13912345678");
        type(safety, "SAFETY_VERIFY", "dl_sdk_acc_page_input_2", "123456");
        click(safety, "SAFETY_VERIFY", "dl_sdk_acc_page_commit");
        assertNull(safety.getSupportFragmentManager().findFragmentByTag("CHANGE_BIND_MOBILE"));
        type(safety, "SAFETY_VERIFY", "dl_sdk_acc_page_input_1", "15700001111");
        // Here the bound phone is given a made-up code, and the wait is for the toast 验证码错误
        // ("wrong verification code").
        type(safety, "SAFETY_VERIFY", "dl_sdk_acc_page_input_2", "000000");
        click(safety, "SAFETY_VERIFY", "dl_sdk_acc_page_commit");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(safety.getSupportFragmentManager().findFragmentByTag("CHANGE_BIND_MOBILE"));
        // Only the bound phone together with the code the server sent to it opens
        // CHANGE_BIND_MOBILE.
        sendPhonePage(safety, "SAFETY_VERIFY", "15700001111", null);
        await(() -> safety.getSupportFragmentManager().findFragmentByTag("CHANGE_BIND_MOBILE") != null);
    }

    @Test
    public void forgottenPasswordIsResetThroughThePhone() throws Exception {
        DLLogin.sharedInstance().login(1, callback);
        AccountActivity account = openStarted(game);
        register(account, "13700137000", "old1234");
        resetThroughThePhone(account, "13700137000", "new1234");
        // The saved entry logs in successfully after the reset to new1234.
        assertEquals(ErrorResult.LOGIN_SUCCESS.getCode(), loginSaved(account, "13700137000"));
    }

    @Test
    public void resettingAnotherSavedAccountLeavesTheLoggedInOnesPassword() throws Exception {
        DLLogin.sharedInstance().login(1, callback);
        AccountActivity account = openStarted(game);
        register(account, "13611112222", "oldpw1");
        // The second registration leaves 13622223333 as the logged-in account.
        register(account, "13622223333", "bpass22");
        resetThroughThePhone(account, "13611112222", "third33");
        // Resetting the first phone's password leaves the logged-in account's stored password at
        // bpass22, compared in AESUtils.encode form.
        assertEquals(AESUtils.encode("bpass22"), SqliteUtils.getInstance().getAccSafetyInfo(game).getPassword());
        assertEquals(ErrorResult.LOGIN_SUCCESS.getCode(), loginSaved(account, "13611112222"));
    }

    @Test
    public void gameRecordsAreSyncedOnceAndListedForSwitching() throws Exception {
        // The records are synced with login type 1 and a device id, and both are checked below
        // along with the two saved accounts.
        DLLogin.sharedInstance().syncRecordInfo(Arrays.asList(
                new AccountInfo("u1", "alice", "pw1", "Alice", ""),
                new AccountInfo("u2", "bob", "pw2", "Bob", "")), 1, "device-7");
        idle();
        assertEquals(2, SqliteUtils.getInstance().getAccList().size());
        assertEquals("device-7", PlatformSharedUtils.getDeviceId(game));
        assertEquals(1, AccSharedUtils.getLoginType(game));
        // The pause clears the repeat guard, so the second sync is not ignored as a repeat. It
        // still adds nothing: the list stays at 2 and carol is not saved.
        Thread.sleep(510);
        DLLogin.sharedInstance().syncRecordInfo(Arrays.asList(new AccountInfo("u3", "carol", "pw3", "C", "")), 1, "");
        idle();
        assertEquals(2, SqliteUtils.getInstance().getAccList().size());

        DLLogin.sharedInstance().login(1, callback);
        AccountActivity account = openStarted(game);
        ListView list = (ListView) page(account, "SWITCH_ACCOUNT", "dl_sdk_acc_switch_acc_listview");
        assertEquals(2, list.getAdapter().getCount());
        // Tapping row 1's delete button removes that account from the store straight away, leaving
        // one.
        list.getAdapter().getView(1, null, list).findViewById(com.nortator.games.sdk.core.utils.ResourcesUtil
                .getId("dl_sdk_acc_switch_acc_item_delete")).performClick();
        assertEquals(1, SqliteUtils.getInstance().getAccList().size());
    }

    @Test
    public void aSyncedAccountLogsInFromTheSwitchListOnTheSameLaunch() throws Exception {
        DLLogin.sharedInstance().login(1, callback);
        register(openStarted(game), "13900001111", "sync123");
        String userId = savedId("13900001111");
        // The registered account is removed from the store and added back through sync with its
        // plain password.
        SqliteUtils.getInstance().delete(userId);
        DLLogin.sharedInstance().syncRecordInfo(Arrays.asList(new AccountInfo(userId, "13900001111", "sync123", "S", "")), 1, "");
        // A second login in the same test run must succeed from the switch list using the synced
        // entry.
        DLLogin.sharedInstance().login(1, callback);
        assertEquals(ErrorResult.LOGIN_SUCCESS.getCode(), loginSaved(openStarted(game), "13900001111"));
    }

    @Test
    public void closingTheLandingPageCancelsAndSwitchingAccountLogsOut() throws Exception {
        AccountActivity account = loginAsGuest();
        // The success page's other button logs out, so codes holds the guest success at 0 and
        // LOGOUT at 1, and the LANDING page appears.
        click(account, "LOGIN_SUCCESS", "dl_sdk_acc_page_other");
        assertEquals(ErrorResult.LOGOUT.getCode(), (int) codes.get(1));
        assertNotNull(account.getSupportFragmentManager().findFragmentByTag("LANDING"));
        // Closing LANDING from its title bar sends LOGIN_CANCEL as the third answer.
        click(account, "LANDING", "dl_sdk_core_base_title_close");
        assertEquals(ErrorResult.LOGIN_CANCEL.getCode(), (int) codes.get(2));
    }

    @Test
    public void customAvatarGoesFromThePickedPictureToTheServer() throws Exception {
        loginAsGuest();
        // A 4 by 4 JPEG in the files directory serves as the cropped picture.
        File picture = new File(game.getFilesDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the system's media store, which keeps the cropped picture's path
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[]{picture.getAbsolutePath()});
                return cursor;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return Uri.withAppendedPath(uri, "1");
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        DLAccount.sharedInstance().modifyCustomAvatar(info -> userInfo[0] = info);
        idle();
        // The latest dialog is the picture-source chooser, and the album button is clicked in it.
        ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getId("dl_sdk_acc_camera_photo_album")).performClick();
        Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
        // Earlier for-result starts are skipped until the ACTION_PICK request, so a pick must be
        // among them.
        while (!Intent.ACTION_PICK.equals(pick.getAction())) {
            pick = shadowOf(game).getNextStartedActivityForResult().intent;
        }
        // The returned uri only has to look like a media row, because the registered provider
        // answers every query with the same picture.
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent[] crop = new Intent[1];
        // The crop request comes after the pick result is handled, so it is awaited rather than
        // read at once.
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
            if (next != null && "com.android.camera.action.CROP".equals(next.intent.getAction())) {
                crop[0] = next.intent;
            }
            return crop[0] != null;
        });
        // The crop result carries no data intent.
        shadowOf(game).receiveResult(crop[0], Activity.RESULT_OK, null);
        await(() -> userInfo[0] != null);
        // The /avatar/ path on the server's address shows that the picture was uploaded.
        assertTrue(userInfo[0].getAvatarUrl().startsWith(server.url() + "/avatar/"));
    }
}
