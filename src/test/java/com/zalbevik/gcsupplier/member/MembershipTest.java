/*
 * Drives a membership purchase end to end under Robolectric, against the server that setUp starts
 * before each test. A logged-in buyer picks a package, areas and years on MemberOpenActivity,
 * fills the order on MemberOrderPayActivity and pays through the WeChat entry activity. Prices on
 * screen are checked against the package's yearly price, the years and the discount. Refusals are
 * checked by their toast and by AppRunner.next() returning nothing. The first test depends on call
 * order: the first WeChat answer is unpaid, and only after setNextAnswerForTest(ERR_OK) does the
 * second payment succeed and grant the area's rights.
 */
package com.zalbevik.gcsupplier.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIImplementation;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.MyAccountActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.PayActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.member.MemberOpenActivity;
import com.zalbevik.gcsupplier.activitys.member.MemberOrderPayActivity;
import com.zalbevik.gcsupplier.activitys.member.PaySuccessActivity;
import com.zalbevik.gcsupplier.wxapi.WXPayEntryActivity;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Membership: the packages, the order, and its payment through the WeChat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

	/**
	 * Runs before every test so each one starts with the server answering the app's requests.
	 */
	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
	}

	/**
	 * Waits up to 5000 ms for the package list to get an adapter, which happens only once the
	 * packages are loaded, and fails the test otherwise; it returns the same screen so a caller
	 * can wrap the activity it just obtained.
	 */
	private static MemberOpenActivity packages(MemberOpenActivity open) {
		ListView packages = (ListView) open.findViewById(R.id.package_select_listView);
		assertTrue(AppRunner.runUntil(() -> packages.getAdapter() != null, 5000));
		return open;
	}

	@Test
	public void aMembershipIsPaidOnlyWhenThePaymentIsReportedAndThenGivesItsRights() throws Exception {
		HomeActivity home = Buyer.logInNewUser();
		ProjectInfoActivity project = Buyer.openProject(home);
		// Before buying, the title ends with the prompt to buy the area's membership, and tapping
		// it opens the popup that holds the buy button.
		assertTrue(project.tv_title.getText().toString().endsWith("地区的会员服务，即可查看完整项目信息"));
		project.tv_title.performClick();
		Buyer.popup().findViewById(R.id.buy_member).performClick();
		MemberOpenActivity open = packages((MemberOpenActivity) AppRunner.next());
		assertTrue(AppRunner.texts(open).contains("单省套餐\n3000元/年\n任选1个地区，赠送5个子账号"));
		Buyer.click(open, R.id.package_area_text);
		Buyer.choose(0);
		Buyer.click(open, R.id.buy_duration_text);
		Buyer.choose(1);
		// Area row 0 is 北京 and duration row 1 is two years.
		assertEquals("北京", Buyer.text(open, R.id.package_area_text));
		// 3000 a year for 2 years at 9折
		assertEquals("5400.0元", Buyer.text(open, R.id.total_price));
		assertEquals("已优惠600.00元", Buyer.text(open, R.id.discount_price));
		Buyer.click(open, R.id.balance_button);

		MemberOrderPayActivity order = (MemberOrderPayActivity) AppRunner.next();
		assertEquals("去支付5400.0元", Buyer.text(order, R.id.pay_button));
		Buyer.fillOrder(order, "测试建材有限公司", "王测", "13700009999");
		Buyer.click(order, R.id.weixin_layout);
		Buyer.click(order, R.id.pay_button);
		// The condition is never true, so this runs the app for a full second and lets the order
		// request finish before the next screen is taken.
		AppRunner.runUntil(() -> false, 1000);
		assertTrue(AppRunner.next() instanceof PayActivity);
		// the stand-in answers unpaid
		WXPayEntryActivity entry = (WXPayEntryActivity) AppRunner.next();
		// 支付未完成 (payment not completed): the entry activity closes itself, the order screen stays
		// open for another try, and no success screen follows.
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		assertFalse(order.isFinishing());
		assertNull(AppRunner.next());

		// paying again, the test's own call makes the stand-in report it paid
		WXAPIImplementation.setNextAnswerForTest(BaseResp.ErrCode.ERR_OK);
		Buyer.click(order, R.id.pay_button);
		AppRunner.runUntil(() -> false, 1000);
		assertTrue(AppRunner.next() instanceof PayActivity);
		assertTrue(AppRunner.next() instanceof WXPayEntryActivity);
		// With ERR_OK the chain runs pay screen, WeChat entry, then success screen, and only then
		// is the order screen finishing.
		assertTrue(AppRunner.next() instanceof PaySuccessActivity);
		assertTrue(order.isFinishing());
		// the order screen's listener took the payment: no flag is left for a later order
		assertEquals(0, WXPayEntryActivity.isPay);

		MyAccountActivity account = Buyer.account();
		// two years from today, to the end of the day
		long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.now().plusYears(2)) + 1;
		// The rights list shows 北京 with the days left; over a span of 730 days the expected count
		// is 731, because the current day is counted too.
		assertEquals("北京 " + days + " \n", Buyer.rows((ListView) account.findViewById(R.id.lv_my_accout_my_rights), R.id.tv_area_names, R.id.tv_surplus_days));
		// the first order stays unpaid
		assertEquals("北京 5400.0\n", Buyer.unpaidOrders(account));
		// and the project page now opens in full
		ProjectInfoActivity again = Robolectric.buildActivity(ProjectInfoActivity.class, project.getIntent()).setup().get();
		// The project number is filled only after the reloaded page has its data, so the title is
		// checked only after this wait.
		AppRunner.runUntil(() -> Buyer.text(again, R.id.tv_projectnumber).length() > 0, 5000);
		assertFalse(again.tv_title.getText().toString().contains("会员服务"));
	}

	@Test
	public void areasYearsAndSubAccountsMustBeChosenAndMakeThePrice() throws Exception {
		Buyer.logInNewUser();
		// Built directly instead of through a project page; packages() waits for its list before
		// any tap.
		MemberOpenActivity open = packages(Robolectric.buildActivity(MemberOpenActivity.class).setup().get());
		ListView packages = (ListView) open.findViewById(R.id.package_select_listView);
		// With nothing chosen, the area check comes first and no order screen is started.
		Buyer.click(open, R.id.balance_button);
		assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
		assertNull(AppRunner.next());

		// the three-area package refuses one area, then takes three (sorted by code)
		Buyer.tapRow(packages, 1);
		Buyer.click(open, R.id.package_area_text);
		Buyer.choose(0);
		assertEquals("请选择3个地区", ShadowToast.getTextOfLatestToast());
		assertEquals("", Buyer.text(open, R.id.package_area_text));
		Buyer.choose(1, 2);
		assertEquals("北京,天津,河北", Buyer.text(open, R.id.package_area_text));
		Buyer.click(open, R.id.balance_button);
		// With three areas chosen, the next check is the duration.
		assertEquals("请选择时长", ShadowToast.getTextOfLatestToast());

		// the national package needs no areas: 20000 a year, 3 years at 8折, 2 sub-accounts more at 100
		Buyer.tapRow(packages, 2);
		assertEquals("全国", Buyer.text(open, R.id.package_area_text));
		Buyer.click(open, R.id.buy_duration_text);
		Buyer.choose(2);
		((EditText) open.findViewById(R.id.account_number_field)).setText("7");
		// Duration row 2 is three years: 20000 × 3 = 60000 at 80% is 48000, plus (7 − 5)
		// sub-accounts at 100 each gives 48200; the 12000 saving comes only from the package
		// price.
		assertEquals("48200.0元", Buyer.text(open, R.id.total_price));
		assertEquals("已优惠12000.00元", Buyer.text(open, R.id.discount_price));
		((EditText) open.findViewById(R.id.account_number_field)).setText("3");
		Buyer.click(open, R.id.balance_button);
		// Fewer than 5 sub-accounts is refused on submit, with no order screen, although areas and
		// duration are valid.
		assertEquals("子账号不能小于5", ShadowToast.getTextOfLatestToast());
		assertNull(AppRunner.next());
	}

	@Test
	public void aTermWithoutDiscountChosenAfterADiscountedOneCostsTheFullPrice() throws Exception {
		Buyer.logInNewUser();
		MemberOpenActivity open = packages(Robolectric.buildActivity(MemberOpenActivity.class).setup().get());
		Buyer.tapRow((ListView) open.findViewById(R.id.package_select_listView), 2);
		Buyer.click(open, R.id.buy_duration_text);
		// Three years sets the 80% rate first; row 0, one year, must then drop it, since keeping
		// it would give 20000 × 0.8 = 16000.
		Buyer.choose(2);
		Buyer.click(open, R.id.buy_duration_text);
		Buyer.choose(0);
		// the national package, one year, which has no discount
		assertEquals("20000.0元", Buyer.text(open, R.id.total_price));
		assertEquals("已优惠0.00元", Buyer.text(open, R.id.discount_price));
	}

	@Test
	public void theOrderFormAndTheAgreementAreCheckedThenTheServerChecksTheOrder() throws Exception {
		Buyer.logInNewUser();
		// as the membership screen opens it: the three-area package with only one area
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberOrderPayActivity.class)
				.putExtra("packageName", "三省套餐").putExtra("productId", "2").putExtra("areaNames", "北京")
				.putExtra("areaCodes", "110000").putExtra("areaNumber", 3).putExtra("yearNumber", 1)
				.putExtra("accountNumber", 5).putExtra("accountPrice", 100).putExtra("totalPrice", 7000.0);
		// The extras describe an inconsistent order, three areas with only one area code, at
		// 7000.0; the local checks stop payment in order: company, user name, phone (the
		// seven-digit 1370000 is refused), then the agreement.
		MemberOrderPayActivity order = Robolectric.buildActivity(MemberOrderPayActivity.class, intent).setup().get();
		Buyer.click(order, R.id.pay_button);
		assertEquals("请填写公司", ShadowToast.getTextOfLatestToast());
		Buyer.fillOrder(order, "测试建材有限公司", "", "");
		Buyer.click(order, R.id.pay_button);
		assertEquals("请填写用户名称", ShadowToast.getTextOfLatestToast());
		Buyer.fillOrder(order, "测试建材有限公司", "王测", "1370000");
		Buyer.click(order, R.id.pay_button);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		Buyer.fillOrder(order, "测试建材有限公司", "王测", "13700009999");
		// The agreement starts ticked, so this first tap unticks it to reach the agreement check.
		Buyer.click(order, R.id.agreement_icon);
		Buyer.click(order, R.id.pay_button);
		assertEquals("请勾选同意协议", ShadowToast.getTextOfLatestToast());
		// The agreement text opens AgreementActivity and does not change the tick.
		Buyer.click(order, R.id.agreement_text);
		assertTrue(AppRunner.next() instanceof com.zalbevik.gcsupplier.account.activity.AgreementActivity);

		Buyer.click(order, R.id.agreement_icon);
		Buyer.click(order, R.id.pay_button);
		// Re-ticked, the order passes every local check and goes to the server, which refuses it
		// for lacking three areas; the 5000 ms wait covers that round trip, and no payment screen
		// follows.
		assertTrue(AppRunner.runUntil(() -> "请选择3个地区".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertNull(AppRunner.next());
	}
}
