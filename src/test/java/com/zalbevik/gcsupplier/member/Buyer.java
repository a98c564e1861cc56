package com.zalbevik.gcsupplier.member;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIImplementation;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.MyAccountActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.PayActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.wxapi.WXPayEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps shared by the membership and purchase tests. */
final class Buyer {
	/**
	 * Only increments, so each call in one test run gets a new phone number; it does not reset
	 * between test classes in the same JVM.
	 */
	private static int count;

	/**
	 * A user of the test's own (a complete profile, no rights), logged in through the login screen;
	 * returns home.
	 */
	static HomeActivity logInNewUser() throws Exception {
		// Seven fixed digits plus four padded ones give an 11-digit number, e.g. the first call
		// makes 13700000001. Past 9999 calls it grows to 12 digits.
		String phone = "1370000" + String.format("%04d", ++count);
		JsonObject user = AppRunner.startServer().getStore().createUser(phone, "pay123");
		// The fields are filled before logging in, so the profile is complete from the first
		// screen on.
		user.addProperty("userTruename", "王测");
		user.addProperty("companyName", "测试建材有限公司");
		user.addProperty("businessScope", "钢材");
		user.addProperty("companyCityName", "北京");
		user.addProperty("companyAddress", "海淀区1号");
		return Users.logIn(phone, "pay123");
	}

	/** Opens the first project of home's list as a user taps it, and waits for its detail. */
	static ProjectInfoActivity openProject(HomeActivity home) throws Exception {
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_project_info_list)).getRefreshableView();
		// Waits up to 10 s. The result is not checked, so a list that never fills fails later at
		// the tap or the cast.
		AppRunner.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000);
		// Positions count the header views, so the first project's row sits right after them.
		tapRow(list, list.getHeaderViewsCount());
		ProjectInfoActivity page = (ProjectInfoActivity) AppRunner.next();
		AppRunner.runUntil(() -> text(page, R.id.tv_projectnumber).length() > 0, 10000);
		return page;
	}

	/** The content of the popup window shown last, or null when none is showing. */
	static View popup() {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return window == null || !window.isShowing() ? null : window.getContentView();
	}

	/** Taps a row of a list. */
	static void tapRow(ListView list, int position) {
		// Builds a fresh row view, with no view to reuse, and passes the adapter's own id, so the
		// item listener gets what a real tap would give it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** In the area or years popup of the membership screen, taps the rows and confirms. */
	static void choose(int... rows) {
		// A popup must be showing here and again after the taps, or popup() returns null and this
		// throws.
		ListView list = (ListView) popup().findViewById(R.id.condition_select_listView);
		for (int row : rows) {
			tapRow(list, row);
		}
		popup().findViewById(R.id.sure_button).performClick();
	}

	/** Fills the order form of the membership order screen. */
	static void fillOrder(Activity order, String company, String name, String mobile) {
		((EditText) order.findViewById(R.id.company_name_field)).setText(company);
		((EditText) order.findViewById(R.id.user_name_field)).setText(name);
		((EditText) order.findViewById(R.id.mobile_field)).setText(mobile);
	}

	/** The account page (its rights and unpaid orders), as the program opens it after a payment. */
	static MyAccountActivity account() {
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		// Returns once the show-more text starts with 全部, or after 5 s. A timeout is not reported
		// here and shows up in the caller's asserts.
		AppRunner.runUntil(() -> text(account, R.id.tv_account_show_more).startsWith("全部"), 5000);
		return account;
	}

	/**
	 * Pays the purchase page's order through WeChat, reported paid by the test's own call; returns
	 * the account page that the payment opens.
	 */
	static MyAccountActivity payByWeChat(Activity buy) throws Exception {
		// WeChat must be the chosen method before the pay button is pressed.
		click(buy, R.id.rl_weixin);
		// Set before the click that starts the payment. Without it the payment is answered unpaid,
		// as MembershipTest shows.
		WXAPIImplementation.setNextAnswerForTest(BaseResp.ErrCode.ERR_OK);
		click(buy, R.id.pay_money);
		// The condition never holds, so this always runs the app for the full second and lets the
		// order request finish.
		AppRunner.runUntil(() -> false, 1000);
		// The order of started screens is checked: the pay screen, then the WeChat entry, then the
		// account page.
		assertTrue(AppRunner.next() instanceof PayActivity);
		assertTrue(AppRunner.next() instanceof WXPayEntryActivity);
		return (MyAccountActivity) AppRunner.next();
	}

	/** The texts of the rows of a list, by the ids of the row's texts, a line a row. */
	static String rows(ListView list, int... ids) {
		// Each row gives its texts followed by a space each, then a newline, e.g. "广东 1个月 150元
		// \n". A missing or empty adapter gives "".
		StringBuilder rows = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int id : ids) {
				rows.append(((TextView) row.findViewById(id)).getText()).append(' ');
			}
			rows.append('\n');
		}
		return rows.toString();
	}

	/** The unpaid orders on the account page: their areas and price, a line an order. */
	static String unpaidOrders(MyAccountActivity account) {
		android.widget.ExpandableListView list = (android.widget.ExpandableListView) account.findViewById(R.id.lv_my_accout_unpaid_orders);
		StringBuilder orders = new StringBuilder();
		// Only group views are read, never child views. Each line is the two texts with one space
		// between them.
		for (int i = 0; list.getExpandableListAdapter() != null && i < list.getExpandableListAdapter().getGroupCount(); i++) {
			View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
			orders.append(((TextView) row.findViewById(R.id.tv_unpaid_area_names)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.tv_unpaid_surplus_days)).getText()).append('\n');
		}
		return orders.toString();
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/**
	 * The id must name a TextView on the screen, or this throws.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
