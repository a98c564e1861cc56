/*
 * Opens user.db at version 1 and, when the file is first created, makes the user table holding
 * username and password as text.
 */
package com.zalbevik.gcsupplier.sqlite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地保存的用户名和密码
 */
public class UserSQliteOpenHelper extends SQLiteOpenHelper {

    public UserSQliteOpenHelper(Context context) {
        super(context, "user.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //存放用户名和密码
        String sql = "CREATE TABLE IF NOT EXISTS user" +
                "(username text," +
                "userpswd text" +
                ")";
        db.execSQL(sql);
    }

    /**
     * Upgrade does nothing; a version bump leaves the table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
