/*
 * Keeps saved user names and passwords in the user table. It can add a pair, delete one by name or
 * all of them, look up a password by name, list every pair and change a password.
 */
package com.zalbevik.gcsupplier.sqlite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalbevik.gcsupplier.beans.User;
import com.zalbevik.gcsupplier.sqlite.db.UserSQliteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class UserDao {

	private UserSQliteOpenHelper openHelper;
	/**
	 * Scratch fields refilled by queryAll and query on every call.
	 */
	private ArrayList<User> al;
	private String password;

	public UserDao(Context context) {
		openHelper = new UserSQliteOpenHelper(context);
	}

	/***
	 * 往本地数据库中插入数据的方法
	 * @param userName
	 *            用户名
	 * @param userPassword
	 *            用户密码
	 * */
	public void instert(String userName, String userPassword) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Adds a row even if the name already exists; query then returns the password from the
		// first matching row.
		db.execSQL("insert into user(username, userpswd) values(?, ?);", new Object[] { userName, userPassword });

	}

	/***
	 * 根据用户名删除此条数据
	 * @param username
	 * */
	public void delete(String username) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("delete from user where username = ?;", new Object[] { username });
	}

	/***
	 * 删除user表里面的数据
	 * */
	public void delteteAll() {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("delete from user;");
	}

	/**
	 * 根据用户名获取到密码的方法
	 * @param username 用户名
	 * @return password 密码
	 * 
	 * */
	public String query(String username) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		String[] columns = { "userpswd"};
		String selection = "username = ?";
		String[] selectionArgs = { username };
		Cursor cursor = db.query("user", columns, selection, selectionArgs, null, null, null);
		// Returns null when the name has no row.
		password = null;
		if (cursor != null && cursor.getCount() > 0) {
			boolean isSuccess = cursor.moveToFirst();
			if (isSuccess) {
				password=cursor.getString(0);
				cursor.close();
			}
		} 
		return password;
	}
	/**
	 * 获取本地所有用户名和密码
	 * @return 泛型集合对象
	 * */
	public List<User> queryAll(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		al = new ArrayList<User>();
		// Returns an empty list, never null, when the table has no rows.
		Cursor cursor = db.rawQuery("select username,userpswd from user",null);
		if(cursor!=null&&cursor.getCount()>0){
			while(cursor.moveToNext()){
				User user = new User();
				String userName = cursor.getString(0);
				String userPswd = cursor.getString(1);
				user.setUserName(userName);
				user.setPassword(userPswd);
				al.add(user);
			}
			cursor.close();
		}
		db.close();
		return al;
	}
	
	/**
	 * 提供外部接口修改本地用户保存的密码信息
	 * @param userName 用户名
	 * @param newPassword 密码
	 * */
	public void update(String userName,String newPassword){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Changes the password on every row with that name; with no match, nothing changes.
		db.execSQL("update user set userpswd = ? where username = ?;",new Object[]{newPassword, userName});
	}
}
