package com.zalbevik.gcsupplier.favourites;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.beans.CollectCopy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FavouritesTest {

	@Before
	public void server() throws Exception {
		AppRunner.startServer();
	}

	@Test
	public void homeShowsTheFoldersProjects() throws Exception {
		HomeActivity home = Users.logIn("13800000002", "abc12345");
		home.findViewById(R.id.rb_home_collect).performClick();
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.lv_focus);
		AppRunner.runUntil(() -> favourites(list).size() > 0, 10000);
		System.out.println("PROBE " + AppRunner.texts(home));
		AppRunner.pass(3000);
		AppRunner.runUntil(() -> false, 3000);
		System.out.println("PROBE " + AppRunner.texts(home));
	}

	static List<CollectCopy> favourites(PullToRefreshListView list) {
		List<CollectCopy> shown = new ArrayList<>();
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			shown.add((CollectCopy) adapter.getItem(i));
		}
		return shown;
	}
}
