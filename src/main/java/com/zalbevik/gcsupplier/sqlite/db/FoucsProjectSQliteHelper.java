/*
 * Opens focus.db at version 1 and, when the file is first created, makes the focus table with user
 * id, project id and focus flag columns.
 */
package com.zalbevik.gcsupplier.sqlite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户关注的项目
 */
public class FoucsProjectSQliteHelper extends SQLiteOpenHelper {

    public FoucsProjectSQliteHelper(Context context) {
        super(context, "focus.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //存放用户对项目的关注状态
        String sql = "CREATE TABLE IF NOT EXISTS focus" +
                "(user_id integer," +
                "projectId integer," +
                "isfocus integer" +
                ")";
        // IF NOT EXISTS makes this a no-op if the table is already there.
        db.execSQL(sql);
    }

    /**
     * Upgrade does nothing, so raising the version leaves existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
