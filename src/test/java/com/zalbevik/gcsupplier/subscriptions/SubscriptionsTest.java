/*
 * Drives the app's subscription screens through Robolectric against the local server that is
 * started before each test. Seed users log in through Users, and AppRunner.next steps from one
 * activity to the next. Each test clicks views by id, then polls with AppRunner.runUntil until a
 * list adapter or a toast shows the server's reply, and only then asserts. The private helpers
 * read state back out of the UI: subscription names from the manager's list, city rows by name,
 * and projects from the pull-to-refresh list with its header and footer unwrapped. Expected
 * project counts come from the server store through projectsIn, so they follow the seed data
 * rather than fixed numbers.
 */
package com.zalbevik.gcsupplier.subscriptions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.AccountHomeActivity;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.MangerSubscribeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.SetSubscribeCondition;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.beans.Project;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscriptions: the subscribed projects on home, setting conditions, saving, deleting. The
 * seed user 13800000001 has "北京项目" (Beijing, default) and "上海住宅"; a test that adds a subscription
 * deletes it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SubscriptionsTest {

	@Before
	public void server() throws Exception {
		// Runs before every test, so each test has the server up before it logs in or loads a
		// list.
		AppRunner.startServer();
	}

	@Test
	public void homeShowsTheDefaultSubscriptionsProjectsPagedToTheEnd() throws Exception {
		HomeActivity home = Users.logIn("13800000001", "123456");
		home.findViewById(R.id.rb_home_subscribe).performClick();
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.ptrlv_subscribe_list);
		// Waits until at least one project has arrived, because the list fills asynchronously
		// after the tab click.
		List<Project> shown = waitForProjects(list, 1);
		// The filter label names the subscription whose projects are shown, which is the default
		// one right after login.
		assertEquals("北京项目", ((TextView) home.findViewById(R.id.tv_home_filter)).getText().toString());
		// The expected count comes from the server's own projects under city code 110100, so the
		// assertion follows the seed data.
		assertEquals(projectsIn("110100").size(), shown.size());
		for (Project project : shown) {
			assertEquals("北京", project.getProjectCityName());
		}

		// Pulling past the last page asks for page 2, which is empty: the list stays as it is.
		ShadowToast.reset();
		pull(list, true);
		// Waits for any toast, since the empty second page is reported only by the toast and the
		// list stays the same.
		AppRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(shown.size(), projects(list).size());

		// Position 1, not 0, is paired with shown.get(0) below, because the refreshable ListView
		// has a header row in front of the items (see projects()).
		list.getRefreshableView().performItemClick(null, 1, 0);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProjectInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(shown.get(0).getProjectNumber(), opened.getStringExtra("projectNumber"));
	}

	@Test
	public void loggedOutTheSubscribeButtonLeadsToLogin() throws Exception {
		HomeActivity home = Users.home();
		home.findViewById(R.id.rb_home_subscribe).performClick();
		AppRunner.pass(500);
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_no_subscribe).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.ptrlv_subscribe_list).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.tv_home_filter).getVisibility());
		home.findViewById(R.id.btn_subscribe).performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UserLoginRegistActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void subscribeToConditionsThenDeleteTheOneShown() throws Exception {
		HomeActivity home = Users.logIn("13800000001", "123456");
		home.findViewById(R.id.rb_home_subscribe).performClick();
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.ptrlv_subscribe_list);
		waitForProjects(list, 1);

		MangerSubscribeActivity manage = openManager(home);
		manage.findViewById(R.id.tv_new_subscribe).performClick();
		manage.findViewById(R.id.btn_set_subscribe).performClick();
		SetSubscribeCondition conditions = (SetSubscribeCondition) AppRunner.next();

		// City: 广州 from the province and city list of the XML.
		ListView cities = (ListView) conditions.findViewById(R.id.city_list);
		// The city adapter is set only after the province and city data has loaded, so clicking
		// earlier would have no rows.
		AppRunner.runUntil(() -> cities.getAdapter() != null, 5000);
		// Clicks the first row named 广州 by its adapter position, as found by rowsNamed.
		cities.performItemClick(null, rowsNamed(cities, "广州").get(0), 0);
		// Type: 住宅.
		conditions.findViewById(R.id.ll_subscribe_stage_select).performClick();
		AppRunner.pass(200);
		ListView types = (ListView) conditions.findViewById(R.id.lv_sub_all_project);
		types.performItemClick(null, 12, 0);
		// Back on the city tab the choice stands, and the list holds "全国" once.
		conditions.findViewById(R.id.ll_subscribe_map_select).performClick();
		AppRunner.pass(200);
		ListView citiesAgain = (ListView) conditions.findViewById(R.id.city_list);
		// Builds a fresh row from the adapter instead of reading an on-screen child, so the tick
		// reflects the adapter's state for that position.
		View guangzhou = citiesAgain.getAdapter().getView(rowsNamed(citiesAgain, "广州").get(0), null, citiesAgain);
		assertEquals(View.VISIBLE, guangzhou.findViewById(R.id.iv_provinceCity_choose).getVisibility());
		// Checks that reopening the city tab does not add the "全国" row a second time.
		assertEquals(1, rowsNamed(citiesAgain, "全国").size());
		// Stage: row 0, "all stages", ticks every stage.
		conditions.findViewById(R.id.ll_subscribe_type_select).performClick();
		AppRunner.pass(200);
		ListView stages = (ListView) conditions.findViewById(R.id.lv_sub_project_class);
		stages.performItemClick(null, 0, 0);
		for (int i = 0; i < stages.getAdapter().getCount(); i++) {
			View row = stages.getAdapter().getView(i, null, stages);
			assertEquals(View.VISIBLE, row.findViewById(R.id.iv_subscription).getVisibility());
		}
		conditions.findViewById(R.id.tv_condition_finish).performClick();

		manage = (MangerSubscribeActivity) AppRunner.next();
		final MangerSubscribeActivity back = manage;
		// Two plans are the seed user's existing subscriptions; waiting for them means the manager
		// has finished loading.
		AppRunner.runUntil(() -> plans(back).size() == 2, 5000);
		String chosen = ((TextView) manage.findViewById(R.id.tv_select_condition)).getText().toString();
		// The condition summary begins with city, type, then the stages, with "全部阶段" followed by
		// every individual stage.
		assertTrue(chosen, chosen.startsWith("广州 住宅 全部阶段,构思,设计,文件草议"));
		// A subscription needs a name.
		EditText name = (EditText) manage.findViewById(R.id.et_subscribeName);
		// An empty name must be refused with a toast, and no plan may be added, so the count stays
		// at 2.
		name.setText("");
		ShadowToast.reset();
		manage.findViewById(R.id.btn_save_subscribe).performClick();
		assertEquals("请输入订阅名称！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, plans(manage).size());

		// Leaving with the conditions unsaved asks first; "是" saves them and home reloads its subscriptions.
		name.setText("广州住宅");
		manage.onBackPressed();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.btn_custom_dialog_positive).performClick();
		// HomeActivity.subdata is a static list; 3 means the two seed subscriptions plus the one
		// just saved, once home has reloaded.
		AppRunner.runUntil(() -> HomeActivity.subdata != null && HomeActivity.subdata.size() == 3, 5000);
		assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());

		// Show it on home: the projects of 广州 that are 住宅.
		home.findViewById(R.id.tv_home_filter).performClick();
		// Picks the third item of the filter dialog, which the assertions below expect to be the
		// new 广州住宅 subscription.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		AppRunner.runUntil(() -> projects(list).size() == 1, 5000);
		assertEquals("广州天河区安居花园项目", projects(list).get(0).getProjectName());
		assertEquals("广州住宅", ((TextView) home.findViewById(R.id.tv_home_filter)).getText().toString());

		// Delete the one shown: home falls back to the default subscription.
		manage = openManager(home);
		List<String> names = plans(manage);
		ListView rows = (ListView) manage.findViewById(R.id.smlv_subscribe);
		// plans() lists names in adapter order, so indexOf gives the adapter position of that row.
		View row = rows.getAdapter().getView(names.indexOf("广州住宅"), null, rows);
		row.findViewById(R.id.tv_subscribe_delete).performClick();
		final MangerSubscribeActivity managed = manage;
		// Polls until the name is gone from the manager's list, which happens only after the
		// delete reply.
		AppRunner.runUntil(() -> !plans(managed).contains("广州住宅"), 5000);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, plans(manage).size());
		manage.findViewById(R.id.iv_subscribe_back).performClick();
		// More than one project means home has switched back from the single 广州 result to the
		// default subscription's list.
		AppRunner.runUntil(() -> projects(list).size() > 1, 5000);
		assertEquals("北京项目", ((TextView) home.findViewById(R.id.tv_home_filter)).getText().toString());
		assertEquals(projectsIn("110100").size(), projects(list).size());
	}

	@Test
	public void untickingOneOfAllStagesUnticksAllStages() throws Exception {
		MangerSubscribeActivity manage = openManager(Users.logIn("13800000001", "123456"));
		manage.findViewById(R.id.tv_new_subscribe).performClick();
		// The first pass ticks row 0 ("all stages"). The second pass reopens the conditions and
		// clicks row 1, which unticks that one stage.
		for (int row : new int[] {0, 1}) {
			// All stages first; back in the conditions they come ticked, and 构思 is unticked.
			manage.findViewById(R.id.btn_set_subscribe).performClick();
			SetSubscribeCondition conditions = (SetSubscribeCondition) AppRunner.next();
			conditions.findViewById(R.id.ll_subscribe_type_select).performClick();
			AppRunner.pass(200);
			((ListView) conditions.findViewById(R.id.lv_sub_project_class)).performItemClick(null, row, 0);
			AppRunner.pass(200);
			conditions.findViewById(R.id.tv_condition_finish).performClick();
			manage = (MangerSubscribeActivity) AppRunner.next();
		}
		String chosen = ((TextView) manage.findViewById(R.id.tv_select_condition)).getText().toString();
		// After unticking a single stage, the summary must keep the other stages (such as 设计) but
		// drop both that stage and "全部阶段".
		assertTrue(chosen, chosen.contains(" 设计,") && !chosen.contains("构思") && !chosen.contains("全部阶段"));
	}

	@Test
	public void aSubscriptionSavedElsewhereShowsWhenHomeComesBack() throws Exception {
		// This user starts with no subscription, so the empty-state panel is expected first.
		HomeActivity home = Users.logIn("13800000004", "666666");
		home.findViewById(R.id.rb_home_subscribe).performClick();
		AppRunner.pass(500);
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_no_subscribe).getVisibility());
		// saved, then the top-left back, which tells home nothing: home reloads when it comes to the front
		subscribeToGuangzhou(home, "广州项目").findViewById(R.id.fl_subscribe_back).performClick();
		// The top-left back sends nothing to home, so the test brings home to the front by calling
		// onResume, which must reload the subscriptions.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.ptrlv_subscribe_list);
		// Waits for two projects, then compares the count with the server's projects under city
		// code 440100.
		assertEquals(projectsIn("440100").size(), waitForProjects(list, 2).size());
		assertEquals("广州项目", ((TextView) home.findViewById(R.id.tv_home_filter)).getText().toString());
	}

	@Test
	public void aSecondUserOnThePhoneMayUseTheFirstUsersNames() throws Exception {
		HomeActivity home = Users.logIn("13800000001", "123456");
		// Opening and closing the manager loads the first user's subscriptions, including the name
		// "北京项目", on this device before that user logs out.
		openManager(home).finish();
		home.findViewById(R.id.iv_home_account).performClick();
		Users.waitFor(AccountHomeActivity.class, 5000).findViewById(R.id.tv_zhangning_logout).performClick();
		// the second user logs in on the login screen that logout opens
		Activity login = AppRunner.next();
		((EditText) login.findViewById(R.id.et_login_account)).setText("13800000002");
		((EditText) login.findViewById(R.id.et_login_userpassword)).setText("abc12345");
		login.findViewById(R.id.btn_login_account).performClick();
		// The second user saves a subscription under "北京项目", a name the first user already has,
		// and the save must still succeed.
		subscribeToGuangzhou((HomeActivity) Users.waitFor(HomeActivity.class, 10000), "北京项目");
		assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
	}

	/** From home's subscribe button: a new subscription to 广州, saved with the name. */
	private static MangerSubscribeActivity subscribeToGuangzhou(HomeActivity home, String name) throws Exception {
		home.findViewById(R.id.btn_subscribe).performClick();
		// The first activity opened here is only used to click by id, so it is not cast.
		Activity first = AppRunner.next();
		first.findViewById(R.id.tv_new_subscribe).performClick();
		first.findViewById(R.id.btn_set_subscribe).performClick();
		SetSubscribeCondition conditions = (SetSubscribeCondition) AppRunner.next();
		ListView cities = (ListView) conditions.findViewById(R.id.city_list);
		AppRunner.runUntil(() -> cities.getAdapter() != null, 5000);
		cities.performItemClick(null, rowsNamed(cities, "广州").get(0), 0);
		conditions.findViewById(R.id.tv_condition_finish).performClick();
		MangerSubscribeActivity manage = (MangerSubscribeActivity) AppRunner.next();
		// The condition never holds, so this wait only ends at its 1000 ms limit, letting the new
		// manager settle before the name is typed.
		AppRunner.runUntil(() -> false, 1000);
		((EditText) manage.findViewById(R.id.et_subscribeName)).setText(name);
		// Resets the toasts so that the wait below sees only the toast answering this save.
		ShadowToast.reset();
		manage.findViewById(R.id.btn_save_subscribe).performClick();
		AppRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		return manage;
	}

	private static MangerSubscribeActivity openManager(HomeActivity home) throws Exception {
		home.findViewById(R.id.btn_subscribe).performClick();
		MangerSubscribeActivity manage = (MangerSubscribeActivity) AppRunner.next();
		// Returns only once at least two plans are listed, so callers can read the list right
		// away.
		AppRunner.runUntil(() -> plans(manage).size() >= 2, 5000);
		return manage;
	}

	/** The names in the subscription manager's list. */
	private static List<String> plans(Activity manage) {
		List<String> names = new ArrayList<>();
		ListView rows = (ListView) manage.findViewById(R.id.smlv_subscribe);
		// Gives an empty list while the adapter is still unset, so runUntil can keep polling
		// instead of failing on null.
		for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			names.add(((TextView) row.findViewById(R.id.tv_subscribe_name)).getText().toString());
		}
		return names;
	}

	/** The rows of the city list with the name. */
	private static List<Integer> rowsNamed(ListView list, String cityName) {
		List<Integer> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every item of the city list's adapter must be a CityInfoProvince; the match is on
			// cityName only, so a name present in several rows gives several positions.
			if (cityName.equals(((CityInfoProvince) list.getAdapter().getItem(i)).cityName)) {
				rows.add(i);
			}
		}
		return rows;
	}

	/** The projects the list shows (the pull-to-refresh header and footer left out). */
	private static List<Project> projects(PullToRefreshListView list) {
		List<Project> projects = new ArrayList<>();
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		// Unwraps the adapter so the pull-to-refresh header and footer are not counted or cast to
		// Project.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			projects.add((Project) adapter.getItem(i));
		}
		return projects;
	}

	private static List<Project> waitForProjects(PullToRefreshListView list, int atLeast) {
		// Allows up to 10 s, longer than the other waits, since the first load after login can
		// include the login itself.
		AppRunner.runUntil(() -> projects(list).size() >= atLeast, 10000);
		return projects(list);
	}

	/** The server's projects in a city (by code). */
	private static List<String> projectsIn(String cityCode) throws Exception {
		List<String> names = new ArrayList<>();
		// Reads the server's store through startServer, the same call @Before makes, and filters
		// its projects by projectCityCode.
		for (JsonObject project : AppRunner.startServer().getStore().projects()) {
			if (cityCode.equals(project.get("projectCityCode").getAsString())) {
				names.add(project.get("projectName").getAsString());
			}
		}
		return names;
	}

	/** Drags the list from its end (up) or its start (down) as a finger would. */
	public static void pull(PullToRefreshListView list, boolean fromEnd) {
		ListView rows = list.getRefreshableView();
		if (fromEnd) {
			// Scrolls near the last row so that the upward drag starts at the end of the list and
			// asks for the next page.
			rows.setSelection(rows.getCount() - 2);
		}
		// Lets layout and scrolling settle before the list's width and height are used below.
		AppRunner.pass(500);
		float x = list.getWidth() / 2f;
		float start = list.getHeight() / 2f;
		// A 600-pixel drag from mid-height: upward when pulling from the end, downward when
		// pulling from the start.
		float end = fromEnd ? start - 600 : start + 600;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, start, 0));
		// Ten moves at 10 ms steps take the finger evenly from start to end, for example 60 pixels
		// per step.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x,
					start + (end - start) * i / 10, 0));
		}
		// Lifts the finger at the end point 200 ms after the down event, which ends the gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, end, 0));
	}
}
