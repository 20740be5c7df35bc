/*
 * Keeps the saved-account store in SQLite. The schema is created on first open and recreated on
 * any version change. getWritableDatabase is overridden so that every instance reuses one static
 * connection instead of opening its own.
 */
package com.app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local account table read and written by AccountDao (one row per uid, newest login first by timestamp).
 * AccountDao builds a helper per call and never closes it, so all helpers hand out one shared open database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "wy_account.db";
    private static final int DB_VERSION = 1;
    /**
     * Static, so it outlives each helper; it is read and written only under the class lock in
     * getWritableDatabase.
     */
    private static SQLiteDatabase shared;
    private static Context sharedContext;
    private final Context context;

    public DatabaseHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        this.context = context.getApplicationContext();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (DatabaseHelper.class) {
            // A new connection is opened only when none exists, when it was closed, or when this
            // helper holds a different context. Every helper keeps the application context, so in
            // practice this means first use or reuse after a close.
            if (shared == null || !shared.isOpen() || sharedContext != context) {
                shared = super.getWritableDatabase();
                sharedContext = context;
            }
            return shared;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS account (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT UNIQUE,"
                + " account TEXT, pwd TEXT, token TEXT, login_type TEXT, phone TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of DB_VERSION therefore discards every saved account.
        db.execSQL("DROP TABLE IF EXISTS account");
        onCreate(db);
    }
}
