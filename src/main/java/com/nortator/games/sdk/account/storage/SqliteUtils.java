/*
 * The accounts saved on this device, in SQLite.
 */
package com.nortator.games.sdk.account.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nortator.games.sdk.account.bean.AccountSafetyInfo;
import com.nortator.games.sdk.account.bean.ChangeDataBean;
import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.core.utils.AESUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over one SQLiteOpenHelper that holds one row per user id. initDB must run before any
 * other method, because helper is null until then. Methods taking a Context act on the row of the
 * uid that AccSharedUtils holds for the logged-in user, which createLoginResult saves on each
 * login.
 */
public class SqliteUtils {
    private static final String TABLE = "accounts";
    private static final SqliteUtils INSTANCE = new SqliteUtils();
    private SQLiteOpenHelper helper;

    public static SqliteUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Calling again closes the old helper and opens a new one. Using the application context keeps
     * the helper from holding an activity.
     */
    public void initDB(Context context) {
        if (helper != null) {
            helper.close();
        }
        // Version 1 with an empty onUpgrade. onCreate runs only for a new database, so a schema
        // change here would not reach existing installs without an upgrade step.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "dl_sdk_account.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // user_id is the primary key, which is what the replace and ignore conflict modes
                // below act on. encrypted defaults to 1 and gender to 2.
                db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT PRIMARY KEY, ref_id TEXT, password TEXT,"
                        + " nick_name TEXT, avatar_url TEXT, avatar TEXT, gender INTEGER DEFAULT 2,"
                        + " login_type INTEGER, mobile TEXT, real_name_status INTEGER DEFAULT 0,"
                        + " user_info_time INTEGER DEFAULT 0, user_info_cost INTEGER DEFAULT 0, coin INTEGER DEFAULT 0,"
                        + " encrypted INTEGER DEFAULT 1, update_time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * CONFLICT_REPLACE deletes the old row first. Columns not set here (gender, avatar,
     * user_info_time, user_info_cost, coin) therefore go back to their defaults on every new
     * insert for the same user.
     */
    public void insert(AccountInfo info, int loginType, String mobile, int realNameStatus) {
        // encrypted is 1, so the password is stored as given and encryptPasswords will not touch
        // it.
        ContentValues values = values(info, loginType, 1);
        values.put("mobile", mobile);
        values.put("real_name_status", realNameStatus);
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * update_time is stamped on every write through here, which is what orders list newest first.
     */
    private ContentValues values(AccountInfo info, int loginType, int encrypted) {
        ContentValues values = new ContentValues();
        values.put("user_id", info.getUserId());
        values.put("ref_id", info.getRefId());
        values.put("password", info.getPassword());
        values.put("nick_name", info.getNickName());
        values.put("avatar_url", info.getAvatarUrl());
        values.put("login_type", loginType);
        values.put("encrypted", encrypted);
        values.put("update_time", System.currentTimeMillis());
        return values;
    }

    /**
     * Returns rows of one login type, most recently written first. Try-with-resources closes the
     * cursor, and no match gives an empty list.
     */
    private List<AccountInfo> list(int loginType) {
        List<AccountInfo> list = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(TABLE,
                new String[]{"user_id", "ref_id", "password", "nick_name", "avatar_url"},
                "login_type = ?", new String[]{String.valueOf(loginType)}, null, null, "update_time DESC")) {
            while (c.moveToNext()) {
                list.add(new AccountInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        }
        return list;
    }

    /**
     * Login type 1, the pass accounts in AccConfig's numbering.
     */
    public List<AccountInfo> getAccList() {
        return list(1);
    }

    /**
     * Login type 5, the auth-code accounts in AccConfig's numbering.
     */
    public List<AccountInfo> getWebcastAccList() {
        return list(5);
    }

    /**
     * Returns an open cursor on the current user's row; each caller here closes it with
     * try-with-resources.
     */
    private Cursor current(Context context, String... columns) {
        return helper.getReadableDatabase().query(TABLE, columns, "user_id = ?",
                new String[]{AccSharedUtils.getLoginUid(context)}, null, null, null);
    }

    /**
     * Returns null when no row matches the saved uid, as do the two getters below.
     */
    public AccountSafetyInfo getAccSafetyInfo(Context context) {
        try (Cursor c = current(context, "ref_id", "password", "mobile")) {
            return c.moveToFirst() ? new AccountSafetyInfo(c.getString(0), c.getString(1), c.getString(2)) : null;
        }
    }

    public RealNameInfo getRealNameInfo(Context context) {
        try (Cursor c = current(context, "real_name_status")) {
            return c.moveToFirst() ? new RealNameInfo(c.getInt(0)) : null;
        }
    }

    public ChangeDataBean getChangeData(Context context) {
        try (Cursor c = current(context, "user_info_time", "user_info_cost", "coin")) {
            return c.moveToFirst() ? new ChangeDataBean(c.getLong(0), c.getLong(1), c.getLong(2)) : null;
        }
    }

    /**
     * When no row matches, nothing is updated and no error is raised. setRealNameStatus, setMobile
     * and updateUserInfo are therefore silent when the current user has no row.
     */
    private void updateCurrent(Context context, ContentValues values) {
        helper.getWritableDatabase().update(TABLE, values, "user_id = ?", new String[]{AccSharedUtils.getLoginUid(context)});
    }

    public void changePassword(Context context, String password) {
        changePassword(AccSharedUtils.getLoginUid(context), password);
    }

    /**
     * Writes the password as given and leaves the encrypted flag unchanged.
     */
    public void changePassword(String userId, String password) {
        ContentValues values = new ContentValues();
        values.put("password", password);
        helper.getWritableDatabase().update(TABLE, values, "user_id = ?", new String[]{userId});
    }

    public void setRealNameStatus(Context context, int status) {
        ContentValues values = new ContentValues();
        values.put("real_name_status", status);
        updateCurrent(context, values);
    }

    public void setMobile(Context context, String mobile) {
        ContentValues values = new ContentValues();
        values.put("mobile", mobile);
        updateCurrent(context, values);
    }

    public void updateUserInfo(Context context, UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("nick_name", userInfo.getNick());
        values.put("gender", userInfo.getGender());
        values.put("avatar", userInfo.getAvatar());
        values.put("avatar_url", userInfo.getAvatarUrl());
        values.put("user_info_time", userInfo.getTime());
        values.put("user_info_cost", userInfo.getCost());
        values.put("coin", userInfo.getCoin());
        updateCurrent(context, values);
    }

    public void delete(String userId) {
        helper.getWritableDatabase().delete(TABLE, "user_id = ?", new String[]{userId});
    }

    /**
     * Accounts handed over by the game come with plain passwords; encryptPasswords encodes them once stored.
     */
    public void syncCommonAccounts(List<AccountInfo> list) {
        sync(list, 1);
    }

    public void syncWebcastAccounts(List<AccountInfo> list) {
        sync(list, 5);
    }

    /**
     * CONFLICT_IGNORE keeps any row already saved, so a handed-over account never overwrites a
     * local one. New rows are marked encrypted 0, and encryptPasswords then encodes them. For
     * example, a list with saved user A and new user B leaves A unchanged and stores B's password
     * encoded with encrypted set to 1.
     */
    private void sync(List<AccountInfo> list, int loginType) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (AccountInfo info : list) {
            db.insertWithOnConflict(TABLE, null, values(info, loginType, 0), SQLiteDatabase.CONFLICT_IGNORE);
        }
        encryptPasswords();
    }

    /**
     * Runs over every row with encrypted 0, not only the ones just synced. Setting the flag to 1
     * together with the new password means each password is encoded once.
     */
    public void encryptPasswords() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try (Cursor c = db.query(TABLE, new String[]{"user_id", "password"}, "encrypted = ?", new String[]{"0"}, null, null, null)) {
            while (c.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("password", AESUtils.encode(c.getString(1)));
                values.put("encrypted", 1);
                db.update(TABLE, values, "user_id = ?", new String[]{c.getString(0)});
            }
        }
    }
}
