package com.zalbevik.gcsupplier.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.zalbevik.gcsupplier.util.BaseShareference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home's search: keyword, recent searches, shortcuts, and the city, category and stage bars of the result. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

	@Before
	public void server() throws Exception {
		AppRunner.startServer();
	}

	private static HomeSearchProjectActivity open(HomeActivity home) throws Exception {
		home.findViewById(R.id.iv_home_search).performClick();
		return (HomeSearchProjectActivity) AppRunner.next();
	}

	private static ListView results(HomeSearchProjectActivity screen) {
		AppRunner.runUntil(() -> screen.findViewById(R.id.lv_home_project_result_list) != null, 5000);
		return ((PullToRefreshListView) screen.findViewById(R.id.lv_home_project_result_list)).getRefreshableView();
	}

	/** A tap on a row of the bar's drop-down list (category or stage). */
	private static void pick(HomeSearchProjectActivity screen, int bar, int row) {
		screen.findViewById(bar).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView rows = (ListView) popup.findViewById(R.id.lv_look);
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
		assertEquals("酒店:", new BaseShareference(search).getProjectSearchHomeHistoty());

		// The stage bar: 文件草议 keeps the one Shanghai hotel; the choice is kept for later requests.
		pick(search, R.id.tv_select_stage, 3);
		assertTrue(Lists.waitForRows(list, 1));
		assertEquals("上海闵行区国际酒店项目", Lists.name(list, 0));
		assertEquals("WJCY", new BaseShareference(search).getLookStageString());
		assertEquals("文件草议", ((TextView) search.findViewById(R.id.tv_select_stage_tv)).getText().toString());
		// The category bar: 办公楼 with that stage and keyword: none, the list hides.
		pick(search, R.id.tv_select_type, 4);
		assertTrue(AppRunner.runUntil(() -> !Lists.shown(search.findViewById(R.id.lv_home_project_result_list)), 10000));
		assertEquals("10", new BaseShareference(search).getLookTypeString());
		// All categories and all stages: the three hotels again.
		pick(search, R.id.tv_select_type, 0);
		pick(search, R.id.tv_select_stage, 0);
		assertTrue(Lists.waitForRows(list, 3));

		// Back to the conditions: the recent search is listed; a tap searches it again.
		search.findViewById(R.id.et_search_content).performClick();
		AppRunner.runUntil(() -> false, 500);
		ListView recent = (ListView) search.findViewById(R.id.lv_home_search);
		assertEquals(1, Lists.count(recent));
		recent.performItemClick(null, 0, 0);
		AppRunner.runUntil(() -> false, 500);
		assertTrue(Lists.waitForRows(results(search), 3));
	}

	@Test
	public void shortcutsRecentSearchesAndAnEmptyKeyword() throws Exception {
		HomeActivity home = Users.home();
		HomeSearchProjectActivity search = open(home);
		AppRunner.runUntil(() -> false, 500);

		// A category shortcut: the 住宅 projects, with the category bar showing it.
		search.findViewById(R.id.tv_zhuzai).performClick();
		AppRunner.runUntil(() -> false, 500);
		assertTrue(Lists.waitForRows(results(search), 4));
		assertEquals("住宅", ((TextView) search.findViewById(R.id.tv_select_type_tv)).getText().toString());

		// Recent searches: newest first, a repeated keyword once.
		EditText keyword = (EditText) search.findViewById(R.id.et_search_content);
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
		assertEquals("", settings.getProjectSearchHomeHistoty());
		search.findViewById(R.id.et_search_content).performClick();
		AppRunner.runUntil(() -> false, 500);
		assertEquals(0, Lists.count((ListView) search.findViewById(R.id.lv_home_search)));
		assertTrue(Lists.shown(search.findViewById(R.id.tv_no_history)));
	}
}
