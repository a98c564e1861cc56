/*
 * Drives the store's price-change screens against the local server: the store list, then a
 * product's prices, then the single, batch or new-area editor, then back to the store to read the
 * product's new average. The store's controller is kept in a field, so openProduct can pause it
 * when the product opens and pendingRow can resume it later and read the refreshed list. Success
 * and failure are read from the latest toast, and confirm dialogs from ShadowAlertDialog. Each
 * expected average is worked out from every area's price after the change, as the comments beside
 * the checks show.
 */
package com.zalbevik.gcsupplier.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.AddQuotedPriceActivity;
import com.zalbevik.gcsupplier.activitys.BatchMofidyActivity;
import com.zalbevik.gcsupplier.activitys.LocationSelectActivity;
import com.zalbevik.gcsupplier.activitys.ProductInfoActivity;
import com.zalbevik.gcsupplier.activitys.StoreActivity;
import com.zalbevik.gcsupplier.util.BaseShareference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing a product's prices from the store: one area's price (ProductInfoActivity), many areas at
 * once (BatchMofidyActivity) and a quote for a new area (AddQuotedPriceActivity). Each test changes its
 * own product of the second supplier; a changed product goes back to review and shows under 待审核.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class PriceChangeTest {

	/**
	 * Set by openProduct and read by pendingRow, so pendingRow only works after openProduct in the
	 * same test.
	 */
	private ActivityController<StoreActivity> store;

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
	}

	/** Logs in as the second supplier, opens the store and taps the released product. */
	private ActivityController<ProductInfoActivity> openProduct(String name) throws Exception {
		// Without a phone number the second supplier's account is used.
		return openProduct("13800000002", "abc12345", name);
	}

	private ActivityController<ProductInfoActivity> openProduct(String phone, String password, String name) throws Exception {
		Users.logIn(phone, password);
		store = Robolectric.buildActivity(StoreActivity.class).setup();
		ListView products = rows(store.get(), R.id.ptrlv_store_list);
		// Waits up to 10000 ms for the store to list at least one product before searching it by
		// name.
		assertTrue(AppRunner.runUntil(() -> Screens.count(products) > 0, 10000));
		Screens.tap(products, Screens.find(products, name));
		// The store is paused as if the product screen had covered it; pendingRow resumes it.
		store.pause();
		ActivityController<ProductInfoActivity> product = Screens.opened(ProductInfoActivity.class);
		ListView prices = rows(product.get(), R.id.ptrlv_product_info_list);
		// The product screen is returned only once its area prices have loaded.
		assertTrue(AppRunner.runUntil(() -> Screens.count(prices) > 0, 10000));
		return product;
	}

	/** Back in the store, which then shows the pending products; the row of the product. */
	private String pendingRow(String name) {
		// Resuming the store makes it show its list again, now with the changed product.
		store.resume();
		ListView products = rows(store.get(), R.id.ptrlv_store_list);
		// A row 0 marked as pending is taken as the sign that the reload has come in.
		assertTrue(AppRunner.runUntil(() -> Screens.count(products) > 0 && Screens.row(products, 0).contains("审核中"), 10000));
		return Screens.row(products, Screens.find(products, name));
	}

	@Test
	public void oneAreasPriceChanged() throws Exception {
		ActivityController<ProductInfoActivity> product = openProduct("断桥铝门窗");
		ListView prices = rows(product.get(), R.id.ptrlv_product_info_list);
		// Row 1 is the Hangzhou price that this test changes.
		assertTrue(Screens.row(prices, 1).contains("浙江杭州"));
		EditText hangzhou = (EditText) Screens.shown(prices, 1).findViewById(R.id.et_product_price);
		assertEquals("660.0", hangzhou.getText().toString());
		hangzhou.setText("700");
		product.get().findViewById(R.id.iv_product_ok).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirms the change in the question dialog, which sends it to the server.
		dialog.findViewById(R.id.tv_ok).performClick();
		assertTrue(AppRunner.runUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(product.get().isFinishing());

		String row = pendingRow("断桥铝门窗");
		// The row shows the product's average after the change, 690.0, given its other areas'
		// prices on the server.
		assertTrue(row, row.contains("￥690.0元/平方米"));
	}

	@Test
	public void aChangeThatCannotBeSentIsReportedAsFailed() throws Exception {
		ActivityController<ProductInfoActivity> product = openProduct("13800000001", "123456", "螺纹钢");
		ListView prices = rows(product.get(), R.id.ptrlv_product_info_list);
		((EditText) Screens.shown(prices, 0).findViewById(R.id.et_product_price)).setText("3700");
		// The question dialog opens while the server address is still good; only the confirm tap
		// runs against the changed one.
		product.get().findViewById(R.id.iv_product_ok).performClick();
		String server = System.getProperty("gcsupplier.server");
		// Points gcsupplier.server at port 1 on the local host, where no connection is expected,
		// so the request sent on confirm fails.
		System.setProperty("gcsupplier.server", "http://127.0.0.1:1");
		try {
			ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
			assertTrue(AppRunner.runUntil(() -> "修改失败！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		} finally {
			// Put back in finally, so later tests reach the real server even when the assertion
			// fails.
			System.setProperty("gcsupplier.server", server);
		}
	}

	@Test
	public void savedAgainAfterTheQuestionWasClosedWithBack() throws Exception {
		ActivityController<ProductInfoActivity> product = openProduct("13800000001", "123456", "螺纹钢");
		ListView prices = rows(product.get(), R.id.ptrlv_product_info_list);
		((EditText) Screens.shown(prices, 0).findViewById(R.id.et_product_price)).setText("3700");
		product.get().findViewById(R.id.iv_product_ok).performClick();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// Back closes the first question without saving.
		first.onBackPressed();
		// a second tap within 800 ms would be taken as a double tap
		AppRunner.runUntil(() -> false, 1000);
		product.get().findViewById(R.id.iv_product_ok).performClick();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		// A new dialog opens and is showing, so closing the first with back didn't block saving
		// again.
		assertTrue(second != first && second.isShowing());
		// The Beijing row is still the first row on the product screen.
		assertTrue(Screens.row(prices, 0).contains("北京北京"));
	}

	@Test
	public void manyAreasChangedAtOnceAfterChoosingThem() throws Exception {
		ActivityController<ProductInfoActivity> product = openProduct("钢化玻璃");
		product.get().findViewById(R.id.fl_batch_modify).performClick();
		BatchMofidyActivity batch = Screens.opened(BatchMofidyActivity.class).get();
		ListView areas = rows(batch, R.id.ptrlv_select_city_list);
		// This product has three areas.
		assertTrue(AppRunner.runUntil(() -> Screens.count(areas) == 3, 10000));
		assertTrue(Screens.row(areas, 0).contains("上海 上海") && Screens.row(areas, 0).contains("当前价格:180.0元/平方米"));
		TextView chosen = (TextView) batch.findViewById(R.id.select_city);
		EditText price = (EditText) batch.findViewById(R.id.et_price);
		View commit = batch.findViewById(R.id.btn_commit);

		// With both the price and the cities missing, the price is asked for first.
		commit.performClick();
		assertEquals("请输入价格！", ShadowToast.getTextOfLatestToast());
		price.setText("178");
		commit.performClick();
		assertEquals("请选择城市！", ShadowToast.getTextOfLatestToast());

		// the chosen places, newest in front, as the taps add and remove them
		int shanghai = Screens.find(areas, "上海 上海");
		int nanjing = Screens.find(areas, "江苏 南京");
		// Taps toggle each city, newest in front: Shanghai, then Nanjing + Shanghai, then Nanjing
		// alone, then Shanghai + Nanjing.
		Screens.tap(areas, shanghai);
		assertEquals("上海", chosen.getText().toString());
		Screens.tap(areas, nanjing);
		assertEquals("南京上海", chosen.getText().toString());
		Screens.tap(areas, shanghai);
		assertEquals("南京", chosen.getText().toString());
		Screens.tap(areas, shanghai);
		assertEquals("上海南京", chosen.getText().toString());

		// Nanjing already costs 178
		commit.performClick();
		// One chosen area already at the typed price rejects the whole change, though Shanghai's
		// price differs.
		assertEquals("您输入了相同的价格！", ShadowToast.getTextOfLatestToast());
		price.setText("190");
		commit.performClick();
		assertTrue(AppRunner.runUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(batch.isFinishing());
		// After the batch change the store screen is started again.
		StoreActivity storeAgain = Screens.opened(StoreActivity.class).get();
		ListView products = rows(storeAgain, R.id.ptrlv_store_list);
		assertTrue(AppRunner.runUntil(() -> Screens.count(products) > 0 && Screens.row(products, 0).contains("审核中"), 10000));
		String row = Screens.row(products, Screens.find(products, "钢化玻璃"));
		// (190 + 175 + 190) / 3
		assertTrue(row, row.contains("￥185.0元/平方米"));
	}

	@Test
	public void afterAllAreasAreUncheckedOnlyTheChosenOneChanges() throws Exception {
		ActivityController<ProductInfoActivity> product = openProduct("13800000001", "123456", "商品混凝土");
		product.get().findViewById(R.id.fl_batch_modify).performClick();
		BatchMofidyActivity batch = Screens.opened(BatchMofidyActivity.class).get();
		ListView areas = rows(batch, R.id.ptrlv_select_city_list);
		assertTrue(AppRunner.runUntil(() -> Screens.count(areas) == 2, 10000));
		batch.findViewById(R.id.iv_checkAll).performClick();
		// Checking all and then unchecking all leaves no area chosen, so only the tapped Beijing
		// is changed.
		batch.findViewById(R.id.iv_uncheckAll).performClick();
		Screens.tap(areas, Screens.find(areas, "北京"));
		((EditText) batch.findViewById(R.id.et_price)).setText("451.5");
		batch.findViewById(R.id.btn_commit).performClick();
		assertTrue(AppRunner.runUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// Tianjin keeps its 450.5: (451.5 + 450.5) / 2
		assertTrue(pendingRow("商品混凝土").contains("￥451.0元/立方米"));
	}

	@Test
	public void aQuoteForANewAreaNeedsACityAndANumber() throws Exception {
		ActivityController<ProductInfoActivity> product = openProduct("铝单板幕墙");
		product.get().findViewById(R.id.fl_add_price).performClick();
		// The product screen is paused while the quote screen is in front; resuming it later
		// reloads its prices.
		product.pause();
		ActivityController<AddQuotedPriceActivity> quote = Screens.opened(AddQuotedPriceActivity.class);
		AddQuotedPriceActivity screen = quote.get();
		// The product has one area priced at 420.0 before the quote.
		assertEquals("420.0元/平方米", ((TextView) screen.findViewById(R.id.tv_add_average_price)).getText().toString());
		EditText price = (EditText) screen.findViewById(R.id.et_add_price);

		screen.findViewById(R.id.tv_addQuotedPrice_ok).performClick();
		// With no city chosen, the city is asked for before the price.
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

		// the place is chosen on the address switch, which keeps it for this screen
		screen.findViewById(R.id.tv_select_region).performClick();
		assertEquals(LocationSelectActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// Writes the chosen place the way the address switch would, since the started
		// LocationSelectActivity is never run.
		choose(screen, "310100", "上海");
		// Pausing and resuming makes the screen read the stored place and show it.
		quote.pause().resume();
		assertEquals("报价地区:上海", ((TextView) screen.findViewById(R.id.tv_quotedPrice_region)).getText().toString());

		// no price, and letters are not taken as one
		screen.findViewById(R.id.tv_addQuotedPrice_ok).performClick();
		assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
		price.getText().append("abc");
		// Appending letters leaves the field empty, so the input accepts no letters.
		assertEquals("", price.getText().toString());
		screen.findViewById(R.id.tv_addQuotedPrice_ok).performClick();
		assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());

		// Shanghai has its price already: the server's message
		price.getText().append("430");
		screen.findViewById(R.id.tv_addQuotedPrice_ok).performClick();
		assertTrue(AppRunner.runUntil(() -> "该地区已有报价，请在产品价格中修改".equals(ShadowToast.getTextOfLatestToast()), 10000));

		// a new place, the price sent to one decimal
		choose(screen, "330100", "杭州");
		price.setText("430.04");
		// This submit goes through the fl_addQuotedPrice_ok view rather than tv_addQuotedPrice_ok,
		// and both reach the server.
		screen.findViewById(R.id.fl_addQuotedPrice_ok).performClick();
		assertTrue(AppRunner.runUntil(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(screen.isFinishing());

		product.resume();
		ListView prices = rows(product.get(), R.id.ptrlv_product_info_list);
		assertTrue(AppRunner.runUntil(() -> Screens.count(prices) == 2, 10000));
		// 430.04 comes back as 430.0, one decimal.
		assertTrue(Screens.row(prices, 1).contains("浙江杭州") && Screens.row(prices, 1).contains("430.0"));
		// (420 + 430) / 2 = 425.0.
		assertEquals("425.0元/平方米", ((TextView) product.get().findViewById(R.id.tv_average_price)).getText().toString());
	}

	/** What the address switch keeps when a place is chosen on it: the place's code and name. */
	private static void choose(Activity screen, String code, String city) {
		// Stores the code and the name as the current city and the quoted city, which is where the
		// quote screen looks for its place.
		BaseShareference settings = new BaseShareference(screen);
		settings.setDefultCityID(code);
		settings.setQuotedCity(city);
	}

	private static ListView rows(Activity screen, int id) {
		// Each store list is a PullToRefreshListView, and its inner ListView holds the rows.
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}
}
