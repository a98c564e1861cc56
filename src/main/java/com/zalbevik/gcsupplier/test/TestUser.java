/*
 * Calls UserDao against the database from UserSQliteOpenHelper. It inserts one user, queries all
 * users, deletes all of them and updates a user by name with new text.
 */
package com.zalbevik.gcsupplier.test;

import android.test.AndroidTestCase;

import com.zalbevik.gcsupplier.sqlite.dao.UserDao;
import com.zalbevik.gcsupplier.sqlite.db.UserSQliteOpenHelper;

public class TestUser  extends AndroidTestCase{
	
	/**数据库第一次创建*/
	public void testCreateDB() {
		// On first open, getReadableDatabase makes the helper run onCreate, so the tables exist
		// before the DAO calls.
		UserSQliteOpenHelper mOpenHelper = new UserSQliteOpenHelper(getContext());
		mOpenHelper.getReadableDatabase();
	}
	public void testInsert() {
		UserDao userDBHelper = new UserDao(getContext());
		userDBHelper.instert("zhangsan", "123456");
	}
	
	/**查询数据*/
	public void findQuery(){
		UserDao userDBHelper = new UserDao(getContext());
		userDBHelper.queryAll();
	}
	
	
	/**删除所有*/
	public void deteleAll(){
		UserDao userDBHelper = new UserDao(getContext());
		 userDBHelper.delteteAll();

	}
	public void testUpdate() {
		UserDao dao = new UserDao(getContext());
		dao.update("test_user_2", "PASSWORD_PLACEHOLDER");
	}
}
