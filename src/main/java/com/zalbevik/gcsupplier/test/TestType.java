/*
 * Calls each ProjectTypeDao operation in turn: it opens the database, inserts a row keyed "123",
 * queries by "1", updates "123", counts rows for "123" and deletes. It checks only that the calls
 * run, or prints a count.
 */
package com.zalbevik.gcsupplier.test;

import android.test.AndroidTestCase;
import android.widget.Toast;

import com.zalbevik.gcsupplier.sqlite.dao.ProjectTypeDao;
import com.zalbevik.gcsupplier.sqlite.db.ProjectTypeSQliteHelper;

public class TestType extends AndroidTestCase {
	public void testCreateDb() {
		ProjectTypeSQliteHelper dbHelper = new ProjectTypeSQliteHelper(getContext());
		dbHelper.getReadableDatabase();
	}
	public void insert() {
		ProjectTypeDao dao = new ProjectTypeDao(getContext());
		dao.insert("123", 1, "1",2);
	}
	public void query() {
		ProjectTypeDao dao = new ProjectTypeDao(getContext());
		dao.queryAll("1");
		// The empty toast only signals that the query has finished, and the queried list is not
		// used.
		Toast.makeText(getContext(), "", Toast.LENGTH_LONG).show();
	}
	public void update() {
		ProjectTypeDao dao = new ProjectTypeDao(getContext());
		dao.update("123", 6);
	}
	public void delete() {
		ProjectTypeDao dao = new ProjectTypeDao(getContext());
		dao.delete();
	}
	public void queryNumber() {
		ProjectTypeDao dao = new ProjectTypeDao(getContext());
		int projectNum = dao.queryNumber("123");
		System.out.println(projectNum);
	}
}
