/*
 * Opens project_type.db at version 1 and, when the file is first created, makes the project_type
 * table with type name, count, category and real id columns.
 */
package com.zalbevik.gcsupplier.sqlite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 项目类型
 */
public class ProjectTypeSQliteHelper extends SQLiteOpenHelper {

    public ProjectTypeSQliteHelper(Context context) {
        super(context, "project_type.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //存放项目类型名称、工程数目、类别(0-项目类型;1-工程造价)和真实Id
        String sql = "CREATE TABLE IF NOT EXISTS project_type" +
                "(projectTypeName text," +
                "number integer," +
                "projectType text," +
                "realId integer" +
                ")";
        db.execSQL(sql);
    }

    /**
     * Upgrade does nothing, so raising the version keeps the old schema and data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
