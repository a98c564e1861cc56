package com.zalbevik.gcsupplier.maps;

import android.app.Activity;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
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
public class MapsProbe {
	@Test
	public void detailMap() throws Exception {
		HomeActivity home = Users.logIn("13800000001", "123456");
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_project_info_list)).getRefreshableView();
		AppRunner.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3, 10000);
		int pos = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		final ProjectInfoActivity info = (ProjectInfoActivity) AppRunner.next();
		AppRunner.runUntil(() -> false, 2000);
		info.findViewById(R.id.tv_lookMap).performClick();
		System.out.println("PROBE toast=" + ShadowToast.getTextOfLatestToast());
		Activity map = AppRunner.next();
		System.out.println("PROBE map=" + map);
		MapView mv = (MapView) map.findViewById(R.id.detailmapview);
		AppRunner.runUntil(() -> false, 1000);
		System.out.println("PROBE markers=" + MapTaps.markers(mv).size() + " texts=" + AppRunner.texts(map).replace('\n', '|'));
		MapTaps.tap(mv, MapTaps.markers(mv).get(0).getPosition());
		System.out.println("PROBE info=" + MapTaps.infoText(mv.getMap(), R.id.content));
		map.findViewById(R.id.ll_ambitus_project).performClick();
		AppRunner.runUntil(() -> false, 3000);
		System.out.println("PROBE markers=" + MapTaps.markers(mv).size() + " toast=" + ShadowToast.getTextOfLatestToast());
		System.out.println("PROBE texts=" + AppRunner.texts(map).replace('\n', '|'));
	}
}
