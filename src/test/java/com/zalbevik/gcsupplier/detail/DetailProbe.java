package com.zalbevik.gcsupplier.detail;

import android.app.Activity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailProbe {
	@Test
	public void probe() throws Exception {
		HomeActivity home = Users.logIn("13800000001", "123456");
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_project_info_list)).getRefreshableView();
		AppRunner.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3, 10000);
		System.out.println("PROBE count=" + list.getAdapter().getCount());
		int pos = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		final ProjectInfoActivity info = (ProjectInfoActivity) AppRunner.next();
		AppRunner.runUntil(() -> false, 2000);
		System.out.println("PROBE texts=" + AppRunner.texts(info).replace('\n', '|'));
		for (int tab = 1; tab < 5; tab++) {
			info.viewPager.setCurrentItem(tab);
			AppRunner.runUntil(() -> false, 2000);
			System.out.println("PROBE tab " + tab + " now " + info.viewPager.getCurrentItem() + " texts=" + AppRunner.texts(info).replace('\n', '|'));
			System.out.println("PROBE toast=" + ShadowToast.getTextOfLatestToast());
			android.view.View elv = info.findViewById(R.id.elv_itemcontent);
			if (elv != null) { android.widget.ExpandableListView e = ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView) elv).getRefreshableView();
				System.out.println("PROBE comments groups=" + (e.getExpandableListAdapter() == null ? -1 : e.getExpandableListAdapter().getGroupCount())); }
			android.view.View lv = info.findViewById(R.id.lvInfo);
			if (lv != null) { ListView l = ((PullToRefreshListView) lv).getRefreshableView();
				System.out.println("PROBE notes=" + (l.getAdapter() == null ? -1 : l.getAdapter().getCount()));
				if (l.getAdapter() != null && l.getAdapter().getCount() > 1) System.out.println("PROBE note0=" + ((android.widget.TextView) l.getAdapter().getView(1, null, l).findViewById(R.id.tv_note)).getText()); }
			Activity next = AppRunner.next();
			System.out.println("PROBE next=" + next);
		}
	}
}
