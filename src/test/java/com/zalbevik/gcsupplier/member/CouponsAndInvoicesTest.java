/*
 * Checks the purchase screen's cash coupons against the server, and the invoice pages, running
 * Robolectric activities against the local server started before each test. The purchase tests
 * pick coupons in NewBuyActivity and follow the payment into the web cashier screen. They then
 * fetch that screen's page over plain HTTP, so the amount the server recorded is compared with the
 * one shown. Buyer, DataAccessTest and AppRunner supply the taps, the area choice, the text reads
 * and the waits, and AppRunner.next hands over each screen the app starts. The invoice test calls
 * the pages' bridge methods by reflection through the call helper.
 */
package com.zalbevik.gcsupplier.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.MyAccountActivity;
import com.zalbevik.gcsupplier.account.activity.SecurityActivity;
import com.zalbevik.gcsupplier.activitys.LocationSelectActivity;
import com.zalbevik.gcsupplier.activitys.NewBuyActivity;
import com.zalbevik.gcsupplier.activitys.invoice.InvoiceActivity;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cash coupons a purchase may use and spends, the coupons page, and the invoice pages. */
@RunWith(RobolectricTestRunner.class)
public class CouponsAndInvoicesTest {

	@Before
	public void setUp() throws Exception {
		// Every screen below loads from this server.
		AppRunner.startServer();
	}

