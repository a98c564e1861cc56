package com.zalbevik.gcsupplier.maps;

import android.app.Activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapsProbe {
	static List<Marker> markers(BaiduMap map) {
		return map.getMarkersInBounds(new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build());
	}

	@Test
	public void cityMap() throws Exception {
		HomeActivity home = Users.home();
		home.findViewById(R.id.iv_near_map).performClick();
		Activity map = AppRunner.next();
		System.out.println("PROBE map=" + map);
		final BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map_current_city)).getMap();
		AppRunner.runUntil(() -> markers(baiduMap).size() > 0, 5000);
		System.out.println("PROBE markers=" + markers(baiduMap).size() + " toast=" + ShadowToast.getTextOfLatestToast());
		System.out.println(AppRunner.texts(map));
	}
}
