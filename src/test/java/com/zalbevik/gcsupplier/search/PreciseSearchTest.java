/*
 * Drives the precise search screen through a live activity controller: its senior-search link,
 * keyed searches that open company or contact lists, and the history list those searches leave
 * behind. A helper reads that history by pausing and resuming the screen, then building each
 * adapter row past the list's headers and reading its condition text. The one test runs as a
 * single sequence, so each step relies on the history the earlier steps stored. Repeats move a key
 * to the front, a tapped history row reopens its kind of search, and clearing empties the list
 * before one last search.
 */
package com.zalbevik.gcsupplier.search;

import static com.zalbevik.gcsupplier.search.SearchSteps.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.ProjectInputSearcheActivityCopy;
import com.zalbevik.gcsupplier.activitys.company.CompanyListActivity;
import com.zalbevik.gcsupplier.activitys.contact.ContactListActivity;
import com.zalbevik.gcsupplier.activitys.seniorsearch.SeniorSearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The precise search: what it opens, and the history of its searches. */
@RunWith(RobolectricTestRunner.class)
public class PreciseSearchTest {

	/** The keys that the history list shows, after the user comes back to the screen. */
	private static List<String> history(ActivityController<ProjectInputSearcheActivityCopy> screen) {
		// The pause and resume act out the user's return to the screen, and the history is read
		// only after that return.
		screen.pause().resume();
		ListView list = (ListView) screen.get().findViewById(R.id.lv_project_history);
		List<String> keys = new ArrayList<>();
		// The loop starts after the header rows, so i is a list position. The list adapter's count
		// includes those headers, so the loop covers only kept searches.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			keys.add(((TextView) row.findViewById(R.id.tv_save_conditon)).getText().toString());
		}
		return keys;
	}

	@Test
	public void searchesOpenTheirScreensAndStayInTheHistoryUntilCleared() throws Exception {
		ActivityController<ProjectInputSearcheActivityCopy> screen = SearchSteps.preciseSearch();
		Activity preciseSearch = screen.get();
		preciseSearch.findViewById(R.id.tv_searche_go1).performClick();
		// The senior search link opens its screen without any key typed.
		assertTrue(AppRunner.next() instanceof SeniorSearchActivity);

		Activity opened = search(preciseSearch, "建筑设计", R.id.company_layout);
		assertTrue(opened instanceof CompanyListActivity);
		assertEquals("建筑设计", opened.getIntent().getStringExtra("search_key"));
		// After one company search, the history holds just that key.
		assertEquals(Arrays.asList("建筑设计"), history(screen));
		assertTrue(search(preciseSearch, "李明", R.id.contact_layout) instanceof ContactListActivity);
		screen.pause().resume();
		// The first key is searched again, now as a contact search, which makes it the newest
		// entry. The expected list then has it first and holds it only once.
		assertTrue(search(preciseSearch, "建筑设计", R.id.contact_layout) instanceof ContactListActivity);
		// newest first, each key once
		assertEquals(Arrays.asList("建筑设计", "李明"), history(screen));

		// a tap on a kept search repeats it as the kind of search it was
		ListView list = (ListView) preciseSearch.findViewById(R.id.lv_project_history);
		// Adding the header count turns adapter row 1, the second kept search (the contact search
		// for the second key), into the list position that performItemClick takes.
		int row = list.getHeaderViewsCount() + 1;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		opened = AppRunner.next();
		assertTrue(opened instanceof ContactListActivity);
		assertEquals("李明", opened.getIntent().getStringExtra("search_key"));

		preciseSearch.findViewById(R.id.tv_clear_history).performClick();
		// Clearing shows the no-history note in place of the rows.
		assertEquals(View.VISIBLE, preciseSearch.findViewById(R.id.tv_no_history).getVisibility());
		// what was cleared does not come back with the next search
		search(preciseSearch, "上海", R.id.company_layout);
		assertEquals(Arrays.asList("上海"), history(screen));
	}
}
