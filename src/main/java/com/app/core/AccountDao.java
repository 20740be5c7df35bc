/*
 * Stores and reads login accounts in the account table, one row per uid, opening a writable
 * database through DatabaseHelper on every call. saveAccount writes the full row, inserting it or
 * overwriting the existing one. updatePassword and updateToken change only an existing row and do
 * nothing for an unknown uid. Every write stamps the row with the current time in milliseconds, so
 * queryAllAccounts lists the most recently saved or updated account first.
 */
package com.app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

public class AccountDao {
    // 查询所有账号的Cursor
    public static Cursor queryAllAccounts() {
        SQLiteDatabase db = new DatabaseHelper(SdkUtils.getContext()).getWritableDatabase();
        Cursor cursor = db.query(
            "account",                // 表名
            null,                     // 返回所有列
            null,                     // 无筛选条件
            null,                     // 无筛选参数
            null,                     // 无分组
            null,                     // 无分组筛选
            "timestamp DESC"          // 按时间降序排序
        );
        return cursor;
    }

    public static void updatePassword(String uid, String pwd)
    {
        // 准备要更新的数据
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("pwd", pwd);

        // Refreshing the timestamp moves this account to the top of queryAllAccounts' ordering.
        long timestamp = new Date().getTime();
        values.put("timestamp", timestamp);

        // 获取可写的数据库实例
        SQLiteDatabase db = new DatabaseHelper(SdkUtils.getContext()).getWritableDatabase();

        // 查询是否有匹配的uid
        String selection = "uid = ?";
        String[] selectionArgs = {uid};
        // The lookup only decides whether to update; when no row matches, the new password is
        // dropped and nothing is inserted.
        Cursor cursor = db.query(
                "account",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        // 检查查询结果
        if (cursor.getCount() > 0) {
            // 已存在，更新数据
            db.update(
                    "account",
                    values,
                    selection,
                    selectionArgs
            );
        }

        // 关闭Cursor
        cursor.close();
    }

    /**
     * Upsert keyed on uid: a query first checks for the row, then an update or an insert follows.
     * For example, saving uid "42" twice leaves one row, with the second call overwriting account,
     * pwd, token, login_type and phone and moving the timestamp forward.
     */
    public static void saveAccount(String uid, String account, String pwd, String token, String login_type, String phone) {
        // 准备要存储的数据
        ContentValues values = new ContentValues();

        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("token", token);
        long timestamp = new Date().getTime();
        values.put("timestamp", timestamp);

        values.put("login_type", login_type);
        values.put("phone", phone);

        // 获取可写的数据库实例
        SQLiteDatabase db = new DatabaseHelper(SdkUtils.getContext()).getWritableDatabase();

        // 查询是否已存在
        String selection = "uid = ?";
        String[] selectionArgs = {uid};

        // Only the row count is used; the cursor's columns are never read.
        Cursor cursor = db.query(
                "account",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        // 检查查询结果
        if (cursor.getCount() > 0) {
            // 已存在，更新数据
            db.update(
                    "account",
                    values,
                    selection,
                    selectionArgs
            );
        } else {
            // 不存在，插入新数据
            db.insert(
                    "account",
                    null,
                    values
            );
        }

        // 关闭Cursor
        cursor.close();
    }

    /**
     * whereClause and whereArgs go straight to SQLiteDatabase.delete, so a null whereClause
     * removes every account; the args fill the clause's ? placeholders in order.
     */
    public static void deleteAccounts(String whereClause, String[] whereArgs) {

        SQLiteDatabase db = new DatabaseHelper(SdkUtils.getContext()).getWritableDatabase();

        // 执行删除
        db.delete(
                "account",
                whereClause,
                whereArgs
        );

    }

    /**
     * Works like updatePassword but replaces the token; a uid with no row is ignored.
     */
    public static void updateToken(String uid, String token) {
        // 准备要更新的数据
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("token", token);

        long timestamp = new Date().getTime();
        values.put("timestamp", timestamp);

        // 获取可写的数据库实例
        SQLiteDatabase db = new DatabaseHelper(SdkUtils.getContext()).getWritableDatabase();

        // 查询是否有匹配的uid
        String selection = "uid = ?";
        String[] selectionArgs = {uid};
        Cursor cursor = db.query(
                "account",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        // 检查查询结果
        if (cursor.getCount() > 0) {
            // 已存在，更新数据
            db.update(
                    "account",
                    values,
                    selection,
                    selectionArgs
            );
        }

        // 关闭Cursor
        cursor.close();
    }
}
