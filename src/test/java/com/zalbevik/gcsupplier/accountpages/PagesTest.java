/*
 * Opens the pages under account home with the row that leads to each of them and checks what each
 * page does. nextStarted pops the next intent the application started without creating that
 * screen, so targets such as invitations or the service description are checked by class name
 * only. rows reads a pull-to-refresh list the way MessagesTest does, but by any title id. The
 * session test closes the user's sessions in the backend store, then shows that the next request
 * logs the user out, blanks the stored credentials and starts both home and login. The recently
 * viewed test opens two project pages first, so the list has entries to show.
 */
package com.zalbevik.gcsupplier.accountpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.AboutUsActivity;
import com.zalbevik.gcsupplier.account.activity.AccountHomeActivity;
import com.zalbevik.gcsupplier.account.activity.BusinessCooperationActivity;
import com.zalbevik.gcsupplier.account.activity.FeekBackActivity;
import com.zalbevik.gcsupplier.account.activity.MyBusinessActivity;
import com.zalbevik.gcsupplier.account.activity.RecentlyViewedActivity;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.account.activity.serviceDesActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.InviteFriendsActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.util.BaseShareference;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's own pages off account home: feedback, cooperation, about, recently viewed, my business. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
	}

	/**
	 * Clicks the row on account home and waits up to 5000 ms for the screen it starts.
	 */
	static Activity open(AccountHomeActivity account, int row, Class<? extends Activity> screen) throws Exception {
		account.findViewById(row).performClick();
		return Users.waitFor(screen, 5000);
	}

	/** The class name of the next screen started, without creating it. */
	static String nextStarted() {
		// Each call removes one intent from the queue of started activities, so two calls give the
		// two latest starts; null means none is left.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The texts of the rows of a pull-to-refresh list, by the id of their title. */
	static String rows(Activity activity, int listId, int titleId) {
		// Rows are read from the header count to the adapter count minus the footers, with fresh
		// views from getView; with no adapter the result is "".
		ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		StringBuilder rows = new StringBuilder();
		for (int position = list.getHeaderViewsCount(); adapter != null
				&& position < adapter.getCount() - list.getFooterViewsCount(); position++) {
			View row = adapter.getView(position, null, list);
			rows.append(((TextView) row.findViewById(titleId)).getText()).append(' ');
		}
		return rows.toString().trim();
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneIsRefused() throws Exception {
		AccountHomeActivity account = AccountHomeTest.openAccountHome("13800000001", "123456");
		FeekBackActivity feedback = (FeekBackActivity) open(account, R.id.rl_account_feedback, FeekBackActivity.class);
		((EditText) feedback.findViewById(R.id.et_add_suggest)).setText("  \n ");
		feedback.findViewById(R.id.tv_suggestion_confirm).performClick();
		assertEquals("请留下您的宝贵意见！", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et_add_suggest)).setText("希望增加\n按造价筛选");
		feedback.findViewById(R.id.tv_suggestion_confirm).performClick();
		// The page finishes only after the server has accepted the feedback.
		assertTrue(AppRunner.runUntil(feedback::isFinishing, 5000));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLostSessionClearsTheStoredLoginAndOpensLogin() throws Exception {
		AccountHomeActivity account = AccountHomeTest.openAccountHome("13800000001", "123456");
		FeekBackActivity feedback = (FeekBackActivity) open(account, R.id.rl_account_feedback, FeekBackActivity.class);
		// The store is reached through startServer; closing every session of the user makes the
		// next request's token invalid.
		backend.Store store = AppRunner.startServer().getStore();
		store.closeSessions(store.findUser("13800000001"));
		((EditText) feedback.findViewById(R.id.et_add_suggest)).setText("还能提交吗");
		feedback.findViewById(R.id.tv_suggestion_confirm).performClick();
		// The request fails after the sessions are closed, and the user is logged out.
		assertTrue(AppRunner.runUntil(() -> !MyApplication.getInstance().isLogin, 5000));
		assertEquals("连接服务器失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		BaseShareference stored = new BaseShareference(feedback);
		// The stored name, password and token are each blanked to "".
		assertEquals("", stored.getUserName());
		assertEquals("", stored.getPassword());
		assertEquals("", stored.getAccessToken());
		// Two intents are popped into a set, so the test does not depend on which of home and
		// login was started first.
		Set<String> started = new HashSet<>(Arrays.asList(nextStarted(), nextStarted()));
		assertEquals(new HashSet<>(Arrays.asList(HomeActivity.class.getName(), UserLoginRegistActivity.class.getName())),
				started);
	}

	@Test
	public void cooperationCallsTheNumberAndAboutLeadsToInvitations() throws Exception {
		AccountHomeActivity account = AccountHomeTest.openAccountHome("13800000001", "123456");
		Activity cooperation = open(account, R.id.rl_account_business_cooperation, BusinessCooperationActivity.class);
		cooperation.findViewById(R.id.fl_business_phonenumber).performClick();
		assertEquals("400-000-0000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Activity about = open(account, R.id.rl_about_me, AboutUsActivity.class);
		about.findViewById(R.id.iv_about_home).performClick();
		assertEquals(InviteFriendsActivity.class.getName(), nextStarted());
	}

	@Test
	public void recentlyViewedListsTheProjectsOpened() throws Exception {
		AccountHomeActivity account = AccountHomeTest.openAccountHome("13800000004", "666666");
		// the user opens two projects' pages, as the project list does
		for (String number : new String[] { "P30003", "P30015" }) {
			// Each project page is opened with its number as the project list would, so the server
			// records the view.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectInfoActivity.class);
			intent.putExtra("projectNumber", number);
			Robolectric.buildActivity(ProjectInfoActivity.class, intent).setup();
			// The condition is never true, so each page gets the full 1500 ms to load before the
			// next one opens.
			AppRunner.runUntil(() -> false, 1500);
		}
		Activity viewed = open(account, R.id.rl_account_recently_viewed, RecentlyViewedActivity.class);
		assertTrue(AppRunner.runUntil(() -> !rows(viewed, R.id.lv_recently_messages, R.id.tv_project_item_name).isEmpty(), 5000));
		// The first opened, P30003, is the second row, so the latest opened comes first.
		assertEquals("上海浦东新区安居花园项目 北京丰台区国际酒店项目",
				rows(viewed, R.id.lv_recently_messages, R.id.tv_project_item_name));
		ListView list = ((PullToRefreshListView) viewed.findViewById(R.id.lv_recently_messages)).getRefreshableView();
		// Position is the header count plus 1, the second data row, which is project P30003.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProjectInfoActivity.class.getName(), opened.getComponent().getClassName());
		// The default of 0 makes a missing projectId fail the check; the row passes the number
		// 30003 as an int.
		assertEquals(30003, opened.getIntExtra("projectId", 0));
	}

	@Test
	public void myBusinessShowsTheCountsAndProjectsObtained() throws Exception {
		AccountHomeActivity account = AccountHomeTest.openAccountHome("13800000004", "666666");
		Activity business = open(account, R.id.rl_account_business, MyBusinessActivity.class);
		// The count and the list load after the page opens, so both are polled together.
		assertTrue(AppRunner.runUntil(() -> AccountHomeTest.text(business, R.id.tv_bussiness_number).equals("已获取3条")
				&& !rows(business, R.id.lv_bussiness_list, R.id.tv_project_item_name).isEmpty(), 5000));
		// 20 in total, less the 3 obtained, leaves 17.
		assertEquals("总计：20       剩余：17", AccountHomeTest.text(business, R.id.tv_rebussiness_number));
		assertEquals("上海浦东新区安居花园项目 上海徐汇区科技园办公楼项目 北京朝阳区安居花园项目",
				rows(business, R.id.lv_bussiness_list, R.id.tv_project_item_name));
		business.findViewById(R.id.iv_bussiness_home).performClick();
		// The home icon starts the service description screen, which is checked without being
		// created.
		assertEquals(serviceDesActivity.class.getName(), nextStarted());
	}
}