	@Test
	public void theChosenCouponsComeOffThePriceOnTheScreenAndOnTheServer() throws Exception {
		// 13800000001 has coupons of 50 and 30, and one of 20 that has expired
		Users.logIn("13800000001", "123456");
		NewBuyActivity buy = Robolectric.buildActivity(NewBuyActivity.class).setup().get();
		// 80 is the sum of the two valid coupons, 50 + 30; the expired 20 is not counted.
		assertTrue(AppRunner.runUntil(() -> Buyer.text(buy, R.id.tv_cash_coupon).equals("选中可用现金券抵扣 80 元"), 5000));
		// the server's discount of 12 months has come
		assertTrue(AppRunner.runUntil(() -> Buyer.text(buy, R.id.activity_text).equals("包年再享九折"), 5000));
		DataAccessTest.selectAreas(buy, R.id.buy_area_beijing);
		// 12 months: 960, 九折
		assertEquals("安全支付 (864元)", Buyer.text(buy, R.id.pay_money));

		Buyer.click(buy, R.id.ll_cash_coupon);
		ListView coupons = (ListView) buy.findViewById(R.id.country_lvcountry);
		// Only the two valid coupons are listed, 50 first, each row read as its amount and its
		// name.
		assertEquals("50.0 新用户现金券 \n30.0 邀请好友现金券 \n", Buyer.rows(coupons, R.id.moneynum, R.id.newUser));
		// the 30 one is left out
		View row = coupons.getAdapter().getView(1, null, coupons);
		// Both coupons start selected: clicking the box of the 30 row takes it out, which leaves
		// 50.0 as the selected total.
		row.findViewById(R.id.checkBox1).performClick();
		assertEquals("50.0", Buyer.text(buy, R.id.numberMoney));
		// Confirms the choice; the screen's coupon line then carries two spaces before the amount.
		buy.findViewById(R.id.btn_login).performClick();
		assertEquals("选中可用现金券抵扣  50 元", Buyer.text(buy, R.id.tv_cash_coupon));
		// (960 - 50) 九折
		assertEquals("安全支付 (819元)", Buyer.text(buy, R.id.pay_money));

		// the server takes the same coupon off: the order (unpaid) costs 819
		Buyer.click(buy, R.id.rl_alipay_web);
		Buyer.click(buy, R.id.pay_money);
		// A condition that is never true just lets the app run for 1000 ms, so the order request
		// can finish and the cashier screen can start.
		AppRunner.runUntil(() -> false, 1000);
		String page = shadowOf((WebView) AppRunner.next().findViewById(R.id.query_detail_view)).getLastLoadedUrl();
		// The cashier page is fetched directly, so the amount checked is the one the server worked
		// out for the order.
		java.net.HttpURLConnection cashier = (java.net.HttpURLConnection) new java.net.URL(page).openConnection();
		String html = new String(cashier.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		// The HTML is the assertion message, so a failure shows the whole page.
		assertTrue(html, html.contains("应付 819.0 元：支付未完成"));

		// my coupons, on the server's page with the user's token
		SecurityActivity mine = Robolectric.buildActivity(SecurityActivity.class).setup().get();
		WebView web = (WebView) mine.findViewById(R.id.query_detail_view);
		assertEquals("http://www.portal.example/html5/app/coupons/my", shadowOf(web).getLastLoadedUrl());
		assertEquals(MyApplication.getInstance().access_token, shadowOf(web).getLastAdditionalHttpHeaders().get("accessToken"));
	}

	@Test
	public void aCouponSpentByAPaidOrderIsNotOfferedAgainNorTakenByAnOlderOrder() throws Exception {
		// 13800000002 has one coupon of 50; an order on the web page keeps it, unpaid
		Users.logIn("13800000002", "abc12345");
		NewBuyActivity buy = Robolectric.buildActivity(NewBuyActivity.class).setup().get();
		assertTrue(AppRunner.runUntil(() -> Buyer.text(buy, R.id.tv_cash_coupon).equals("选中可用现金券抵扣 50 元"), 5000));
		DataAccessTest.selectAreas(buy, R.id.buy_area_beijing);
		Buyer.click(buy, R.id.ll_cash_coupon);
		// Confirms the purchase with the one coupon selected.
		buy.findViewById(R.id.btn_login).performClick();
		Buyer.click(buy, R.id.rl_alipay_web);
		Buyer.click(buy, R.id.pay_money);
		AppRunner.runUntil(() -> false, 1000);
		// Leaving the cashier screen with back leaves that first order unpaid.
		AppRunner.next().onBackPressed();

		// a second order with the coupon, paid through WeChat
		MyAccountActivity account = Buyer.payByWeChat(buy);
		// Waits up to 5000 ms for the account screen to list the unpaid order.
		AppRunner.runUntil(() -> !Buyer.unpaidOrders(account).isEmpty(), 5000);

		// the older order can't be paid with the spent coupon: no payment page opens
		ExpandableListView unpaid = (ExpandableListView) account.findViewById(R.id.lv_my_accout_unpaid_orders);
		// Group 0 is taken as the older order that kept the coupon; continuing its payment must
		// start no screen.
		unpaid.getExpandableListAdapter().getGroupView(0, false, null, unpaid).findViewById(R.id.tv_continue_pay).performClick();
		AppRunner.runUntil(() -> false, 1000);
		assertNull(AppRunner.next());
		// and the next purchase offers no coupon
		NewBuyActivity next = Robolectric.buildActivity(NewBuyActivity.class).setup().get();
		// With the coupon spent, the next purchase screen offers 0.
		assertTrue(AppRunner.runUntil(() -> Buyer.text(next, R.id.tv_cash_coupon).equals("选中可用现金券抵扣 0 元"), 5000));
	}

	/**
	 * Finds the bridge method with the given name whose parameters are all String, one per
	 * argument, and invokes it; setAccessible lets reflection reach it even when the bridge's
	 * class isn't public. A missing method throws NoSuchMethodException, and an exception inside
	 * the bridge arrives wrapped in InvocationTargetException.
	 */
	private static void call(InvoiceActivity page, String method, Object... args) throws Exception {
		Object bridge = shadowOf((WebView) page.findViewById(R.id.query_detail_view)).getJavascriptInterface("local_obj");
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method call = bridge.getClass().getMethod(method, types);
		call.setAccessible(true);
		call.invoke(bridge, args);
	}

	/**
	 * The address the page's WebView loaded last.
	 */
	private static String loaded(InvoiceActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.query_detail_view)).getLastLoadedUrl();
	}

	@Test
	public void invoicesAreAppliedForAndLookedUpOnPagesOpenedWithTheUsersToken() throws Exception {
		Buyer.logInNewUser();
		MyAccountActivity account = Buyer.account();
		Buyer.click(account, R.id.apply_invoice_button);
		InvoiceActivity apply = (InvoiceActivity) AppRunner.next();
		assertEquals("申请发票", Buyer.text(apply, R.id.tv_base_content));
		// The apply page and the record pages load from different hosts, and each invoice page is
		// checked against its own full address.
		assertEquals("http://www.supplier-portal.example/html5/app/invoice/apply", loaded(apply));
		assertEquals(MyApplication.getInstance().access_token,
				shadowOf((WebView) apply.findViewById(R.id.query_detail_view)).getLastAdditionalHttpHeaders().get("accessToken"));
		// The right-hand text, which opens the records, shows only on the apply page; the records
		// page hides it.
		assertEquals(View.VISIBLE, apply.findViewById(R.id.right_text_view).getVisibility());

		Buyer.click(apply, R.id.right_text_view);
		InvoiceActivity records = (InvoiceActivity) AppRunner.next();
		assertEquals("申请记录", Buyer.text(records, R.id.tv_base_content));
		assertEquals("https://www.supplier.example/html5/app/invoice/list", loaded(records));
		assertEquals(View.GONE, records.findViewById(R.id.right_text_view).getVisibility());

		// the record page opens an invoice, and the apply page asks for an address
		call(records, "gotoInvoiceDetail", "88");
		InvoiceActivity detail = (InvoiceActivity) AppRunner.next();
		assertEquals("发票详情", Buyer.text(detail, R.id.tv_base_content));
		// The detail page takes the invoice id from the bridge call as the id query parameter.
		assertEquals("https://www.supplier.example/html5/app/invoice/detail?id=88", loaded(detail));
		call(apply, "selectInvoiceAddress");
		// The address choice is started for a result and marked with the reqWhere extra.
		Intent select = shadowOf(apply).getNextStartedActivityForResult().intent;
		assertEquals(LocationSelectActivity.class.getName(), select.getComponent().getClassName());
		assertEquals("exclusive_query_address", select.getStringExtra("reqWhere"));
	}
}
