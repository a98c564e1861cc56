package com.zalbevik.gcsupplier.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.HomeSearchProjectActivity;
import com.zalbevik.gcsupplier.activitys.LookProjectListActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInputSearcheActivity;
import com.zalbevik.gcsupplier.activitys.ProjectListActivity;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.util.BaseShareference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Keyword search (typed keyword, recent searches, type shortcuts, the result list and its page jump) and
 * home's search (keyword, recent searches, shortcuts, the city, category and stage bars of the result). */
@RunWith(RobolectricTestRunner.class)
public class ProjectSearchTest {

	/**
	 * Runs before every test, so the searches are answered by AppRunner's server.
	 */
	@Before
	public void server() throws Exception {
		AppRunner.startServer();
	}

	/** The city list (ProjectListActivity) whose search box opens the search screen; the host starts it as home would. */
	private ProjectListActivity projects;

	/** The search screen, reached by a tap on the search box of the city list (logged in). */
	private ProjectInputSearcheActivity searchScreen() throws Exception {
		// One list screen per test instance, reused by every later search.
		if (projects == null) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectListActivity.class);
			intent.putExtra("HOME", "HOME");
			projects = Robolectric.buildActivity(ProjectListActivity.class, intent).setup().get();
		}
		long now = SystemClock.uptimeMillis();
		// The search box reacts to a touch-up event rather than a click, so a bare ACTION_UP is
		// sent.
		projects.searcheContent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		return (ProjectInputSearcheActivity) AppRunner.next();
	}

	private LookProjectListActivity search(String keyword) throws Exception {
		ProjectInputSearcheActivity search = searchScreen();
		((EditText) search.findViewById(R.id.et_search_key1)).setText(keyword);
		search.findViewById(R.id.tv_searche_go1).performClick();
		return (LookProjectListActivity) AppRunner.next();
	}

	private static ListView results(LookProjectListActivity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.lv_project_info_list)).getRefreshableView();
	}

	@Test
	public void searchByKeywordRecentSearchesAndShortcuts() throws Exception {
		Users.logIn("13800000002", "abc12345");

		// A typed keyword: the projects whose names hold it, in every city.
		LookProjectListActivity hotels = search("酒店");
		assertTrue(Lists.waitForRows(results(hotels), 3));
		assertEquals("北京丰台区国际酒店项目", Lists.name(results(hotels), 0));
		// Three results fit on one page: "1/1".
		assertEquals("1/1", hotels.iv_number.getText().toString());
		hotels.onBackPressed();
		// A second search, so there are two recent searches.
		search("住宅").onBackPressed();

		// Recent searches, newest first; a tap on one searches it again and moves it to the front.
		ProjectInputSearcheActivity search = searchScreen();
		ListView recent = (ListView) search.findViewById(R.id.lv_project_history);
		assertEquals(2, Lists.count(recent));
		// Newest first: the later search, 住宅, is on top.
		assertEquals("住宅", ((TextView) Lists.rows(recent).getView(0, null, recent).findViewById(R.id.tv_save_conditon)).getText().toString());
		// Position 1 is 酒店; searching it again moves it to the front, so the stored list becomes
		// "酒店:住宅:", each keyword ending with a colon.
		recent.performItemClick(null, 1, 0);
		LookProjectListActivity again = (LookProjectListActivity) AppRunner.next();
		assertTrue(Lists.waitForRows(results(again), 3));
		assertEquals("酒店:住宅:", new BaseShareference(again).getProjectSearchHistoty());
		again.onBackPressed();

		// A type shortcut: the 住宅 projects.
		search = searchScreen();
		search.findViewById(R.id.tv_zhuzai).performClick();
		LookProjectListActivity homes = (LookProjectListActivity) AppRunner.next();
		assertTrue(Lists.waitForRows(results(homes), 4));
		assertEquals("住宅", ((TextView) homes.findViewById(R.id.tv_select_type_tv)).getText().toString());
		homes.onBackPressed();

		// Clearing the recent searches: none listed, and the next search is the only one kept.
		search = searchScreen();
		ListView recentList = (ListView) search.findViewById(R.id.lv_project_history);
		// The clear control sits in the recent list's footer.
		View footer = shadowOf(recentList).getFooterViews().get(0);
		footer.findViewById(R.id.tv_clear_history).performClick();
		assertEquals(0, Lists.count(recentList));
		assertTrue(Lists.shown(footer.findViewById(R.id.tv_no_history)));
		((EditText) search.findViewById(R.id.et_search_key1)).setText("医院");
		search.findViewById(R.id.tv_searche_go1).performClick();
		// After clearing, the new search is the only one kept.
		assertEquals("医院:", new BaseShareference(search).getProjectSearchHistoty());
	}

	@Test
	public void emptyKeywordListsAllAndJumpsToAPage() throws Exception {
		ProjectInputSearcheActivity search = Robolectric.buildActivity(ProjectInputSearcheActivity.class).setup().get();
		((EditText) search.findViewById(R.id.et_search_key1)).setText("  ");
		search.findViewById(R.id.tv_searche_go1).performClick();
		LookProjectListActivity all = (LookProjectListActivity) AppRunner.next();
		ListView list = results(all);
		assertTrue(Lists.waitForRows(list, 10));
		assertEquals("1/2", all.iv_number.getText().toString());
		assertEquals("", new BaseShareference(all).getProjectSearchHistoty());

		// The page jump: 0 and pages past the last are refused with the dialog's messages, 2 loads page 2.
		all.iv_number.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText page = (EditText) dialog.findViewById(R.id.pageCount);
		page.setText("0");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Only pages 1 to 2 are accepted here: 0 and 3 are refused with toasts.
		assertEquals("跳转页数不能为空或0", ShadowToast.getTextOfLatestToast());
		page.setText("3");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("不能超过最大页数", ShadowToast.getTextOfLatestToast());
		page.setText("2");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppRunner.runUntil(() -> "2/2".equals(all.iv_number.getText().toString()), 10000));
		// Row 5 now shows a project from page 2.
		assertEquals("上海徐汇区科技园办公楼项目", Lists.name(list, 5));
	}




	private static HomeSearchProjectActivity open(HomeActivity home) throws Exception {
		home.findViewById(R.id.iv_home_search).performClick();
		return (HomeSearchProjectActivity) AppRunner.next();
	}

	private static ListView results(HomeSearchProjectActivity screen) {
		// Waits up to 5 s for the result list's view to be found.
		AppRunner.runUntil(() -> screen.findViewById(R.id.lv_home_project_result_list) != null, 5000);
		return ((PullToRefreshListView) screen.findViewById(R.id.lv_home_project_result_list)).getRefreshableView();
	}

	/** A tap on a row of the bar's drop-down list (category or stage). */
	private static void pick(HomeSearchProjectActivity screen, int bar, int row) {
		screen.findViewById(bar).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView rows = (ListView) popup.findViewById(R.id.lv_look);
		// Picks a drop-down row by position; row 0 is "all".
		rows.performItemClick(null, row, 0);
	}

	@Test
	public void searchThenNarrowByCategoryAndStage() throws Exception {
		HomeActivity home = Users.home();
		HomeSearchProjectActivity search = open(home);
		AppRunner.runUntil(() -> false, 500);

		// A keyword: the result list of the projects named with it, and the keyword becomes a recent search.
		((EditText) search.findViewById(R.id.et_search_content)).setText("酒店");
		search.findViewById(R.id.project_info_right).performClick();
		ListView list = results(search);
		assertTrue(Lists.waitForRows(list, 3));
		// Home search keeps its recent searches under its own setting, apart from the keyword
		// screen's.
		assertEquals("酒店:", new BaseShareference(search).getProjectSearchHomeHistoty());

		// The stage bar: 文件草议 keeps the one Shanghai hotel; the choice is kept for later requests.
		pick(search, R.id.tv_select_stage, 3);
		assertTrue(Lists.waitForRows(list, 1));
		assertEquals("上海闵行区国际酒店项目", Lists.name(list, 0));
		assertEquals("WJCY", new BaseShareference(search).getLookStageString());
		assertEquals("文件草议", ((TextView) search.findViewById(R.id.tv_select_stage_tv)).getText().toString());
		// The category bar: 办公楼 with that stage and keyword: none, the list hides.
		pick(search, R.id.tv_select_type, 4);
		// An empty result hides the list instead of showing zero rows, so the wait is on
		// visibility.
		assertTrue(AppRunner.runUntil(() -> !Lists.shown(search.findViewById(R.id.lv_home_project_result_list)), 10000));
		// Category row 4, 办公楼, is stored as "10".
		assertEquals("10", new BaseShareference(search).getLookTypeString());
		// All categories and all stages: the three hotels again.
		pick(search, R.id.tv_select_type, 0);
		pick(search, R.id.tv_select_stage, 0);
		assertTrue(Lists.waitForRows(list, 3));
		// The city bar: 上海 keeps its one hotel.
		search.findViewById(R.id.tv_select_province_city).performClick();
		ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.city_list);
		assertTrue(AppRunner.runUntil(() -> cities.getAdapter() != null, 5000));
		for (int row = 0; row < cities.getAdapter().getCount(); row++) {
			if ("上海".equals(((CityInfoProvince) cities.getAdapter().getItem(row)).cityName)) {
				// The row position is also passed as the item id.
				cities.performItemClick(null, row, row);
				break;
			}
		}
		assertTrue(Lists.waitForRows(list, 1));
		assertEquals("上海", ((TextView) search.findViewById(R.id.tv_select_province_city_tv)).getText().toString());

		// Back to the conditions: the recent search is listed; a tap searches it again, the bars set back.
		search.findViewById(R.id.et_search_content).performClick();
		AppRunner.runUntil(() -> false, 500);
		ListView recent = (ListView) search.findViewById(R.id.lv_home_search);
		assertEquals(1, Lists.count(recent));
		recent.performItemClick(null, 0, 0);
		AppRunner.runUntil(() -> false, 500);
		// The recent search runs again with the bars set back, so the three hotels return.
		assertTrue(Lists.waitForRows(results(search), 3));
	}

	@Test
	public void shortcutsRecentSearchesAndAnEmptyKeyword() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSearchProjectActivity.class);
		// The "HomeSearch" extra, with no home screen behind it.
		intent.putExtra("HomeSearch", "HomeSearch");
		HomeSearchProjectActivity search = Robolectric.buildActivity(HomeSearchProjectActivity.class, intent).setup().get();
		AppRunner.runUntil(() -> false, 500);

		// A category shortcut: the 住宅 projects, with the category bar showing it.
		search.findViewById(R.id.tv_zhuzai).performClick();
		AppRunner.runUntil(() -> false, 500);
		assertTrue(Lists.waitForRows(results(search), 4));
		assertEquals("住宅", ((TextView) search.findViewById(R.id.tv_select_type_tv)).getText().toString());

		// Recent searches: newest first, a repeated keyword once.
		EditText keyword = (EditText) search.findViewById(R.id.et_search_content);
		// 北京 is searched twice but kept once, moved to the front: "北京:上海:".
		for (String word : new String[] { "北京", "上海", "北京" }) {
			keyword.setText(word);
			search.findViewById(R.id.project_info_right).performClick();
			AppRunner.runUntil(() -> false, 300);
		}
		BaseShareference settings = new BaseShareference(search);
		assertEquals("北京:上海:", settings.getProjectSearchHomeHistoty());

		// An empty keyword searches nothing and clears the recent searches.
		keyword.setText("");
		search.findViewById(R.id.project_info_right).performClick();
		// An empty keyword clears the recent searches at once, with no wait.
		assertEquals("", settings.getProjectSearchHomeHistoty());
		search.findViewById(R.id.et_search_content).performClick();
		AppRunner.runUntil(() -> false, 500);
		assertEquals(0, Lists.count((ListView) search.findViewById(R.id.lv_home_search)));
		assertTrue(Lists.shown(search.findViewById(R.id.tv_no_history)));
	}
}
