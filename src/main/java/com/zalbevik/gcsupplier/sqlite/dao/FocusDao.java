/*
 * Stores per-user focus flags for projects in the "focus" table, with insert, update, delete and a
 * lookup keyed by user id and project id. Each method gets the database from the helper; only
 * query closes it afterwards.
 */
package com.zalbevik.gcsupplier.sqlite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalbevik.gcsupplier.sqlite.db.FoucsProjectSQliteHelper;

public class FocusDao {

	private FoucsProjectSQliteHelper focusHelper;
	/**
	 * Holds the last value read by query and is reset to 0 on every call.
	 */
	private int isfoucs;
	public FocusDao(Context context) {
		focusHelper = new FoucsProjectSQliteHelper(context);
	}

	/**
	 * Adds a row without checking for an existing one; update only changes rows that already
	 * exist, so the caller chooses which to use.
	 */
	public void insert(int user_id, int projectId, int isfocus) {
		SQLiteDatabase db = focusHelper.getWritableDatabase();
		db.execSQL("insert into focus(user_id, projectId,isfocus) values(?,?,?);",
				new Object[] { user_id,projectId, isfocus });
	}

	public void update(int user_id, int projectId, int isfocus) {
		SQLiteDatabase db = focusHelper.getWritableDatabase();
		db.execSQL("update focus set isfocus = ? where user_id = ? and projectId=?;", new Object[] { isfocus,user_id,projectId});
	}
	
	/**
	 * Returns 0 when no row matches; if several rows match, the last one read wins. Both ids are
	 * bound as strings.
	 */
	public int query(int userid, int projectID) {
		SQLiteDatabase db = focusHelper.getWritableDatabase();
		String[] columns = { "isfocus"};
		String selection = "user_id= ? and projectId=?";
		String user_id=Integer.toString(userid);
		String projectId=Integer.toString(projectID);
		String[] selectionArgs = { user_id,projectId};
		isfoucs = 0;
		Cursor cursor = db.query("focus", columns, selection, selectionArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				isfoucs = cursor.getInt(0);
			}
			cursor.close();
		}
		db.close();
		return isfoucs;
	}
	
	public void delete( int userId, int projectID) {
		SQLiteDatabase db = focusHelper.getWritableDatabase();
		db.execSQL("delete from focus where user_id = ? and projectId=?;", new Object[] { userId, projectID});
	}

	
}
