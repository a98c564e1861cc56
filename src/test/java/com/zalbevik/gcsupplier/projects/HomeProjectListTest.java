/*
 * Tests home's project list, the latest-updates fragment and the browse history under Robolectric,
 * against the server started before each test. Home is reached through Users, and each list is
 * read through the inner ListView of its pull-to-refresh wrapper. Paging is driven by Lists.pull
 * from either end, and the badge shows the current page over the page count. The fragment is
 * hosted in a bare FragmentActivity and the history screen is built directly. Opened projects are
 * checked through the started Intent's class and its projectNumber extra.
 */
package com.zalbevik.gcsupplier.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.histoty.BrowseHistotyRecordActivity;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.fragment.CurrentlyUpdateFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The project list on home (pages, pulls, back to top, the page badge, opening a project), the latest
 * updates and the browse history; nothing in the program hosts or opens the last two, so the host does. */
@RunWith(RobolectricTestRunner.class)
public class HomeProjectListTest {

	@Before
	public void server() throws Exception {
		// Starts the server before every test.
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
		// 20 projects at 10 per page make two pages, hence 1/2.
		assertEquals("1/2", badge.getText().toString());

		// Pull at the bottom: the next page is added below; past the last page the list stays and says so.
		Lists.pull(pull, Mode.PULL_FROM_END);
		// The second page is appended below the first rather than replacing it, so rows 0 to 19
		// hold both pages.
		assertTrue(Lists.waitForRows(list, 20));
		assertEquals("广州番禺区科技园办公楼项目", Lists.name(list, 19));
		Lists.pull(pull, Mode.PULL_FROM_END);
		// A pull past page 2 only shows the no_more toast, waited for up to 10000 ms, and the 20
		// rows stay.
		assertTrue(AppRunner.runUntil(() -> home.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(20, Lists.count(list));

		// Pull at the top: the first page again.
		Lists.pull(pull, Mode.PULL_FROM_START);
		// A pull from the top drops the appended page, returning to 10 rows with the badge back at
		// page 1.
		assertTrue(Lists.waitForRows(list, 10));
		assertEquals("1/2", badge.getText().toString());

		// Dragging shows back-to-top and the badge; back-to-top scrolls to the first row.
		assertFalse(Lists.shown(home.iv_back_top));
		Lists.startDrag(list);
		assertTrue(Lists.shown(home.iv_back_top));
		assertTrue(Lists.shown(badge));
		// Scrolling toward row 8 first means the later position 0 can only come from the
		// back-to-top button.
		list.smoothScrollToPosition(8);
		home.iv_back_top.performClick();
		assertEquals(0, shadowOf(list).getSmoothScrolledPosition());

		// A tap on a project opens its page.
		Lists.click(list, 2);
		// Only the started Intent is checked: row 2 of the first page is project P30003.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProjectInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("P30003", opened.getStringExtra("projectNumber"));
	}




	@Test
	public void theCityChosenOnHomeShowsItsProjects() throws Exception {
		HomeActivity home = Users.home();
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_project_info_list)).getRefreshableView();
		TextView city = (TextView) home.findViewById(R.id.tv_home_city);
		assertTrue(Lists.waitForRows(list, 10));
		// With no city chosen yet, the city field reads 全国 (nationwide).
		assertEquals("全国", city.getText().toString());

		// The city opens the province and city chooser: 上海, then its city 上海.
		city.performClick();
		// The chooser is a PopupWindow, taken as the latest one from the application's shadow.
		PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView provinces = (ListView) chooser.getContentView().findViewById(R.id.province_list);
		provinces.performItemClick(null, row(provinces, "上海"), 0);
		ListView cities = (ListView) chooser.getContentView().findViewById(R.id.province_city_list);
		// The province is picked by item click, while the city is picked by clicking the textView
		// inside a row built through getView.
		cities.getAdapter().getView(row(cities, "上海"), null, cities).findViewById(R.id.textView).performClick();
		// Picking a city closes the chooser, renames the city field and reloads the list with the
		// four 上海 projects.
		assertFalse(chooser.isShowing());
		assertEquals("上海", city.getText().toString());
		assertTrue(Lists.waitForRows(list, 4));
		for (int i = 0; i < 4; i++) {
			assertTrue(Lists.name(list, i).startsWith("上海"));
		}
	}

	@Test
	public void theChooserListsEveryCityOfTheLastProvince() throws Exception {
		HomeActivity home = Users.home();
		home.findViewById(R.id.tv_home_city).performClick();
		View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView provinces = (ListView) chooser.findViewById(R.id.province_list);
		provinces.performItemClick(null, row(provinces, "新疆"), 0);
		ListView cities = (ListView) chooser.findViewById(R.id.province_city_list);
		// "新疆所有城市", 乌鲁木齐 and 克拉玛依, the last city of the file; 新疆 is no city of its own.
		row(cities, "克拉玛依");
		assertEquals(3, cities.getAdapter().getCount());
	}

	/**
	 * Returns the adapter position of the first entry with that name, and fails the test when none
	 * has it.
	 */
	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((CityInfoProvince) list.getAdapter().getItem(i)).cityName)) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void latestUpdatesNewestFirst() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commit() is applied later, so the fragment's view is waited for, up to 5000 ms, before
		// it is used.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CurrentlyUpdateFragment()).commit();
		assertTrue(AppRunner.runUntil(() -> host.findViewById(R.id.ptrlv_current_update) != null, 5000));
		ListView list = ((PullToRefreshListView) host.findViewById(R.id.ptrlv_current_update)).getRefreshableView();
		assertTrue(Lists.waitForRows(list, 10));
		// The two newest updates come first.
		assertEquals("北京朝阳区安居花园项目", Lists.name(list, 0));
		assertEquals("北京海淀区科技园办公楼项目", Lists.name(list, 1));
	}

	@Test
	public void projectsOpenedFromHomeShowInTheHistoryNewestFirst() throws Exception {
		HomeActivity home = Users.logIn("13800000001", "123456");
		ListView projects = ((PullToRefreshListView) home.findViewById(R.id.lv_project_info_list)).getRefreshableView();
		assertTrue(Lists.waitForRows(projects, 10));
		// Rows 2 then 0 are opened; after each, the app runs a full second so the visit is
		// recorded before the next.
		for (int row : new int[] { 2, 0 }) {
			Lists.click(projects, row);
			assertNotNull((ProjectInfoActivity) AppRunner.next());
			AppRunner.runUntil(() -> false, 1000);
		}

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseHistotyRecordActivity.class);
		BrowseHistotyRecordActivity history = Robolectric.buildActivity(BrowseHistotyRecordActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.base_list_view)).getRefreshableView();
		// The history has row 0's project, opened last, on top with 刚刚浏览过 (just viewed), and row
		// 2's project second.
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
