/*
 * Exercises a city's project list and the place chooser under Robolectric, with the server started
 * before each test and a logged-in user where the list needs one. Filters are picked in the
 * sliding right menu through choose() and confirmed. They are verified by the title, which carries
 * the city and the row count, and then by the rows. Changing city goes through SelectCityActivity,
 * which starts a new ProjectListActivity, and that screen swaps its list and map fragments by tag.
 * The LocationSelectActivity tests build the screen with a reqWhere extra, tap a place with tap(),
 * and read the started Intent and the default city saved in BaseShareference.
 */
package com.zalbevik.gcsupplier.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.ModifyCompanyAddressActivity;
import com.zalbevik.gcsupplier.activitys.LocationSelectActivity;
import com.zalbevik.gcsupplier.activitys.ProjectListActivity;
import com.zalbevik.gcsupplier.activitys.SelectCityActivity;
import com.zalbevik.gcsupplier.beans.CityInfo;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.beans.SearchCityInfo;
import com.zalbevik.gcsupplier.fragment.CurrentCityMapFragment;
import com.zalbevik.gcsupplier.fragment.ProjectListFragment;
import com.zalbevik.gcsupplier.util.BaseShareference;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The project list of a city (ProjectListActivity, which nothing in the program opens, so the host
 * starts it as home would): the right menu's type and stage filter, the city chooser, the map switch;
 * and the address switch (LocationSelectActivity) with the extras its openers in the account pages pass.
 */
@RunWith(RobolectricTestRunner.class)
public class CityProjectListTest {

	/**
	 * Starts the server before every test so the lists and the city data can load.
	 */
	@Before
	public void server() throws Exception {
		AppRunner.startServer();
	}

