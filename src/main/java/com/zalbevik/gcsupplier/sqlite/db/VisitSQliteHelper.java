/*
 * Opens visit.db at version 1 and, when the file is first created, makes the visit table of
 * visited cities with name, city id, coordinates and time.
 */
package com.zalbevik.gcsupplier.sqlite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 访问过的城市
 */
public class VisitSQliteHelper extends SQLiteOpenHelper {

    public VisitSQliteHelper(Context context) {
        super(context, "visit.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //存放访问过的城市,列的顺序与VisitDao按位置读取的顺序一致
        String sql = "CREATE TABLE IF NOT EXISTS visit" +
                "(id integer primary key autoincrement," +
                "name text," +
                "cityID text," +
                "Latitude text," +
                "Longitude text," +
                "time text" +
                ")";
        // The autoincrement id is assigned by SQLite on each insert, so callers need not supply
        // it.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
