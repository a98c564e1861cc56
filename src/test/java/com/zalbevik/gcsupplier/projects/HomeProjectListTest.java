package com.zalbevik.gcsupplier.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The project list on home: pages, pulls, back to top, the page badge, opening a project. */
@RunWith(RobolectricTestRunner.class)
public class HomeProjectListTest {

	@Before
	public void server() throws Exception {
		AppRunner.startServer();
	}

	@Test
	public void browsePagesAndOpenAProject() throws Exception {
		HomeActivity home = Users.home();
		PullToRefreshListView pull = (PullToRefreshListView) home.findViewById(R.id.lv_project_info_list);
		ListView list = pull.getRefreshableView();
		TextView badge = (TextView) home.findViewById(R.id.iv_number);

		// No city chosen yet: the first page of all 20 projects, newest first; the badge reads page/pages.
		assertTrue(Lists.waitForRows(list, 10));
		assertEquals("北京朝阳区安居花园项目", Lists.name(list, 0));
		assertEquals("1/2", badge.getText().toString());

		// Pull at the bottom: the next page is added below; past the last page the list stays and says so.
		Lists.pull(pull, Mode.PULL_FROM_END);
		assertTrue(Lists.waitForRows(list, 20));
		assertEquals("广州番禺区科技园办公楼项目", Lists.name(list, 19));
		Lists.pull(pull, Mode.PULL_FROM_END);
		assertTrue(AppRunner.runUntil(() -> home.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(20, Lists.count(list));

		// Pull at the top: the first page again.
		Lists.pull(pull, Mode.PULL_FROM_START);
		assertTrue(Lists.waitForRows(list, 10));
		assertEquals("1/2", badge.getText().toString());

		// Dragging shows back-to-top and the badge; back-to-top scrolls to the first row.
		assertFalse(Lists.shown(home.iv_back_top));
		Lists.startDrag(list);
		assertTrue(Lists.shown(home.iv_back_top));
		assertTrue(Lists.shown(badge));
		list.smoothScrollToPosition(8);
		home.iv_back_top.performClick();
		assertEquals(0, shadowOf(list).getSmoothScrolledPosition());

		// A tap on a project opens its page.
		Lists.click(list, 2);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProjectInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("P30003", opened.getStringExtra("projectNumber"));
	}
}