	/**
	 * The "HOME" extra is what home puts when it opens the list; setup() takes the screen through
	 * its whole start-up before it is returned.
	 */
	private static ProjectListActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectListActivity.class);
		intent.putExtra("HOME", "HOME");
		return Robolectric.buildActivity(ProjectListActivity.class, intent).setup().get();
	}

	private static ListView list(ProjectListActivity screen) {
		// The pull-to-refresh wrapper holds the real ListView, and the Lists helpers work on that
		// inner view.
		return ((PullToRefreshListView) screen.findViewById(R.id.lv_project_info_list)).getRefreshableView();
	}

	private static String title(ProjectListActivity screen) {
		// The title reads city, then the row count in brackets, e.g. 全国(20条) for twenty projects
		// nationwide.
		return screen.infoTitleContent.getText().toString();
	}

	/** A tap on an entry of the right menu's group (0 工程进度, 1 工程类别). */
	private static void choose(ProjectListActivity screen, int group, int child) {
		ExpandableListView menu = (ExpandableListView) screen.findViewById(R.id.ex_list);
		// Expanding the group gives its children a place in the flat list; the child's flat
		// position is then derived from its packed group and child position, and performItemClick
		// there reaches the menu's child-click handling as a tap would; the row view is built from
		// the adapter only to pass with the click.
		menu.expandGroup(group);
		View row = menu.getExpandableListAdapter().getChildView(group, child, false, null, menu);
		menu.performItemClick(row, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	@Test
	public void filterByTypeAndStageThenChangeCity() throws Exception {
		Users.logIn("13800000001", "123456");
		ProjectListActivity screen = open();
		ListView list = list(screen);
		// Ten rows of the twenty projects nationwide are loaded before any filter.
		assertTrue(Lists.waitForRows(list, 10));
		assertEquals("全国(20条)", title(screen));

		// The right menu: 住宅社区 (住宅 and 社区 projects) in all cities.
		screen.findViewById(R.id.tv_info_filter).performClick();
		// The filter button opens the secondary sliding menu that holds the expandable list.
		assertTrue(screen.getSlidingMenu().isSecondaryMenuShowing());
		assertTrue(screen.findViewById(R.id.ex_list).isShown());
		choose(screen, 1, 1);
		screen.findViewById(R.id.bt_comfirm_checked).performClick();
		// Confirming reloads with the chosen type and closes the menu; the wait allows up to 10000
		// ms for the count to become 6.
		assertTrue(AppRunner.runUntil(() -> "全国(6条)".equals(title(screen)), 10000));
		assertEquals(6, Lists.count(list));
		assertFalse(screen.getSlidingMenu().isSecondaryMenuShowing());

		// The filter is kept: a pull at the top reloads with it. Adding 行政办公 and the stage 工程立项 (构思, 文件草议): ten.
		Object shown = Lists.rows(list).getItem(0);
		Lists.pull((PullToRefreshListView) screen.findViewById(R.id.lv_project_info_list), Mode.PULL_FROM_START);
		// The reference check passes only once the adapter holds new row objects, which proves a
		// reload happened; the count staying 6 shows the type filter went along with it.
		assertTrue(AppRunner.runUntil(() -> Lists.rows(list).getItem(0) != shown, 10000));
		assertEquals(6, Lists.count(list));
		screen.findViewById(R.id.tv_info_filter).performClick();
		// Group 0 child 1 is the stage and group 1 child 2 the extra type; both are added to the
		// kept choice, giving 10.
		choose(screen, 0, 1);
		choose(screen, 1, 2);
		screen.findViewById(R.id.bt_comfirm_checked).performClick();
		assertTrue(AppRunner.runUntil(() -> "全国(10条)".equals(title(screen)), 10000));
		// 勘察设计 alone: no project is in design.
		screen.findViewById(R.id.tv_info_filter).performClick();
		// Reset clears every choice first, so only 勘察设计 is sent and the result is 0 rows.
		screen.findViewById(R.id.bt_reset_checked).performClick();
		choose(screen, 0, 2);
		screen.findViewById(R.id.bt_comfirm_checked).performClick();
		assertTrue(AppRunner.runUntil(() -> "全国(0条)".equals(title(screen)), 10000));

		// Change city: the city screen; the search box finds 上海 by its pinyin initials; the hot cities list it too.
		screen.findViewById(R.id.tv_info_content).performClick();
		// The city text opens SelectCityActivity; its search list and its grouped list fill in
		// asynchronously, and more than four groups means the letter groups came in after the four
		// fixed ones.
		SelectCityActivity cities = (SelectCityActivity) AppRunner.next();
		ListView found = (ListView) cities.findViewById(R.id.lv_search_result);
		ExpandableListView groups = (ExpandableListView) cities.findViewById(R.id.mExpandableListView);
		assertTrue(AppRunner.runUntil(() -> found.getAdapter() != null && groups.getExpandableListAdapter() != null
				&& groups.getExpandableListAdapter().getGroupCount() > 4, 10000));
		((EditText) cities.findViewById(R.id.et_city_search_content)).setText("sh");
		// Typing sh shows the search result list with a single entry.
		assertTrue(Lists.shown(found));
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("上海", ((SearchCityInfo) found.getAdapter().getItem(0)).cityName);
		ExpandableListAdapter cityGroups = groups.getExpandableListAdapter();
		// The hot-city group's index is found by its title from the string resources instead of
		// being assumed.
		int hot = 0;
		while (!cities.getString(R.string.hot_city).equals(cityGroups.getGroup(hot))) {
			hot++;
		}
		assertEquals("上海", ((CityInfo) cityGroups.getChild(hot, 1)).cityName);
		// Clicking the flat position of hot city 1 picks 上海 and starts a fresh ProjectListActivity
		// for it.
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(hot, 1)), 0);
		ProjectListActivity shanghai = (ProjectListActivity) AppRunner.next();
		assertTrue(Lists.waitForRows(list(shanghai), 4));
		assertEquals("上海(4条)", title(shanghai));
		// The saved type and stage are empty, so the filters chosen before do not carry over to
		// the new city.
		BaseShareference settings = new BaseShareference(shanghai);
		assertEquals("", settings.getTypeString());
		assertEquals("", settings.getStageString());

		// The map and back to the list.
		shanghai.findViewById(R.id.project_info_right).performClick();
		// With a condition that is never true, this runs the app for the whole 500 ms so the
		// fragment transaction is applied before the lookup by tag.
		AppRunner.runUntil(() -> false, 500);
		assertTrue(shanghai.getSupportFragmentManager().findFragmentByTag("CurrentCityMap") instanceof CurrentCityMapFragment);
		// While the map shows, the same button reads 列表 (list) and takes the screen back.
		assertEquals("列表", ((TextView) shanghai.findViewById(R.id.project_info_right)).getText().toString());
		shanghai.findViewById(R.id.project_info_right).performClick();
		AppRunner.runUntil(() -> false, 500);
		assertTrue(shanghai.getSupportFragmentManager().findFragmentByTag("projectList") instanceof ProjectListFragment);
		assertTrue(Lists.waitForRows(list(shanghai), 4));
	}

	@Test
	public void allStagesKeepTheChosenType() throws Exception {
		Users.logIn("13800000001", "123456");
		ProjectListActivity screen = open();
		assertTrue(Lists.waitForRows(list(screen), 10));
		screen.findViewById(R.id.tv_info_filter).performClick();
		// Type 住宅社区, then stage row 0: the count stays 6, as for the type alone, so that stage row
		// neither narrows the list nor drops the type.
		choose(screen, 1, 1);
		choose(screen, 0, 0);
		screen.findViewById(R.id.bt_comfirm_checked).performClick();
		assertTrue(AppRunner.runUntil(() -> "全国(6条)".equals(title(screen)), 10000));
	}

	/** The city screen's letter groups: cities sorted under the first letter of their pinyin. */
	@Test
	public void citiesAreGroupedByPinyin() throws Exception {
		// No log-in and no project list here; the city screen loads its groups on its own.
		SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		ExpandableListView groups = (ExpandableListView) cities.findViewById(R.id.mExpandableListView);
		// More than 20 groups means the letter groups are in place.
		assertTrue(AppRunner.runUntil(() -> groups.getExpandableListAdapter() != null
				&& groups.getExpandableListAdapter().getGroupCount() > 20, 10000));
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		// 长春, 长沙 and 重庆 sit under C, so their first characters are grouped by the chang and chong
		// readings.
		assertEquals("[长春, 长沙, 重庆, 成都]", names(adapter, "C").toString());
		assertEquals("[郑州, 株洲, 遵义]", names(adapter, "Z").toString());
		// The fixed groups (all, current, recent, hot cities), then the letters in order.
		List<String> letters = new ArrayList<>();
		// Groups 0 to 3 are the fixed ones, so letters start at index 4; letters such as A or P
		// have no group at all.
		for (int group = 4; group < adapter.getGroupCount(); group++) {
			letters.add(String.valueOf(adapter.getGroup(group)));
		}
		assertEquals("热门城市", adapter.getGroup(3));
		assertEquals("[B, C, D, F, G, H, J, K, L, M, N, Q, S, T, W, X, Y, Z]", letters.toString());
	}

	/**
	 * Returns the city names of the group titled with the letter, in adapter order, or null when
	 * no group has that title.
	 */
	private static List<String> names(ExpandableListAdapter adapter, String letter) {
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			if (letter.equals(adapter.getGroup(group))) {
				List<String> names = new ArrayList<>();
				for (int child = 0; child < adapter.getChildrenCount(group); child++) {
					names.add(((CityInfo) adapter.getChild(group, child)).cityName);
				}
				return names;
			}
		}
		return null;
	}



	/**
	 * reqWhere names the page that opened the chooser and decides what follows a tap.
	 */
	private static LocationSelectActivity open(String reqWhere) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationSelectActivity.class);
		intent.putExtra("reqWhere", reqWhere);
		return Robolectric.buildActivity(LocationSelectActivity.class, intent).setup().get();
	}

	/** A tap on the first place of the row that holds the province. */
	private static void tap(LocationSelectActivity screen, String province) {
		ListView list = (ListView) screen.findViewById(R.id.city_list);
		for (int position = 0; position < list.getAdapter().getCount(); position++) {
			CityInfoProvince row = (CityInfoProvince) list.getAdapter().getItem(position);
			// Only group rows with at least one city are considered, and only each row's first
			// city is compared; getView builds that row so its name1 view can be clicked as a tap
			// would; an AssertionError naming the place fails the test when no row matches.
			if (row.isGroup && row.cityList.size() > 0 && province.equals(row.cityList.get(0).cityName)) {
				View view = list.getAdapter().getView(position, null, list);
				view.findViewById(R.id.name1).performClick();
				return;
			}
		}
		throw new AssertionError(province + " not listed");
	}

	@Test
	public void chosenPlaceGoesToTheAddressPageAndIsKeptUnlessFromTheAccountPage() throws Exception {
		LocationSelectActivity screen = open("modifyAddress");
		BaseShareference settings = new BaseShareference(screen);
		CityInfoProvince first = firstPlace(screen);
		tap(screen, first.cityName);
		// From the address page, the chooser starts ModifyCompanyAddressActivity with the place's
		// name as city and its cityID as code, saves that ID as the default city, and finishes.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ModifyCompanyAddressActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first.cityName, next.getStringExtra("city"));
		assertEquals(first.cityID, next.getStringExtra("code"));
		assertEquals(first.cityID, settings.getDefultCityID());
		assertTrue(screen.isFinishing());

		// From the account page (it marks the choice as "mine"): passed on, not kept as the default.
		settings.setDefultCityID("0");
		// "0" is saved first so the later check shows whether the default was overwritten;
		// isClickMe(true) is the mark the account page sets.
		settings.isClickMe(true);
		LocationSelectActivity mine = open("accountSettingInfo");
		tap(mine, first.cityName);
		next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(first.cityID, next.getStringExtra("code"));
		// The code still goes on to the next page, but the default is left at "0".
		assertEquals("0", settings.getDefultCityID());
	}

	/**
	 * Returns the first city of the first group row that has cities; tap() then finds that same
	 * row by this name.
	 */
	private static CityInfoProvince firstPlace(LocationSelectActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.city_list);
		for (int position = 0; position < list.getAdapter().getCount(); position++) {
			CityInfoProvince row = (CityInfoProvince) list.getAdapter().getItem(position);
			if (row.isGroup && row.cityList.size() > 0) {
				return row.cityList.get(0);
			}
		}
		throw new AssertionError("no place listed");
	}
}
