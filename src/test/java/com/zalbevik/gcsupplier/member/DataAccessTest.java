/*
 * Drives area data-access purchases end to end under Robolectric against the test server, each
 * test with a fresh user from Buyer.logInNewUser. The first test walks account home, business and
 * the service page, then uses the page's script bridge to reach NewBuyActivity. There it picks
 * areas and a month option and tries the web cashier, which leaves the order unpaid. It then pays
 * by WeChat with a preset answer, checks the account page's rights and unpaid order, and reopens
 * that order's cashier. The second test builds BuyActivity from an intent holding two areas and
 * checks its validations in order, ending with a payment attempt.
 */
package com.zalbevik.gcsupplier.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.AccountHomeActivity;
import com.zalbevik.gcsupplier.account.activity.MyAccountActivity;
import com.zalbevik.gcsupplier.account.activity.MyBusinessActivity;
import com.zalbevik.gcsupplier.account.activity.serviceDesActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.NewBuyActivity;
import com.zalbevik.gcsupplier.activitys.PayActivity;
import com.zalbevik.gcsupplier.activitys.WebViewCopyActivity;
import com.zalbevik.gcsupplier.javascript.CommonInJavaScriptLocalObj;
import com.zalbevik.gcsupplier.wxapi.WXPayEntryActivity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalbevik.gcsupplier.activitys.BuyActivity;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceBean;

