/*
 * Checks EnquiryActivity's two pull-to-refresh lists, enquiries and visitor records, against the
 * local server for suppliers with two, one and no enquiries. The screen fills its lists
 * asynchronously, so every check waits with AppRunner.runUntil. A refresh counts as done once the
 * list has a new adapter and the view is no longer refreshing. Voice playback goes through
 * Robolectric's ShadowMediaPlayer, which the first test gives the voice's address and duration. A
 * static list in EnquiryPriceFragement is cleared before each test.
 */
package com.zalbevik.gcsupplier.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.EnquiryActivity;
import com.zalbevik.gcsupplier.activitys.EnquiryInfoActivity;
import com.zalbevik.gcsupplier.fragment.EnquiryPriceFragement;
import com.zalbevik.gcsupplier.widget.IdleViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Enquiries: the enquiries and visitor records sent to the logged-in supplier (EnquiryActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class EnquiryTest {

	@Before
	public void setUp() throws Exception {
		// Every screen below loads from this server.
		AppRunner.startServer();
		// the last list is kept in a static field for later screens; each test starts as a fresh app
		Field lastList = EnquiryPriceFragement.class.getDeclaredField("mXunJia");
		lastList.setAccessible(true);
		// The field is static, so null is passed as the instance; setting it to null drops the
		// list a previous test left.
		lastList.set(null, null);
	}

	@Test
	public void enquiriesAndVisitorRecordsShowAndPlayingMarksRead() throws Exception {
		Users.logIn("13800000001", "123456");
		EnquiryActivity screen = Robolectric.buildActivity(EnquiryActivity.class).setup().get();
		PullToRefreshListView enquiries = (PullToRefreshListView) screen.findViewById(R.id.lv_enquiry_info);
		ListView enquiryRows = enquiries.getRefreshableView();
		// Waits up to 10000 ms for exactly two enquiry rows.
		assertTrue(AppRunner.runUntil(() -> Screens.count(enquiryRows) == 2, 10000));
		// newest first: the concrete enquiry (read) above the steel one (not yet heard)
		String newest = Screens.row(enquiryRows, 0);
		// The row text is the assertion message, so a failure shows the whole row.
		assertTrue(newest, newest.contains("赵强") && newest.contains("北京城建集团") && newest.contains("商品混凝土") && newest.contains("8\""));
		String older = Screens.row(enquiryRows, 1);
		assertTrue(older, older.contains("李明") && older.contains("螺纹钢"));
		// A null convertView makes the adapter build a fresh row, whose views can be clicked and
		// read.
		View steelRow = Screens.rows(enquiryRows).getView(1, null, enquiryRows);
		// The unread mark is visible on the enquiry that has not been heard yet.
		assertEquals(View.VISIBLE, steelRow.findViewById(R.id.iv_isRead).getVisibility());

		// opening the enquiry shows its message
		steelRow.findViewById(R.id.fl_voice_price).performClick();
		EnquiryInfoActivity detail = (EnquiryInfoActivity) AppRunner.next();
		assertTrue(AppRunner.texts(detail).contains("需要HRB400E Φ16螺纹钢约200吨"));

		// hearing it tells the server, so a list pulled down again shows it read
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.parse(AppRunner.startServer().getUrl() + "/voices/E1001.amr")),
				new ShadowMediaPlayer.MediaInfo(12000, 0));
		steelRow.findViewById(R.id.iv_enquiry_voice).performClick();
		// Lets the app run for 500 ms so playback starts and the read report reaches the server.
		AppRunner.pass(500);
		// The old adapter is kept so the wait below can tell when the refresh has replaced it.
		ListAdapter before = Screens.rows(enquiryRows);
		// false pulls from the top, reloading the list from its start.
		Screens.pull(enquiries, false);
		assertTrue(AppRunner.runUntil(() -> Screens.rows(enquiryRows) != before && !enquiries.isRefreshing(), 10000));
		// After the reload the same row's unread mark is invisible.
		assertEquals(View.INVISIBLE, Screens.rows(enquiryRows).getView(1, null, enquiryRows).findViewById(R.id.iv_isRead).getVisibility());

		// the visitor records on the second tab, pulled up from their end
		screen.findViewById(R.id.tv_visitor_record).performClick();
		// Tapping the visitor-record title moves the pager to page 1.
		assertEquals(1, ((IdleViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
		PullToRefreshListView visitors = (PullToRefreshListView) screen.findViewById(R.id.lv_enqriry_visitor_record);
		ListView visitorRows = visitors.getRefreshableView();
		assertTrue(AppRunner.runUntil(() -> Screens.count(visitorRows) == 2, 10000));
		String visitor = Screens.row(visitorRows, 0);
		assertTrue(visitor, visitor.contains("刘洋") && visitor.contains("北京住总集团") && visitor.contains("13922220002"));
		assertTrue(Screens.row(visitorRows, 1).contains("王刚"));
		ListAdapter firstVisitors = Screens.rows(visitorRows);
		// true pulls at the list's end.
		Screens.pull(visitors, true);
		assertTrue(AppRunner.runUntil(() -> Screens.rows(visitorRows) != firstVisitors && !visitors.isRefreshing(), 10000));
		// Pulling at the end adds no rows: the count stays at two.
		assertEquals(2, Screens.count(visitorRows));
	}

	@Test
	public void aListPulledAtItsEndLoadsTheSameEnquiriesAgain() throws Exception {
		Users.logIn("13800000002", "abc12345");
		EnquiryActivity screen = Robolectric.buildActivity(EnquiryActivity.class).setup().get();
		PullToRefreshListView enquiries = (PullToRefreshListView) screen.findViewById(R.id.lv_enquiry_info);
		ListView rows = enquiries.getRefreshableView();
		assertTrue(AppRunner.runUntil(() -> Screens.count(rows) == 1, 10000));
		ListAdapter before = Screens.rows(rows);
		Screens.pull(enquiries, true);
		assertTrue(AppRunner.runUntil(() -> Screens.rows(rows) != before && !enquiries.isRefreshing(), 10000));
		// Pulling at the end of a one-row list still leaves one row, the same enquiry.
		assertEquals(1, Screens.count(rows));
		assertTrue(Screens.row(rows, 0).contains("孙丽"));
		// The no-enquiry panel stays hidden while rows are shown.
		assertEquals(View.GONE, screen.findViewById(R.id.rl_noPrice).getVisibility());
	}

	@Test
	public void aVoiceThatCannotBeLoadedPlaysNothing() throws Exception {
		Users.logIn("13800000002", "abc12345");
		EnquiryActivity screen = Robolectric.buildActivity(EnquiryActivity.class).setup().get();
		ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.lv_enquiry_info)).getRefreshableView();
		assertTrue(AppRunner.runUntil(() -> Screens.count(rows) == 1, 10000));
		// the server serves no voice files
		View row = Screens.rows(rows).getView(0, null, rows);
		row.findViewById(R.id.iv_enquiry_voice).performClick();
		// No playback starts: the volume icon never becomes an animation.
		assertFalse(((ImageView) row.findViewById(R.id.iv_voice_volume_ico)).getDrawable() instanceof AnimationDrawable);
		// The unread mark stays invisible after the failed play.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_isRead).getVisibility());
	}

	@Test
	public void aUserWithoutEnquiriesSeesThatThereAreNone() throws Exception {
		Users.logIn("13800000003", "888888");
		EnquiryActivity screen = Robolectric.buildActivity(EnquiryActivity.class).setup().get();
		// Both empty panels must be visible at once, one per tab.
		assertTrue(AppRunner.runUntil(() -> screen.findViewById(R.id.rl_noPrice).getVisibility() == View.VISIBLE
				&& screen.findViewById(R.id.rl_noenquiryhistory).getVisibility() == View.VISIBLE, 10000));
		String texts = AppRunner.texts(screen);
		assertTrue(texts, texts.contains("暂无询价信息") && texts.contains("暂无浏览记录"));
		assertFalse(texts.contains("李明"));
	}
}
