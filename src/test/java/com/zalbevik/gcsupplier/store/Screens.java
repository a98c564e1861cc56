package com.zalbevik.gcsupplier.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test steps of the store's screens: pulling a list as a finger does, and reading its rows. */
class Screens {

	/** Drags the list down from its top (fromEnd false) or up from its end (fromEnd true) and lets go. */
	static void pull(PullToRefreshListView list, boolean fromEnd) {
		// first scrolled to the end or the top, as a finger does before pulling
		ListView rows = list.getRefreshableView();
		// Twenty steps of one list height each reach the edge of a list up to twenty screens long.
		// The 20 ms pass after each step lets the scroll settle before the next one.
		for (int i = 0; i < 20; i++) {
			rows.scrollListBy(fromEnd ? rows.getHeight() : -rows.getHeight());
			AppRunner.pass(20);
		}
		float x = list.getWidth() / 2f;
		// The drag starts 10% in from the edge it pulls away from. For example, a 1000 px list
		// pulled from its end starts at y 900, and 20 moves of 20 px bring it to 500.
		float start = fromEnd ? list.getHeight() * 0.9f : list.getHeight() * 0.1f;
		float step = fromEnd ? -20 : 20;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, start, 0));
		float y = start;
		for (int i = 1; i <= 20; i++) {
			y += step;
			// The moves are 16 ms apart, about one frame each, and they all share the down time of
			// the gesture.
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The finger lifts 80 ms after the last move (at 320 ms), at the last position.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x, y, 0));
		// This gives the list time after the release to start its refresh before the caller checks
		// the result.
		AppRunner.pass(100);
	}

	/** The list's own rows (without the pull-to-refresh header and footer). */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A list without header or footer views keeps its plain adapter, so that adapter is
		// returned as it is. A list with no adapter gives null.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static int count(ListView list) {
		ListAdapter rows = rows(list);
		// No adapter counts as no rows, so a wait started before the first load sees 0 instead of
		// failing.
		return rows == null ? 0 : rows.getCount();
	}

	/** The position of the first row that shows the text; fails when none does. */
	static int find(ListView list, String text) {
		// The count is read again on each pass, so a list that changes while being searched is
		// still bounded.
		for (int position = 0; position < count(list); position++) {
			if (row(list, position).contains(text)) {
				return position;
			}
		}
		throw new AssertionError(text + " is not in the list");
	}

	/** A tap on the row at the position of the adapter's rows (the list counts its pull-to-refresh header first). */
	static void tap(ListView list, int position) {
		int listPosition = position + list.getHeaderViewsCount();
		// The row view is built afresh with no view to reuse, so the tap does not depend on which
		// rows are laid out.
		list.performItemClick(rows(list).getView(position, null, list), listPosition, list.getItemIdAtPosition(listPosition));
	}

	/** The row at the position of the adapter's rows as the list shows it (laid out on the screen). */
	static View shown(ListView list, int position) {
		AppRunner.pass(100);
		// The index is relative to the first row on screen. A row scrolled out of view gives null.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Creates and shows the screen that the program started last; fails when it started another. */
	static <T extends Activity> ActivityController<T> opened(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Robolectric takes the intent off its queue, so each call sees the next screen started
		// and a check cannot match the same intent twice.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", the program started " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The texts of a row as its adapter draws it, one per line. */
	static String row(ListView list, int position) {
		View row = rows(list).getView(position, null, list);
		StringBuilder out = new StringBuilder();
		collect(row, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Views that are hidden or gone are skipped together with their children, so text the
		// adapter hides never matches.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so no blank lines appear. Buttons and edit fields are
		// TextViews too, and their texts are collected.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
