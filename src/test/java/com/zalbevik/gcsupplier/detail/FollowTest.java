/*
 * Exercises following a project against the test server. In the first test a user opens the first
 * project's notes tab, after which the project appears on the followed list with a fixed message.
 * From that list the test opens the project on its notes tab, then selects the row by long press
 * and checkbox and deletes it through a popup, checking both the list and a freshly opened list.
 * The second test follows with the page's follow icon and waits for the offline store to hold the
 * detail. It then points the server property at a closed port, reopens the page to read the stored
 * detail, unfollows, and waits for the stored copy to go.
 */
package com.zalbevik.gcsupplier.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.AccountHomeActivity;
import com.zalbevik.gcsupplier.activitys.FocusActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.service.OffilneProjectService;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Following projects: the notes tab follows its project, the followed projects screen lists and unfollows
 * them; a project followed from its page is kept for reading offline.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
	}

	/** The followed projects screen, opened with "我的关注" on account home. */
	private static FocusActivity followed(HomeActivity home) throws Exception {
		// Goes through home's account icon as a user would; the list screen is taken as the next
		// started activity.
		home.findViewById(R.id.iv_home_account).performClick();
		Users.waitFor(AccountHomeActivity.class, 5000).findViewById(R.id.rl_account_focus).performClick();
		final FocusActivity screen = (FocusActivity) AppRunner.next();
		// Waits only for an adapter, not for rows, and the result of the wait is not asserted.
		AppRunner.runUntil(() -> list(screen).getAdapter() != null, 5000);
		return screen;
	}

	private static ListView list(FocusActivity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.lv_focus)).getRefreshableView();
	}

	@Test
	public void aFollowedProjectIsListedOpensItsNotesAndIsUnfollowed() throws Exception {
		// a cooperative supplier (the list is theirs only)
		HomeActivity home = Users.logIn("13800000004", "666666");
		ProjectInfoActivity page = Detail.open(home);
		String name = Detail.project(page).get("projectName").getAsString();
		// Only the notes tab is shown here; no follow button is pressed, yet the project must
		// appear on the followed list.
		Detail.tab(page, ProjectInfoActivity.tab_notes);

		FocusActivity screen = followed(home);
		final ListView list = list(screen);
		// Searches by project name, leaving the list order open; -1 would mean the project is
		// absent.
		int row = Detail.row(list, R.id.tv_projectName, name);
		assertTrue(row >= 0);
		View item = list.getAdapter().getView(row, null, list);
		assertEquals("我已关注了该项目", ((TextView) item.findViewById(R.id.tv_focusContent)).getText().toString());

		// its note link opens the project on the notes tab
		list.getAdapter().getView(row, null, list).findViewById(R.id.tv_addNote_focus).performClick();
		final ProjectInfoActivity notes = (ProjectInfoActivity) AppRunner.next();
		assertTrue(AppRunner.runUntil(() -> notes.viewPager.getCurrentItem() == ProjectInfoActivity.tab_notes, 5000));

		// long press to choose, tick the project, delete
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
		View chosen = list.getAdapter().getView(row, null, list);
		((CheckBox) chosen.findViewById(R.id.cb_force)).setChecked(true);
		screen.findViewById(R.id.rl_shareAnddelete).performClick();
		// The delete action sits in a popup window, reached through the application shadow's
		// latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_delete_focus).performClick();
		// Removal is polled on the same list first. A newly opened followed screen is then
		// checked, so the change must come from a fresh load and not only from the old adapter.
		assertTrue(AppRunner.runUntil(() -> Detail.row(list, R.id.tv_projectName, name) < 0, 5000));
		assertEquals(-1, Detail.row(list(followed(home)), R.id.tv_projectName, name));
	}

	@Test
	public void aFollowedProjectIsReadBackAfterTheServerIsGone() throws Exception {
		final ProjectInfoActivity page = Detail.open(Users.logIn("13800000001", "123456"));
		final String number = page.getIntent().getStringExtra("projectNumber");
		final OffilneProjectService offline = new OffilneProjectService(page);
		page.findViewById(R.id.iv_focus).performClick();
		// The stored copy is polled for, since it must exist before the server goes away.
		assertTrue(AppRunner.runUntil(() -> offline.getProjectDetailInfoByNumber(number) != null, 5000));

		String server = System.getProperty("gcsupplier.server");
		// Binding port 0 picks a free port; closing it at once leaves a local port with nothing
		// listening, so connections to it fail.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// Switching this property points the page built next at the closed port.
		System.setProperty("gcsupplier.server", "http://127.0.0.1:" + closed.getLocalPort());
		try {
			ProjectInfoActivity again = Robolectric.buildActivity(ProjectInfoActivity.class, page.getIntent()).setup().get();
			// A condition that never holds, so the page gets the whole 2000 ms to fail its
			// requests and show what it has stored.
			AppRunner.runUntil(() -> false, 2000);
			// Expected values come from Detail.project, which reads the server object's store, not
			// the page.
			assertEquals(Detail.project(page).get("projectName").getAsString(), Detail.text(again, R.id.tv_project_name));
			assertEquals(number, Detail.text(again, R.id.tv_projectnumber));
		} finally {
			// Restored even when an assertion fails, so later steps and tests reach the real
			// server again.
			System.setProperty("gcsupplier.server", server);
		}

		// unfollowing removes the copy
		page.findViewById(R.id.iv_focus).performClick();
		// The first page is still open, so clicking its icon again unfollows, and the stored copy
		// must disappear.
		assertTrue(AppRunner.runUntil(() -> offline.getProjectDetailInfoByNumber(number) == null, 5000));
	}
}
