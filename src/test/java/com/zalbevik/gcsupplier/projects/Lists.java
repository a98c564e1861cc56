package com.zalbevik.gcsupplier.projects;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.beans.Project;

import java.lang.reflect.Field;

/** Test steps on the project lists: what a list shows, and a user's pull at its top or bottom. */
public class Lists {

	/** The rows of the list's own adapter (without the list's header and footer rows). */
	static Adapter rows(ListView list) {
		// Once header or footer views are added, ListView wraps its adapter in
		// HeaderViewListAdapter; unwrapping lets rows be indexed from 0.
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter;
	}

	static int count(ListView list) {
		Adapter rows = rows(list);
		// A list without an adapter counts as empty, so a wait can start before the list is
		// filled.
		return rows == null ? 0 : rows.getCount();
	}

	static String name(ListView list, int row) {
		return ((Project) rows(list).getItem(row)).getProjectName();
	}

	/** Runs the program until the list holds the number of rows. */
	static boolean waitForRows(ListView list, int rows) {
		// Waits for exactly that number of rows and returns false after 10 s.
		return AppRunner.runUntil(() -> count(list) == rows, 10000);
	}

	/**
	 * A user's pull released at the top (PULL_FROM_START) or the bottom (PULL_FROM_END): the widget
	 * then calls its refresh listener with that mode as the current one.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void pull(PullToRefreshBase<?> view, PullToRefreshBase.Mode mode) throws Exception {
		// The listener reads the current mode, so the mode is set on the private field before the
		// call; the field names must match the library's.
		Field current = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		current.setAccessible(true);
		current.set(view, mode);
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener) listener.get(view)).onRefresh(view);
	}

	/** A tap on the row of the list's own adapter (the list's header rows come before it). */
	static void click(ListView list, int row) {
		// List positions count the header views, and the item id is read at that same position.
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	/** The user starts dragging the list with a finger. */
	static void startDrag(ListView list) {
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list,
				android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
	}

	static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
