/*
 * Robolectric tests that log a supplier in against a server started before each test, open the
 * store screen, and check its header, product rows, state tabs and a product's per-area price
 * screen, including paging by pulls and reloading after a failed first load. Every test begins
 * with openStore, which waits until the first page of released products has arrived. Waits go
 * through AppRunner.runUntil with a condition and a 10000 ms limit, and are asserted so that a
 * timeout fails the test. A new screen opened by a click is taken from AppRunner.next.
 */
package com.zalbevik.gcsupplier.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.ProductInfoActivity;
import com.zalbevik.gcsupplier.activitys.StoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The supplier's store (StoreActivity) and a product's prices by area (ProductInfoActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class StoreTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test has the server before any activity is built.
		AppRunner.startServer();
	}

	/**
	 * Builds StoreActivity through create, start and resume after logging in, then waits until the
	 * list holds 3 rows and the published counter reads "3", so callers start from a fully loaded
	 * first page.
	 */
	private static StoreActivity openStore() throws Exception {
		Users.logIn("13800000001", "123456");
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		// Rows are counted and read through the inner ListView that PullToRefreshListView wraps,
		// not through the wrapper.
		ListView rows = ((PullToRefreshListView) store.findViewById(R.id.ptrlv_store_list)).getRefreshableView();
		assertTrue(AppRunner.runUntil(() -> Screens.count(rows) == 3
				&& ((TextView) store.findViewById(R.id.tv_pulblisted_number)).getText().toString().equals("3"), 10000));
		return store;
	}

	@Test
	public void headerAndProductsByStateWithPricesToOneDecimal() throws Exception {
		StoreActivity store = openStore();
		assertEquals("北京华建建材供应有限公司", text(store, R.id.tv_company_name));
		assertEquals("最近更新时间 : 2024-06-20 10:30", text(store, R.id.tv_update_time));
		// These two counters match the single row each that the pending and not-passed tabs show
		// further down.
		assertEquals("1", text(store, R.id.tv_checked_number));
		assertEquals("1", text(store, R.id.tv_no_pass));

		// released: each at the average of its areas, shown to one decimal (half to even: 455.25 -> 455.2)
		ListView rows = ((PullToRefreshListView) store.findViewById(R.id.ptrlv_store_list)).getRefreshableView();
		// Rows are located by the product name they contain, so the test does not depend on row
		// order.
		String steel = Screens.row(rows, Screens.find(rows, "螺纹钢"));
		assertTrue(steel, steel.contains("品牌 :  首钢") && steel.contains("￥3619.2元/吨") && steel.contains("共有 12个地区报价"));
		assertTrue(Screens.row(rows, Screens.find(rows, "普通硅酸盐水泥")).contains("￥415.2元/吨"));
		assertTrue(Screens.row(rows, Screens.find(rows, "商品混凝土")).contains("￥455.2元/立方米"));
		// all released products are on the first page
		Screens.pull((PullToRefreshListView) store.findViewById(R.id.ptrlv_store_list), true);
		assertTrue(AppRunner.runUntil(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(3, Screens.count(rows));

		// the store's information, with the contact's real name
		store.findViewById(R.id.fl_store_info).performClick();
		android.app.Activity page = AppRunner.next();
		String info = AppRunner.texts(page);
		assertTrue(info, info.contains("店铺信息") && info.contains("北京华建建材供应有限公司") && info.contains("朝阳区建国路88号"));
		assertEquals("张伟", text(page, R.id.tv_store_contact_name));

		// pending
		ListAdapter released = Screens.rows(rows);
		store.findViewById(R.id.ll_checked).performClick();
		assertTrue(AppRunner.runUntil(() -> Screens.rows(rows) != released && Screens.count(rows) == 1, 10000));
		String pending = Screens.row(rows, 0);
		assertTrue(pending, pending.contains("高速线材") && pending.contains("审核中"));

		// not passed, with the reason
		ListAdapter checked = Screens.rows(rows);
		store.findViewById(R.id.ll_not_pass).performClick();
		assertTrue(AppRunner.runUntil(() -> Screens.rows(rows) != checked && Screens.count(rows) == 1, 10000));
		String failed = Screens.row(rows, 0);
		assertTrue(failed, failed.contains("SBS防水卷材") && failed.contains("未通过") && failed.contains("产品图片不清晰，请重新上传"));
	}

	@Test
	public void aProductsAreaPricesPageByPageWithTheirAverage() throws Exception {
		StoreActivity store = openStore();
		ListView products = ((PullToRefreshListView) store.findViewById(R.id.ptrlv_store_list)).getRefreshableView();
		Screens.tap(products, Screens.find(products, "螺纹钢"));
		ProductInfoActivity product = (ProductInfoActivity) AppRunner.next();
		PullToRefreshListView list = (PullToRefreshListView) product.findViewById(R.id.ptrlv_product_info_list);
		ListView prices = list.getRefreshableView();
		// Area prices come 10 to a page; with 12 areas the first pull adds the last 2 and the
		// second pull finds nothing.
		assertTrue(AppRunner.runUntil(() -> Screens.count(prices) == 10, 10000));
		assertEquals("螺纹钢", text(product, R.id.tv_product_name));
		assertEquals("首钢", text(product, R.id.tv_band_name));
		// The same 3619.2 shown on the store row for this product.
		assertEquals("3619.2元/吨", text(product, R.id.tv_average_price));
		String beijing = Screens.row(prices, 0);
		assertTrue(beijing, beijing.contains("北京北京") && beijing.contains("3650.0") && beijing.contains("元/吨"));

		// the rest of the areas come with a pull at the end; then there are no more
		Screens.pull(list, true);
		// Also waiting for the refresh to end keeps the next pull from being issued while this one
		// is still running.
		assertTrue(AppRunner.runUntil(() -> Screens.count(prices) == 12 && !list.isRefreshing(), 10000));
		assertTrue(Screens.row(prices, 11).contains("上海上海"));
		Screens.pull(list, true);
		assertTrue(AppRunner.runUntil(() -> "区域价格加载完毕！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(12, Screens.count(prices));
	}

	@Test
	public void morePulledAfterComingBackFromAProduct() throws Exception {
		// Checks that after a product screen is opened and finished, a pull on the store still
		// completes with the no-more-data toast and stops refreshing.
		StoreActivity store = openStore();
		PullToRefreshListView list = (PullToRefreshListView) store.findViewById(R.id.ptrlv_store_list);
		Screens.tap(list.getRefreshableView(), Screens.find(list.getRefreshableView(), "螺纹钢"));
		AppRunner.next().finish();
		Screens.pull(list, true);
		assertTrue(AppRunner.runUntil(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()) && !list.isRefreshing(), 10000));
	}

	@Test
	public void areaPricesComeWithAPullAfterTheFirstLoadFailed() throws Exception {
		StoreActivity store = openStore();
		ListView products = ((PullToRefreshListView) store.findViewById(R.id.ptrlv_store_list)).getRefreshableView();
		// The server address is read from this property; pointing it at port 1 on loopback makes
		// the product screen's first load fail, and the finally block puts the old address back
		// even if the wait fails.
		String server = System.getProperty("gcsupplier.server");
		System.setProperty("gcsupplier.server", "http://127.0.0.1:1");
		ProductInfoActivity product;
		try {
			Screens.tap(products, Screens.find(products, "螺纹钢"));
			product = (ProductInfoActivity) AppRunner.next();
			assertTrue(AppRunner.runUntil(() -> product.getString(R.string.something_wrong).equals(ShadowToast.getTextOfLatestToast()), 10000));
		} finally {
			System.setProperty("gcsupplier.server", server);
		}
		PullToRefreshListView list = (PullToRefreshListView) product.findViewById(R.id.ptrlv_product_info_list);
		// With the real address restored, one pull must load the first page of 10 areas.
		Screens.pull(list, true);
		assertTrue(AppRunner.runUntil(() -> Screens.count(list.getRefreshableView()) == 10, 10000));
	}

	/**
	 * Reads a TextView's text by view id on any activity.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
