package com.zalbevik.gcsupplier.search;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.ProjectInputSearcheActivityCopy;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test steps of the search screens: the precise search that the host starts, lists and a finger's pull. */
class SearchSteps {

	/** The precise search screen as the host starts it (nothing in the program opens it). */
	static ActivityController<ProjectInputSearcheActivityCopy> preciseSearch() throws Exception {
		// The server is started before the screen is built, so the screen's first requests reach
		// it.
		AppRunner.startServer();
		return Robolectric.buildActivity(ProjectInputSearcheActivityCopy.class).setup();
	}

	/** Types the key into the precise search and taps one of its targets (project_layout, company_layout...). */
	static Activity search(Activity preciseSearch, String key, int target) throws Exception {
		((EditText) preciseSearch.findViewById(R.id.et_search_key1)).setText(key);
		preciseSearch.findViewById(target).performClick();
		return AppRunner.next();
	}

	static ListView list(Activity activity, int id) {
		// The ids name pull-to-refresh wrappers; the rows live in their inner ListView.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The rows of the list's own adapter, without the list's header and footer rows. */
	static int count(ListView list) {
		Adapter adapter = list.getAdapter();
		// With header or footer views, getAdapter returns a HeaderViewListAdapter whose count
		// includes them; the wrapped adapter holds only the rows.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// 0 while the list has no adapter yet, so the waits see an empty list instead of throwing.
		return adapter == null ? 0 : adapter.getCount();
	}

	/** The names of the projects that a project list holds. */
	static java.util.List<String> projectNames(ListView list) {
		java.util.List<String> names = new java.util.ArrayList<>();
		// Expects a list that has header or footer views and holds Project items; otherwise the
		// casts throw.
		Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((com.zalbevik.gcsupplier.beans.Project) adapter.getItem(i)).getProjectName());
		}
		return names;
	}

	/** The texts of every row of the list's own adapter, as its views show them, one per line. */
	static String rowTexts(ListView list) {
		StringBuilder texts = new StringBuilder();
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// A null convertView makes each row build a fresh view.
			collect(adapter.getView(i, null, list), texts);
		}
		return texts.toString();
	}

	private static void collect(android.view.View view, StringBuilder texts) {
		// A hidden view is skipped with all its children, so hidden texts never count.
		if (view.getVisibility() != android.view.View.VISIBLE) {
			return;
		}
		if (view instanceof android.widget.TextView) {
			texts.append(((android.widget.TextView) view).getText()).append('\n');
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	static boolean waitForRows(ListView list, int rows) {
		// Up to 10 s for exactly this many rows.
		return AppRunner.runUntil(() -> count(list) == rows, 10000);
	}

	/** A tap on a row of the list's own adapter. */
	static void click(ListView list, int row) {
		// Rows count in the list's own adapter; the position that the click listener receives
		// includes the header rows.
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Lets the program run for the time (replies arrive, screens settle). */
	static void settle(long millis) {
		// The condition never holds, so this runs for the whole time.
		AppRunner.runUntil(() -> {
			AppRunner.pass(50);
			return false;
		}, millis);
	}

	/** A finger scrolls the list to its end and pulls it further up, then lets go. */
	static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		// 50 scrolls of 200 px, 10000 px in all, to reach the list's end before the pull.
		for (int i = 0; i < 50; i++) {
			list.scrollListBy(200);
		}
		settle(200);
		long time = SystemClock.uptimeMillis();
		// The finger goes down at the centre of the view.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// 40 moves of 15 px, 10 ms apart: 600 px up in 400 ms. The finger lifts at 500 ms, 600 px
		// above where it went down.
		for (int i = 1; i <= 40; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 15, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, x, y - 600, 0));
	}
}
