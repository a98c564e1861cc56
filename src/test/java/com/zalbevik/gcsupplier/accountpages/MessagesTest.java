/*
 * Checks the message list reached from account home by reading its rows the way the adapter builds
 * them, as titles marked with "*" when unread. Marking one read is done by an item click, and
 * marking all read is done by the clear button and its confirm dialog. After each step a freshly
 * built account home is read, so the unread count is the one the server now reports. The pictures
 * test follows a message's look link to the live pictures of its project, and the greeting test
 * only opens and closes its screen.
 */
package com.zalbevik.gcsupplier.accountpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.AccountHomeActivity;
import com.zalbevik.gcsupplier.account.activity.AccountMessageActivity;
import com.zalbevik.gcsupplier.account.activity.MessageGreetActivity;
import com.zalbevik.gcsupplier.activitys.LiveImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** My messages: the list with its unread marks, marking one read, marking all read, the unread count on account home, and a new-pictures message. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
	}

	/** The titles of the listed messages, each with "*" when it is marked unread. */
	static String rows(AccountMessageActivity messages) {
		// The pull-to-refresh wrapper holds the ListView that owns the adapter and the header and
		// footer counts.
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lv_account_messages)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		StringBuilder rows = new StringBuilder();
		// Data rows run from the header count to the adapter count minus the footers; with no
		// adapter yet the loop does not run, and the result is "".
		for (int position = list.getHeaderViewsCount(); adapter != null
				&& position < adapter.getCount() - list.getFooterViewsCount(); position++) {
			// A null convertView makes the adapter build a fresh row, so the row reflects the
			// current read state.
			View row = adapter.getView(position, null, list);
			rows.append(((TextView) row.findViewById(R.id.tv_message_content)).getText())
					.append(row.findViewById(R.id.iv_message_icon).getVisibility() == View.VISIBLE ? "*" : "")
					.append(' ');
		}
		// trim drops the space left after the last row.
		return rows.toString().trim();
	}

	/** The unread count that account home shows now. */
	static String unreadOnAccountHome() {
		// A new account home is built each time, so it loads the count again and does not reuse an
		// earlier screen.
		AccountHomeActivity account = Robolectric.buildActivity(AccountHomeActivity.class).setup().get();
		TextView count = (TextView) account.findViewById(R.id.tv_account_message_count);
		// Waits until the text is all digits, which means the count has loaded; after 5000 ms the
		// text is returned anyway and the caller's assertion fails.
		AppRunner.runUntil(() -> count.getText().toString().matches("\\d+"), 5000);
		return count.getText().toString();
	}

	@Test
	public void listMarkOneReadThenAllRead() throws Exception {
		AccountHomeActivity account = AccountHomeTest.openAccountHome("13800000004", "666666");
		// Waiting for "2" means the unread state has loaded before the list is opened.
		AppRunner.runUntil(() -> AccountHomeTest.text(account, R.id.tv_account_message_count).equals("2"), 5000);
		account.findViewById(R.id.rl_account_message).performClick();
		AccountMessageActivity messages = (AccountMessageActivity) Users.waitFor(AccountMessageActivity.class, 5000);
		assertTrue(AppRunner.runUntil(() -> !rows(messages).isEmpty(), 5000));
		// One read row and two unread rows, matching the count of 2 on account home.
		assertEquals("系统通知 项目更新* 新增竞价通知*", rows(messages));

		// a click on the second row marks it read
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lv_account_messages)).getRefreshableView();
		// Position is the header count plus 1, which is the second data row, the project update
		// message.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		assertTrue(AppRunner.runUntil(() -> rows(messages).equals("系统通知 项目更新 新增竞价通知*"), 5000));
		// One of the two unread messages is now read, so the count is 1.
		assertEquals("1", unreadOnAccountHome());

		// mark all read, confirmed in the dialog
		messages.findViewById(R.id.tv_message_clear).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// No row keeps its mark once the confirm has gone through.
		assertTrue(AppRunner.runUntil(() -> rows(messages).equals("系统通知 项目更新 新增竞价通知"), 5000));
		assertEquals("0", unreadOnAccountHome());
	}

	@Test
	public void theNewPicturesMessageOpensTheProjectsLivePictures() throws Exception {
		AccountHomeActivity account = AccountHomeTest.openAccountHome("13800000001", "123456");
		account.findViewById(R.id.rl_account_message).performClick();
		AccountMessageActivity messages = (AccountMessageActivity) Users.waitFor(AccountMessageActivity.class, 5000);
		// startsWith is used because only the first row, the unread pictures message, matters
		// here.
		assertTrue(AppRunner.runUntil(() -> rows(messages).startsWith("实景图更新*"), 5000));
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lv_account_messages)).getRefreshableView();
		// The look link on a row built by getView still runs its click handler, which starts the
		// live pictures screen.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_click_look).performClick();
		LiveImageGridActivity live = (LiveImageGridActivity) Users.waitFor(LiveImageGridActivity.class, 5000);
		assertEquals("北京朝阳区安居花园项目", ((TextView) live.findViewById(R.id.tv_project_name)).getText().toString());
		GridView grid = (GridView) live.findViewById(R.id.gridview);
		// The grid's adapter is set after loading, so it is polled until it exists and holds one
		// picture.
		assertTrue(AppRunner.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 5000));
	}

	@Test
	public void theGreetingScreenShowsAndCloses() {
		MessageGreetActivity greet = Robolectric.buildActivity(MessageGreetActivity.class).setup().get();
		// The back icon finishes the screen.
		greet.findViewById(R.id.iv_about_back).performClick();
		assertTrue(greet.isFinishing());
	}
}
