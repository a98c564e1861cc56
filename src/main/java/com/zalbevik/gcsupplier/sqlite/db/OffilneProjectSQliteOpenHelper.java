/*
 * Defines history.db at schema version 1 with one table, offilne_project, which stores project
 * content as a blob next to projectId, favoriteId, userId and type text columns.
 */
package com.zalbevik.gcsupplier.sqlite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 离线项目信息
 */
public class OffilneProjectSQliteOpenHelper extends SQLiteOpenHelper {

    public OffilneProjectSQliteOpenHelper(Context context) {
        // Raising the version number makes SQLiteOpenHelper call onUpgrade on existing installs,
        // and onUpgrade here leaves the tables unchanged.
        super(context, "history.db", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        //存放离线项目内容
        String sql = "CREATE TABLE IF NOT EXISTS offilne_project" +
                "(projectId text," +
                "favoriteId text," +
                "projectContet blob," +
                "userId text," +
                "type text" +
                ")";
        db.execSQL(sql);

        // The index speeds lookups by projectId, and IF NOT EXISTS keeps a repeated create from
        // failing.
        db.execSQL("create index if not exists projectId_index on offilne_project(projectId)");

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