import java.util.ArrayList;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying the data access of areas by the month, and paying an unpaid order again. */
@RunWith(RobolectricTestRunner.class)
public class DataAccessTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
	}

	/**
	 * The service page and the cashier both keep their web view under this id.
	 */
	static WebView web(Activity page) {
		return (WebView) page.findViewById(R.id.query_detail_view);
	}

	/** The address the page's web view loaded, after the server's address. */
	static String loaded(Activity page) throws Exception {
		// Strips the server's base address so assertions compare only the path and query.
		return shadowOf(web(page)).getLastLoadedUrl().replace(AppRunner.startServer().getUrl(), "");
	}

	/** Leaves only the given area buttons selected (tag "1"), as a user taps them. */
	static void selectAreas(NewBuyActivity buy, int... ids) {
		// Every area tagged "1" is clicked first to toggle it off, then the wanted ones are
		// clicked. This leaves exactly the given areas selected, whatever the screen preselected.
		ViewGroup areas = (ViewGroup) buy.findViewById(R.id.buyAreaLayout);
		for (int i = 0; i < areas.getChildCount(); i++) {
			if ("1".equals(areas.getChildAt(i).getTag())) {
				areas.getChildAt(i).performClick();
			}
		}
		for (int id : ids) {
			buy.findViewById(id).performClick();
		}
	}

	@Test
	public void areasBoughtFromTheServicePageArePaidOnlyWhenReportedAndUnpaidOrdersCanBePaidAgain() throws Exception {
		HomeActivity home = Buyer.logInNewUser();
		// The purchase page is reached as a user does: account icon, then business, then the
		// service page.
		home.findViewById(R.id.iv_home_account).performClick();
		AccountHomeActivity accountHome = (AccountHomeActivity) AppRunner.next();
		Buyer.click(accountHome, R.id.rl_account_business);
		MyBusinessActivity business = (MyBusinessActivity) AppRunner.next();
		Buyer.click(business, R.id.fl_bussiness_home);
		serviceDesActivity service = (serviceDesActivity) AppRunner.next();
		// The service page loads a fixed portal address and sends the app's access token in an
		// accessToken header.
		assertEquals("http://www.portal.example/html5/app/page/serviceIntroduction", shadowOf(web(service)).getLastLoadedUrl());
		assertEquals(MyApplication.getInstance().access_token, shadowOf(web(service)).getLastAdditionalHttpHeaders().get("accessToken"));
		// the page's "buy" link
		((CommonInJavaScriptLocalObj) shadowOf(web(service)).getJavascriptInterface("local_obj")).goTobuy();
		NewBuyActivity buy = (NewBuyActivity) AppRunner.next();
		// the server's discount of 12 months shows
		assertTrue(AppRunner.runUntil(() -> Buyer.text(buy, R.id.activity_text).equals("包年再享九折"), 5000));

		// Two areas with the month option at child 1 give a 600 total on the pay button.
		selectAreas(buy, R.id.buy_area_guangdong, R.id.buy_area_sichuan);
		((ViewGroup) buy.findViewById(R.id.buyMonthLayout)).getChildAt(1).performClick();
		assertEquals("安全支付 (600元)", Buyer.text(buy, R.id.pay_money));
		// paid on the web page, which stands in for a payment service and leaves it unpaid
		Buyer.click(buy, R.id.rl_alipay_web);
		// Web payment opens the cashier at the server's alipay path with an order number starting
		// GC. runUntil with a false condition only lets 1 s of queued work run.
		Buyer.click(buy, R.id.pay_money);
		AppRunner.runUntil(() -> false, 1000);
		WebViewCopyActivity cashier = (WebViewCopyActivity) AppRunner.next();
		assertTrue(loaded(cashier), loaded(cashier).startsWith("/pay/alipay?orderNo=GC"));
		assertEquals("支付页面", Buyer.text(cashier, R.id.tv_base_content));
		// Backing out of the cashier returns to the purchase page with the order still unpaid.
		cashier.onBackPressed();

		// through WeChat, reported paid by the test's own call: the account page opens with the rights
		MyAccountActivity account = Buyer.payByWeChat(buy);
		assertTrue(ShadowToast.showedToast("支付成功！"));
		AppRunner.runUntil(() -> Buyer.text(account, R.id.tv_account_show_more).equals("全部2条"), 5000);
		// Rights run to the same date three months on, counted inclusively. The days between are
		// computed with ChronoUnit and then 1 is added, e.g. a 92-day span shows 93.
		long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.now().plusMonths(3)) + 1;
		assertEquals("广东 " + days + " \n四川 " + days + " \n",
				Buyer.rows((ListView) account.findViewById(R.id.lv_my_accout_my_rights), R.id.tv_area_names, R.id.tv_surplus_days));
		// The earlier web order stays listed as unpaid, with both area names and the 600 total.
		assertEquals("广东、四川、 600.0\n", Buyer.unpaidOrders(account));

		// the unpaid web order is paid again on its page
		ExpandableListView unpaid = (ExpandableListView) account.findViewById(R.id.lv_my_accout_unpaid_orders);
		// Group 0 is that unpaid order. Its continue button must reopen the cashier at the same
		// order address.
		View order = unpaid.getExpandableListAdapter().getGroupView(0, false, null, unpaid);
		order.findViewById(R.id.tv_continue_pay).performClick();
		AppRunner.runUntil(() -> false, 1000);
		WebViewCopyActivity again = (WebViewCopyActivity) AppRunner.next();
		assertEquals(loaded(cashier), loaded(again));
	}

	/**
	 * Builds an area bean whose name and abbreviation are the same string.
	 */
	private static AccessAreaAndPriceBean area(String name, String code, long price) {
		AccessAreaAndPriceBean area = new AccessAreaAndPriceBean();
		area.name = name;
		area.abbreviation = name;
		area.areaCode = code;
		area.price = price;
		return area;
	}

	@Test
	public void theAreaListAddsReplacesAndRemovesAreasAndAnOrderNeedsTheAgreementAndAnotherPayersPhone() throws Exception {
		Buyer.logInNewUser();
		ArrayList<AccessAreaAndPriceBean> areas = new ArrayList<AccessAreaAndPriceBean>();
		areas.add(area("北京", "110000", 150));
		areas.add(area("广东", "440000", 150));
		// The intent carries a list of two areas plus a tag and a name extra; the name matches the
		// row expected after adding.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class)
				.putExtra("listAreaAndPrice", areas).putExtra("tag", "1").putExtra("name", "广东");
		BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
		// Ordering with nothing added only shows a toast pointing to the add button.
		Buyer.click(buy, R.id.btn_login);
		assertEquals("请点击月份旁边的“添加”", ShadowToast.getTextOfLatestToast());

		ListView chosen = (ListView) buy.findViewById(R.id.lv_buy_area);
		// Adding twice still leaves a single row for the area, with a 150 total.
		Buyer.click(buy, R.id.add_btn);
		Buyer.click(buy, R.id.add_btn);
		assertEquals("广东 1个月 150元 \n", Buyer.rows(chosen, R.id.tv_area_name, R.id.tv_month, R.id.tv_money));
		assertEquals("150", Buyer.text(buy, R.id.tv_selected_money));
		// Deleting the only row empties the list and resets the total to 0.
		chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.tv_delete).performClick();
		assertEquals("", Buyer.rows(chosen, R.id.tv_area_name));
		assertEquals("0", Buyer.text(buy, R.id.tv_selected_money));
		// The area is re-added so that the remaining checks reach the payer and agreement rules.
		Buyer.click(buy, R.id.add_btn);

		((CheckBox) buy.findViewById(R.id.cb_other_people_pay)).setChecked(true);
		((EditText) buy.findViewById(R.id.et_other_people_pay)).setText("12345");
		// A five-digit payer number is rejected as an invalid phone number.
		Buyer.click(buy, R.id.btn_login);
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
		((EditText) buy.findViewById(R.id.et_other_people_pay)).setText(MyApplication.getInstance().getUser_2().loginName);
		// The logged-in user's own login name is rejected as the other payer's number.
		Buyer.click(buy, R.id.btn_login);
		assertEquals("替人支付的手机号不能为自己的手机！", ShadowToast.getTextOfLatestToast());
		((CheckBox) buy.findViewById(R.id.cb_other_people_pay)).setChecked(false);
		((CheckBox) buy.findViewById(R.id.cb_agree_agreement)).setChecked(false);
		// Without the agreement, a toast is shown and no activity is started.
		Buyer.click(buy, R.id.btn_login);
		assertEquals("请选中已同意《跑项目协议》", ShadowToast.getTextOfLatestToast());
		assertNull(AppRunner.next());
		((CheckBox) buy.findViewById(R.id.cb_agree_agreement)).setChecked(true);
		// With the agreement checked, the order passes through PayActivity to WXPayEntryActivity,
		// and the last toast reports the payment as not completed.
		Buyer.click(buy, R.id.btn_login);
		AppRunner.runUntil(() -> false, 1000);
		assertTrue(AppRunner.next() instanceof PayActivity);
		assertTrue(AppRunner.next() instanceof WXPayEntryActivity);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
	}
}
