/*
 * Tests the comments tab of a project page against the test server. comments unwraps the
 * pull-to-refresh view and comment casts a group to the Commentary bean. seeded finds the seeded
 * comment by its id 9001, because new comments are placed first and shift its position. The first
 * test posts a comment, replies to the seeded one through its reply icon and praises it, each time
 * waiting for the list to show the change. The second checks that a second praise by one user
 * leaves the count at 1, read back through another comments screen. The third checks that pausing,
 * resuming and then pulling for more does not grow the list.
 */
package com.zalbevik.gcsupplier.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.CommentFragmentCopy;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.beans.CommentaryResult;
import com.zalbevik.gcsupplier.projects.Lists;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

/** The comments tab of a project: comments with their replies and praises. */
@RunWith(RobolectricTestRunner.class)
public class ProjectCommentsTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
	}

	private static ExpandableListView comments(android.app.Activity screen) {
		return ((PullToRefreshExpandableListView) screen.findViewById(R.id.elv_itemcontent)).getRefreshableView();
	}

	private static CommentaryResult.Commentary comment(ExpandableListView list, int group) {
		return (CommentaryResult.Commentary) list.getExpandableListAdapter().getGroup(group);
	}

	/** The comment written in the seed for the first project (seed/detail.json), wherever it is in the list. */
	private static int seeded(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			// If no group has this id, the loop ends and the test fails with an assertion instead
			// of a -1 position.
			if (comment(list, group).commentaryID == 9001) {
				return group;
			}
		}
		throw new AssertionError("the seeded comment is not listed");
	}

	/**
	 * The same field and send icon post a new comment, or a reply once a comment's reply icon has
	 * been clicked.
	 */
	private static void send(ProjectInfoActivity page, String text) {
		((TextView) page.findViewById(R.id.et_writeCard)).setText(text);
		page.findViewById(R.id.iv_send).performClick();
	}

	@Test
	public void aUserCommentsRepliesAndPraises() throws Exception {
		final ProjectInfoActivity page = Detail.open(Users.logIn("13800000001", "123456"));
		page.findViewById(R.id.rb_comments).performClick();
		final ExpandableListView list = comments(page);
		// The adapter appears only after the first load, so it is awaited before its group count
		// is read.
		assertTrue(AppRunner.runUntil(() -> list.getExpandableListAdapter() != null, 5000));
		final int before = list.getExpandableListAdapter().getGroupCount();

		send(page, "请问门窗什么时候招标？");
		// Looks the view up again on each poll; success is exactly one group more than before.
		assertTrue(AppRunner.runUntil(() -> comments(page).getExpandableListAdapter().getGroupCount() == before + 1, 5000));
		// The new comment must be group 0, with the name the server gives this user.
		assertEquals("请问门窗什么时候招标？", comment(list, 0).commentaryContent);
		assertEquals("张工", comment(list, 0).commentaryUserName);

		int group = seeded(list);
		int replies = comment(list, group).list.size();
		// Clicking the reply icon on the seeded group's view sets up the next send as a reply to
		// that comment.
		list.getExpandableListAdapter().getGroupView(group, true, null, list).findViewById(R.id.iv_editReply).performClick();
		send(page, "下个月开标");
		// The seeded group is located again on each poll. The new reply is appended, so it sits at
		// index replies of its reply list.
		assertTrue(AppRunner.runUntil(() -> comment(comments(page), seeded(comments(page))).list.size() == replies + 1, 5000));
		CommentaryResult.Commentary seededComment = comment(comments(page), seeded(comments(page)));
		assertEquals("下个月开标", seededComment.list.get(replies).replyContent);

		// The praise count before the click; one click must add exactly one.
		int praises = seededComment.praiseNumber;
		View row = comments(page).getExpandableListAdapter().getGroupView(seeded(comments(page)), true, null, comments(page));
		row.findViewById(R.id.iv_rightImage).performClick();
		assertTrue(AppRunner.runUntil(() -> comment(comments(page), seeded(comments(page))).praiseNumber == praises + 1, 5000));
	}

	@Test
	public void aSecondPraiseOfTheSameUserIsNotCounted() throws Exception {
		final ProjectInfoActivity page = Detail.open(Users.logIn("13800000002", "abc12345"));
		Detail.tab(page, ProjectInfoActivity.tab_comments);
		assertTrue(AppRunner.runUntil(() -> comments(page).getExpandableListAdapter() != null, 5000));
		// the seed has this user's praise of the seeded comment: the list marks it
		assertTrue(comment(comments(page), seeded(comments(page))).praised);

		send(page, "幕墙有需要的联系我");
		// The new comment is group 0, so it starts with no praises and the first click must make
		// the count 1.
		assertTrue(AppRunner.runUntil(() -> "幕墙有需要的联系我".equals(comment(comments(page), 0).commentaryContent), 5000));
		final int id = comment(comments(page), 0).commentaryID;
		View row = comments(page).getExpandableListAdapter().getGroupView(0, true, null, comments(page));
		row.findViewById(R.id.iv_rightImage).performClick();
		assertTrue(AppRunner.runUntil(() -> comment(comments(page), 0).praiseNumber == 1, 5000));
		// The second click reuses the same row view; the count should not move, so the wait simply
		// runs its full 1000 ms.
		row.findViewById(R.id.iv_rightImage).performClick();
		AppRunner.runUntil(() -> false, 1000);

		// the comments screen (which nothing opens; started as the tab shows) reads the count back
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentFragmentCopy.class);
		// Built from an intent with no extras; its group 0 must still be the comment praised
		// above, read from the server.
		final CommentFragmentCopy screen = Robolectric.buildActivity(CommentFragmentCopy.class, intent).setup().get();
		assertTrue(AppRunner.runUntil(() -> comments(screen).getExpandableListAdapter() != null, 5000));
		CommentaryResult.Commentary praised = comment(comments(screen), 0);
		assertEquals(id, praised.commentaryID);
		assertEquals(1, praised.praiseNumber);
		// The count is 1 despite two clicks, and the comment is marked as praised for this user.
		assertTrue(praised.praised);
	}

	@Test
	public void pullingForMoreAfterComingBackAddsNoCommentTwice() throws Exception {
		final ProjectInfoActivity page = Detail.open(Users.logIn("13800000001", "123456"));
		Detail.tab(page, ProjectInfoActivity.tab_comments);
		assertTrue(AppRunner.runUntil(() -> comments(page).getExpandableListAdapter() != null, 5000));
		final int shown = comments(page).getExpandableListAdapter().getGroupCount();
		// the user leaves the page and comes back, then pulls the list's end for more
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(page);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(page);
		AppRunner.runUntil(() -> false, 500);
		// Lists.pull asks for more from the list's end, after all comments of the first load are
		// already shown.
		Lists.pull((PullToRefreshExpandableListView) page.findViewById(R.id.elv_itemcontent), PullToRefreshBase.Mode.PULL_FROM_END);
		AppRunner.runUntil(() -> false, 1500);
		// The count must equal the first load exactly; a comment added a second time would raise
		// it.
		assertEquals(shown, comments(page).getExpandableListAdapter().getGroupCount());
	}
}
