package com.zalbevik.gcsupplier.detail;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;

/** Steps shared by the project page tests. */
class Detail {

	/** Opens the first project of home's list as a user does, and waits for its detail. */
	static ProjectInfoActivity open(HomeActivity home) throws Exception {
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_project_info_list)).getRefreshableView();
		// The adapter count includes header and footer rows, so a count above 2 is taken as at
		// least one project.
		if (!AppRunner.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000)) {
			throw new AssertionError("home shows no projects");
		}
		// The first row after the headers is the first project.
		int position = list.getHeaderViewsCount();
		// The row view, position and id are passed the way a real tap delivers them.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		final ProjectInfoActivity page = (ProjectInfoActivity) AppRunner.next();
		// The project number showing means the detail has loaded.
		if (!AppRunner.runUntil(() -> text(page, R.id.tv_projectnumber).length() > 0, 10000)) {
			throw new AssertionError("the project page shows no detail");
		}
		return page;
	}

	/** The server's record of the project that the page shows. */
	static JsonObject project(ProjectInfoActivity page) throws Exception {
		// The store is looked up by the "projectNumber" extra the page was opened with.
		return AppRunner.startServer().getStore().project(page.getIntent().getStringExtra("projectNumber"));
	}

	/** Shows a tab of the page, as a swipe does, and lets its requests finish. */
	static void tab(ProjectInfoActivity page, int tab) {
		page.viewPager.setCurrentItem(tab);
		// The condition never holds, so this runs the full 1500 ms while the tab's requests
		// finish.
		AppRunner.runUntil(() -> false, 1500);
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The texts of the rows of a list (between its header and footer rows), by the id of a row's text. */
	static String rows(ListView list, int textId) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder rows = new StringBuilder();
		for (int position = list.getHeaderViewsCount(); adapter != null
				&& position < adapter.getCount() - list.getFooterViewsCount(); position++) {
			View row = adapter.getView(position, null, list);
			rows.append(((TextView) row.findViewById(textId)).getText()).append('|');
		}
		return rows.toString();
	}

	/** The position in the list of the row whose text (by id) is the given one, or -1. */
	static int row(ListView list, int textId, String text) {
		// The position returned includes the header offset, so it can go straight to getView or
		// performItemClick.
		ListAdapter adapter = list.getAdapter();
		for (int position = list.getHeaderViewsCount(); adapter != null
				&& position < adapter.getCount() - list.getFooterViewsCount(); position++) {
			View row = adapter.getView(position, null, list);
			if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
				return position;
			}
		}
		return -1;
	}
}
