/*
 * Covers project notes against the test server. The first test opens the notes tab, adds a note
 * through AddNoteActivity, edits it through EditNoteActivity and reads it back from the overview's
 * notes screen. Robolectric does not return results by itself, so returnResult passes each
 * finished screen's result code and intent back to the page. The second test covers refusals: a
 * blank note, and leaving with text, where the negative button finishes with result code 9922. It
 * also covers leaving with no text, which shows no dialog, and the editor fed through
 * NoteBean.temp, which closes silently when unchanged and refuses to save an emptied note.
 */
package com.zalbevik.gcsupplier.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.AddNoteActivity;
import com.zalbevik.gcsupplier.activitys.EditNoteActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.ProjectNoteFragmentCopy;
import com.zalbevik.gcsupplier.beans.NoteBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A user's notes of a project: the notes tab, adding, editing, and the notes screen of the overview. */
@RunWith(RobolectricTestRunner.class)
public class ProjectNotesTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
	}

	private static ListView notes(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.lvInfo)).getRefreshableView();
	}

	/** Hands a finished screen's result to the page, as the system does. */
	private static void returnResult(ProjectInfoActivity page, ShadowActivity.IntentForResult request, Activity screen) {
		// Uses the intent recorded when the page started the screen, so the page sees the same
		// request it made.
		shadowOf(page).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void theNotesTabListsAddsAndEditsTheUsersNotes() throws Exception {
		final ProjectInfoActivity page = Detail.open(Users.logIn("13800000001", "123456"));
		page.findViewById(R.id.rb_notes).performClick();
		// opening the notes follows the project, which is the first note
		assertTrue(AppRunner.runUntil(() -> Detail.rows(notes(page), R.id.tv_note).endsWith("我已收藏了该项目|"), 5000));

		page.findViewById(R.id.tv_add_note).performClick();
		// Taken before AppRunner.next, so the request is kept for returnResult once the screen
		// finishes.
		ShadowActivity.IntentForResult add = shadowOf(page).getNextStartedActivityForResult();
		AddNoteActivity adding = (AddNoteActivity) AppRunner.next();
		((TextView) adding.findViewById(R.id.et_add_note)).setText("需要铝合金门窗两千樘");
		adding.findViewById(R.id.iv_addnote_save).performClick();
		// Saving must finish the screen within 5000 ms before its result can be handed back.
		assertTrue(AppRunner.runUntil(adding::isFinishing, 5000));
		returnResult(page, add, adding);
		// The new note must head the list, ahead of the follow note.
		assertTrue(AppRunner.runUntil(() -> Detail.rows(notes(page), R.id.tv_note).startsWith("需要铝合金门窗两千樘|"), 5000));

		ListView list = notes(page);
		// The first data row sits at the header count, and it is the note just added.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.note_item).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
		EditNoteActivity editing = (EditNoteActivity) AppRunner.next();
		assertEquals("需要铝合金门窗两千樘", Detail.text(editing, R.id.et_edit_note_another));
		((TextView) editing.findViewById(R.id.et_edit_note_another)).setText("需要铝合金门窗三千樘");
		// Back with changed text must ask to save instead of closing.
		editing.onBackPressed();
		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否保存？", shadowOf(save).getTitle());
		save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppRunner.runUntil(editing::isFinishing, 5000));
		returnResult(page, edit, editing);
		// No wait here: the tab must show the edit as soon as the result is handed back.
		assertTrue(Detail.rows(notes(page), R.id.tv_note).startsWith("需要铝合金门窗三千樘|"));

		// the overview's notes screen reads the notes back from the server
		Detail.tab(page, ProjectInfoActivity.tab_introduce);
		// On the introduction tab this opens a separate notes screen that loads from the server,
		// so the edit must have been saved there.
		page.findViewById(R.id.rl_add_edite).performClick();
		final ProjectNoteFragmentCopy screen = (ProjectNoteFragmentCopy) AppRunner.next();
		assertTrue(AppRunner.runUntil(() -> Detail.rows(notes(screen), R.id.tv_note).startsWith("需要铝合金门窗三千樘|"), 5000));
	}

	@Test
	public void anEmptyNoteIsNotSavedAndLeavingAsksToSaveOnlyWithText() throws Exception {
		ProjectInfoActivity page = Detail.open(Users.logIn("13800000001", "123456"));
		Detail.tab(page, ProjectInfoActivity.tab_notes);
		page.findViewById(R.id.tv_add_note).performClick();
		ShadowActivity.IntentForResult add = shadowOf(page).getNextStartedActivityForResult();
		AddNoteActivity adding = (AddNoteActivity) AppRunner.next();
		((TextView) adding.findViewById(R.id.et_add_note)).setText(" \n ");
		// Whitespace alone counts as empty: the toast appears and the screen stays open.
		adding.findViewById(R.id.iv_addnote_save).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(!adding.isFinishing());

		// leaving with text asks; cancelling drops the note
		((TextView) adding.findViewById(R.id.et_add_note)).setText("草稿");
		adding.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否保存？", shadowOf(ask).getTitle());
		// The negative button drops the draft and finishes with result code 9922, checked below.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(AppRunner.runUntil(adding::isFinishing, 2000));
		assertEquals(9922, shadowOf(adding).getResultCode());

		// leaving without text closes at once
		page.findViewById(R.id.tv_add_note).performClick();
		// A second add; its request is taken off the queue but not used.
		add = shadowOf(page).getNextStartedActivityForResult();
		adding = (AddNoteActivity) AppRunner.next();
		// Reset so that a null latest dialog below can only mean that this back press showed none.
		ShadowAlertDialog.reset();
		adding.onBackPressed();
		assertTrue(adding.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// the editor (given its note as the notes tab gives it): unchanged it closes without asking;
		// emptied and left by its arrow it says so and closes without saving
		NoteBean note = new NoteBean();
		note.setContent("旧笔记");
		note.setCreatDate("2024/07/01");
		note.setCreatTime("09:00");
		// Set before buildActivity, because the editor takes its note from NoteBean.temp, as the
		// notes tab supplies it.
		NoteBean.temp = note;
		EditNoteActivity editing = Robolectric.buildActivity(EditNoteActivity.class).setup().get();
		editing.onBackPressed();
		assertTrue(editing.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A second editor on the same note, since the first has already finished.
		editing = Robolectric.buildActivity(EditNoteActivity.class).setup().get();
		((TextView) editing.findViewById(R.id.et_edit_note_another)).setText("");
		// Leaves by the arrow icon instead of back: empty text is refused with a toast, yet the
		// screen still closes without a dialog.
		editing.findViewById(R.id.iv_editnote_goback).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(editing.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The note object keeps its old content, so the emptied text was never saved into it.
		assertEquals("旧笔记", note.getContent());
	}
}
