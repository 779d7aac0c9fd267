/*
 * Opens the app database at version 1 and owns the one DatabaseHelper built on it; tables are
 * created on demand, not in onCreate.
 */
package com.renvono.upfm.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvono.upfm.global.Constant;

/**
 * 应用数据库 (Constant.DEFAULT_DB_NAME)，表由各管理类按 bean 在首次使用时创建
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private final DatabaseHelper helper;

    public DatabaseManager(Context context) {
        super(context, Constant.DEFAULT_DB_NAME, null, 1);
        // Passing this lets the helper reopen the database through getWritableDatabase.
        helper = new DatabaseHelper(this);
    }

    public DatabaseHelper getHelper() {
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
