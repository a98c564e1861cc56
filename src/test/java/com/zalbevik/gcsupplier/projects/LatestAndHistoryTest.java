package com.zalbevik.gcsupplier.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.histoty.BrowseHistotyRecordActivity;
import com.zalbevik.gcsupplier.fragment.CurrentlyUpdateFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The latest updates (CurrentlyUpdateFragment) and the browse history (BrowseHistotyRecordActivity);
 * nothing in the program hosts or opens them, so the host does.
 */
@RunWith(RobolectricTestRunner.class)
public class LatestAndHistoryTest {

	@Before
	public void server() throws Exception {
		AppRunner.startServer();
	}

	@Test
	public void latestUpdatesNewestFirst() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CurrentlyUpdateFragment()).commit();
		assertTrue(AppRunner.runUntil(() -> host.findViewById(R.id.ptrlv_current_update) != null, 5000));
		ListView list = ((PullToRefreshListView) host.findViewById(R.id.ptrlv_current_update)).getRefreshableView();
		assertTrue(Lists.waitForRows(list, 10));
		assertEquals("北京朝阳区安居花园项目", Lists.name(list, 0));
		assertEquals("北京海淀区科技园办公楼项目", Lists.name(list, 1));
	}

	@Test
	public void projectsOpenedFromHomeShowInTheHistoryNewestFirst() throws Exception {
		HomeActivity home = Users.logIn("13800000001", "123456");
		ListView projects = ((PullToRefreshListView) home.findViewById(R.id.lv_project_info_list)).getRefreshableView();
		assertTrue(Lists.waitForRows(projects, 10));
		for (int row : new int[] { 0, 2, 0 }) {
			Lists.click(projects, row);
			ProjectInfoActivity page = (ProjectInfoActivity) AppRunner.next();
			assertNotNull(page);
			AppRunner.runUntil(() -> false, 1500);
		}

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseHistotyRecordActivity.class);
		BrowseHistotyRecordActivity history = Robolectric.buildActivity(BrowseHistotyRecordActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.base_list_view)).getRefreshableView();
		assertTrue(Lists.waitForRows(list, 2));
		View first = Lists.rows(list).getView(0, null, list);
		assertEquals("北京朝阳区安居花园项目", ((TextView) first.findViewById(R.id.tv_project_item_name)).getText().toString());
		assertEquals("刚刚浏览过", ((TextView) first.findViewById(R.id.tv_info_updateTime)).getText().toString());
		View second = Lists.rows(list).getView(1, null, list);
		assertEquals("北京丰台区国际酒店项目", ((TextView) second.findViewById(R.id.tv_project_item_name)).getText().toString());

		// A tap on an entry opens that project's page.
		Lists.click(list, 1);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProjectInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("P30003", opened.getStringExtra("projectNumber"));
	}
}
