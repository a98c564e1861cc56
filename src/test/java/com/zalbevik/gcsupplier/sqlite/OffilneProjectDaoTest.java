/*
 * Checks that the offline project DAO saves a project under the user id set on it. It finds the
 * project by number only for that user, and no longer finds it after deletion. Each DAO here is
 * built on the test application's context.
 */
package com.zalbevik.gcsupplier.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalbevik.gcsupplier.beans.CollectCopy;
import com.zalbevik.gcsupplier.sqlite.dao.OffilneProjectDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OffilneProjectDaoTest {

	/**
	 * The user id is set before any call, because the lookups below differ by user.
	 */
	private OffilneProjectDao daoOf(String userId) {
		OffilneProjectDao dao = new OffilneProjectDao(RuntimeEnvironment.getApplication());
		dao.setUserId(userId);
		return dao;
	}

	@Test
	public void keepsASavedProjectForItsUserUntilDeleted() {
		OffilneProjectDao mine = daoOf("7");
		CollectCopy project = new CollectCopy();
		project.projectNumber = "GC-100";
		project.projectName = "North Bridge";
		project.favoriteId = 3;
		project.createdTime = "2026-01-02";
		mine.insertCollectProject(project);

		assertEquals("North Bridge", mine.getCollectProjectByNumber("GC-100").projectName);
		assertEquals(1, mine.getAllOfflineProject().size());
		// A second DAO, for user 8, gets null for the same number.
		assertNull(daoOf("8").getCollectProjectByNumber("GC-100"));

		mine.deleteProject("GC-100");
		assertNull(mine.getCollectProjectByNumber("GC-100"));
	}
}
