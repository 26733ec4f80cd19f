/*
 * Owns the SQLite database file and creates its single collection table the first time the file is
 * opened. getInstance lazily builds one shared helper, so every caller, DataOperation included,
 * uses the same file name and version.
 */
package com.peldelia.mobile.client.core.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.peldelia.mobile.client.logtools.Log;

/**
 * 本地数据库帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "peldelia.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Package-private so that DataOperation, in the same package, can name the table in its
     * statements.
     */
    static final String TABLE_NAME = "collection";

    /**
     * Defines an autoincrement integer id plus four text columns, whose exact names DataOperation
     * writes and reads.
     */
    private static final String CREATE_COLLECTION_TABLE = "create table "
            + TABLE_NAME + "(id integer primary key autoincrement, appId varchar(20), " +
            "title varchar(20), url varchar(60), createTime varchar(40))";

    private static DatabaseHelper databaseHelper = null;

    private DatabaseHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 单例模式获取 DatabaseHelper
     * @param context 上下文
     * @return DatabaseHelper 实例
     */
    public static DatabaseHelper getInstance(Context context) {
        // The check is not synchronized, and the first context passed in builds the helper;
        // contexts passed later are ignored.
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        return databaseHelper;
    }

    /**
     * Runs only when the database file does not exist yet, so editing the create statement leaves
     * tables on existing installs unchanged.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_COLLECTION_TABLE);
       Log.d(TAG, "create table collection" + "success");
    }

    /**
     * Empty, so raising DATABASE_VERSION leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
