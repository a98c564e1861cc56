package com.zalbevik.gcsupplier.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.service.OffilneProjectService;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A followed project is kept on the phone and read back when the server can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class OfflineProjectTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
	}

	@Test
	public void aFollowedProjectIsReadBackAfterTheServerIsGone() throws Exception {
		final ProjectInfoActivity page = Detail.open(Users.logIn("13800000001", "123456"));
		final String number = page.getIntent().getStringExtra("projectNumber");
		final OffilneProjectService offline = new OffilneProjectService(page);
		page.findViewById(R.id.iv_focus).performClick();
		assertTrue(AppRunner.runUntil(() -> offline.getProjectDetailInfoByNumber(number) != null, 5000));

		String server = System.getProperty("gcsupplier.server");
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("gcsupplier.server", "http://127.0.0.1:" + closed.getLocalPort());
		try {
			ProjectInfoActivity again = Robolectric.buildActivity(ProjectInfoActivity.class, page.getIntent()).setup().get();
			AppRunner.runUntil(() -> false, 2000);
			assertEquals(Detail.project(page).get("projectName").getAsString(), Detail.text(again, R.id.tv_project_name));
			assertEquals(number, Detail.text(again, R.id.tv_projectnumber));
		} finally {
			System.setProperty("gcsupplier.server", server);
		}

		// unfollowing removes the copy
		page.findViewById(R.id.iv_focus).performClick();
		assertTrue(AppRunner.runUntil(() -> offline.getProjectDetailInfoByNumber(number) == null, 5000));
	}
}
