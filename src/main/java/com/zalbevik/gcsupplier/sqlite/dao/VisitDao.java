/*
 * Keeps a history of visited cities in the visit table and reads back the most recent ones as
 * CityInfoProvince objects. Each method gets a database from VisitSQliteHelper. insert and delete
 * write straight through with bound parameters. queryAll maps rows by column position and closes
 * both cursor and database in its finally block.
 */
package com.zalbevik.gcsupplier.sqlite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.sqlite.db.VisitSQliteHelper;

import java.util.ArrayList;
import java.util.List;

//访问城市
public class VisitDao {
    private VisitSQliteHelper visitSQliteHelper;
    /**
     * queryAll builds a fresh list on every call and returns it, so a list handed out earlier is
     * not changed by later queries.
     */
    private ArrayList<CityInfoProvince> visitBean;

    public VisitDao(Context context) {
        visitSQliteHelper = new VisitSQliteHelper(context);
    }

    public void insert(String name, String cityID, String Latitude, String Longitude, String time) {
        SQLiteDatabase db = visitSQliteHelper.getWritableDatabase();
        // The id column is not listed, so its value comes from the table definition in
        // VisitSQliteHelper.
        db.execSQL("insert into visit(name,cityID,Latitude,Longitude,time) values(?,?,?,?,?);", new Object[]{name, cityID, Latitude, Longitude, time});
    }

    public void delete(String name) {
        SQLiteDatabase db = visitSQliteHelper.getWritableDatabase();
        // Every row with exactly this name is removed, so repeated visits to one city all go
        // together.
        db.execSQL("delete from visit where name = ?;", new Object[]{name});
    }

    public List<CityInfoProvince> queryAll() {
        SQLiteDatabase db = visitSQliteHelper.getWritableDatabase();
        visitBean = new ArrayList<CityInfoProvince>();
        Cursor cursor = null;
        try {
            // Returns at most seven rows, newest first by time, so the result holds between zero
            // and seven entries.
            cursor = db.rawQuery("select * from visit Order By time desc limit 7", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    CityInfoProvince vBean = new CityInfoProvince();
                    // These positions assume the table's columns run id, name, cityID, Latitude,
                    // Longitude, time, the order select * returns.
                    int id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    String cityID = cursor.getString(2);
                    String Latitude = cursor.getString(3);
                    String Longitude = cursor.getString(4);
                    String time = cursor.getString(5);
                    vBean.id = id;
                    vBean.cityName = name;
                    vBean.cityID = cityID;
                    vBean.Latitude = Latitude;
                    vBean.Longitude = Longitude;
                    vBean.time = time;
                    visitBean.add(vBean);
                }
            }

        } catch (Exception e) {
            // If the query fails, whatever rows were mapped before the failure are still returned,
            // possibly an empty list.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return visitBean;
    }
}
