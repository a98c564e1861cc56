/*
 * Drives FocusDao through insert, query and delete, passing matching leading arguments (1, 1) so
 * the query and the delete target the row the insert wrote. creatDb only opens a writable
 * database, so the helper creates its tables first.
 */
package com.zalbevik.gcsupplier.test;

import android.test.AndroidTestCase;

import com.zalbevik.gcsupplier.sqlite.dao.FocusDao;
import com.zalbevik.gcsupplier.sqlite.db.FoucsProjectSQliteHelper;

public class FocusTest extends AndroidTestCase {
    public void creatDb()
    {
        FoucsProjectSQliteHelper dbHelp = new FoucsProjectSQliteHelper(getContext());
        dbHelp.getWritableDatabase();
    }
    public void insert() {
        FocusDao dao = new FocusDao(getContext());
        dao.insert(1,1,1);
    }
    public void query() {
        FocusDao dao = new FocusDao(getContext());
        int ss = dao.query(1,1);
    System.out.println(ss);
    }
    public void delete() {
        FocusDao dao = new FocusDao(getContext());
        dao.delete(1,1);
    }
}
