package com.zalbevik.gcsupplier.store;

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

/** Test steps of the store's screens: pulling a list as a finger does, and reading its rows. */
class Screens {

	/** Drags the list down from its top (fromEnd false) or up from its end (fromEnd true) and lets go. */
	static void pull(PullToRefreshListView list, boolean fromEnd) {
		// first scrolled to the end or the top, as a finger does before pulling
		ListView rows = list.getRefreshableView();
		rows.setSelection(fromEnd ? rows.getCount() - 1 : 0);
		AppRunner.pass(100);
		float x = list.getWidth() / 2f;
		float start = fromEnd ? list.getHeight() * 0.9f : list.getHeight() * 0.1f;
		float step = fromEnd ? -20 : 20;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, start, 0));
		float y = start;
		for (int i = 1; i <= 20; i++) {
			y += step;
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x, y, 0));
		AppRunner.pass(100);
	}

	/** The list's own rows (without the pull-to-refresh header and footer). */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static int count(ListView list) {
		ListAdapter rows = rows(list);
		return rows == null ? 0 : rows.getCount();
	}

	/** The texts of a row as its adapter draws it, one per line. */
	static String row(ListView list, int position) {
		View row = rows(list).getView(position, null, list);
		StringBuilder out = new StringBuilder();
		collect(row, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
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
