/*
 * Caches project types in project_type, one row per name with a search count, a kind ("0" for
 * project type, "1" for cost range) and a real id. Rows are added with insert, counts are changed
 * by name with update, and delete wipes them all. query tests whether a name exists, queryNumber
 * reads one count and queryAll lists one kind by count.
 */
package com.zalbevik.gcsupplier.sqlite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalbevik.gcsupplier.beans.ProjectType;
import com.zalbevik.gcsupplier.sqlite.db.ProjectTypeSQliteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目类型
 * */
public class ProjectTypeDao {

	private ProjectTypeSQliteHelper projectTypeHelper;
	/**
	 * Scratch fields refilled by queryAll, queryNumber and query on every call.
	 */
	private ArrayList<ProjectType> al;
	private int number;
	private boolean isSuccess;

	public ProjectTypeDao(Context context) {
		projectTypeHelper = new ProjectTypeSQliteHelper(context);
	}

	/**
	 * 把网络获得的项目类型插入到本地数据库中
	 * @param projectTypeName 项目类型名称
	 * @param number 根据项目类型搜到工程的数目
	 * @param projectType 0表示项目类型 1表示工程造价
	 * @param realId 真实Id号
	 */
	public void insert(String projectTypeName, int number, String projectType, int realId) {
		SQLiteDatabase db = projectTypeHelper.getWritableDatabase();
		// Adds a row without checking the name, so callers can use query first to avoid
		// duplicates.
		db.execSQL("insert into project_type(projectTypeName, number,projectType,realId) values(?,?,?,?);", new Object[] { projectTypeName, number, projectType,realId });
	}

	/**
	 * 本地更新项目类型的number 
	 * @param projectTypeName
	 * @param number
	 */
	public void update(String projectTypeName, int number) {
		SQLiteDatabase db = projectTypeHelper.getWritableDatabase();
		// Updates the count on every row with that name, whatever its kind.
		db.execSQL("update project_type set number = ? where projectTypeName = ?;", new Object[] { number, projectTypeName});
	}
	
	/**
	 * 删除所有的项目类型数据
	 */
	public void delete() {
		SQLiteDatabase db = projectTypeHelper.getWritableDatabase();
		db.execSQL("delete from project_type;");
	}

	/**
	 * 根据项目类型名称判断数据库中是否有这条数据
	 */
	public boolean query(String projectTypeName) {
		SQLiteDatabase db = projectTypeHelper.getWritableDatabase();
		String[] columns = { "projectTypeName,number"};
		String selection = "projectTypeName = ?";
		String[] selectionArgs = { projectTypeName };
		Cursor cursor = db.query("project_type", columns, selection, selectionArgs, null, null, null);
		isSuccess = false;
		if (cursor != null && cursor.getCount() > 0) {
			// moveToFirst returns true only when a row exists, so the result is true only if at
			// least one row matches.
			isSuccess = cursor.moveToFirst();
		}
		return isSuccess;
	}
	
	/**
	 * 根据项目类型名称来查找该类型所搜索出的工程数
	 */
	public int queryNumber(String projectTypeName) {
		SQLiteDatabase db = projectTypeHelper.getWritableDatabase();
		String[] columns = { "number" };
		String selection = "projectTypeName= ?";
		String[] selectionArgs = { projectTypeName };
		Cursor cursor = db.query("project_type", columns, selection, selectionArgs, null, null, null);
		// Returns 0 when the name is not found; with duplicates, the last row's count is returned.
		number = 0;
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				number = cursor.getInt(0);
			}
			cursor.close();
		}
		db.close();
		return number;
	}
	/**
	 * 从本地获取项目类型的所有数据,根据不同的项目类型取对应的子项目内容
	 * @param projectType 项目类型(0-项目类型;1-工程造价)
	 */
	public List<ProjectType> queryAll(String projectType){
		SQLiteDatabase db = projectTypeHelper.getWritableDatabase();
		al = new ArrayList<ProjectType>();
		String[] columns = { "projectTypeName,number,realId" };
		String selection="projectType = ?";
		String[] selectionArgs = { projectType};
		// Ordering by "number desc" puts the types with the most matching projects first. Cursor
		// indices 0, 1 and 2 map to name, count and real id; an empty list is returned when no row
		// has that kind.
		Cursor cursor = db.query("project_type",columns,selection,selectionArgs,null,null, "number desc");
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ProjectType pj =new ProjectType();
				String projectTypeName = cursor.getString(0);
				int number = cursor.getInt(1);
				int realId = cursor.getInt(2);
				pj.setProjectTypeName(projectTypeName);
				pj.setRealId(realId);
				pj.setNum(number);
				al.add(pj);
			}
			cursor.close();
		}
		db.close();
		return al;
	}
}
