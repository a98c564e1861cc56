package com.zalbevik.gcsupplier.detail;

import android.app.Activity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailProbe {
	@Test
	public void probe() throws Exception {
		HomeActivity home = Users.home();
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_project_info_list)).getRefreshableView();
		AppRunner.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3, 10000);
		System.out.println("PROBE count=" + list.getAdapter().getCount());
		int pos = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		Activity info = AppRunner.next();
		System.out.println("PROBE info=" + info);
		AppRunner.runUntil(() -> false, 3000);
		System.out.println("PROBE texts=" + AppRunner.texts(info));
		System.out.println("PROBE toast=" + ShadowToast.getTextOfLatestToast());
	}
}
