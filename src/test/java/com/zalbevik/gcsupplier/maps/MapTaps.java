package com.zalbevik.gcsupplier.maps;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.JsonObject;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.util.DensityUtil;

import java.util.List;

/** What a user does on the map stand-in: reading its markers and info window, tapping them. */
final class MapTaps {

	private MapTaps() {
	}

	/** The markers on the map, in the order they were added. */
	static List<Marker> markers(MapView view) {
		return view.getMap().getMarkersInBounds(new LatLngBounds.Builder().include(new LatLng(-90, -180))
				.include(new LatLng(90, 180)).build());
	}

	static LatLng position(JsonObject project) {
		return new LatLng(project.get("projectLatitude").getAsDouble(), project.get("projectLongitude").getAsDouble());
	}

	/** True when the marker stands at the project's coordinates. */
	static boolean at(Marker marker, JsonObject project) {
		LatLng position = position(project);
		return marker.getPosition().latitude == position.latitude && marker.getPosition().longitude == position.longitude;
	}

	/** A finger tap on the map at the point. */
	static void tap(MapView view, LatLng point) {
		Point pixel = view.getMap().getProjection().toScreenLocation(point);
		tapAt(view, pixel.x, pixel.y);
	}

	/** A finger tap on the info window shown: in the middle of its image above its point. */
	static void tapInfoWindow(MapView view) {
		InfoWindow window = view.getMap().getInfoWindow();
		Point anchor = view.getMap().getProjection().toScreenLocation(window.getPosition());
		View image = window.getBitmapDescriptor().getView();
		image.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int bottom = anchor.y + DensityUtil.dip2px(view.getContext(), -26);
		tapAt(view, anchor.x, bottom - image.getMeasuredHeight() / 2);
	}

	/** The text of a view of the info window shown, or null when none is shown. */
	static String infoText(BaiduMap map, int id) {
		InfoWindow window = map.getInfoWindow();
		return window == null ? null : ((TextView) window.getBitmapDescriptor().getView().findViewById(id)).getText().toString();
	}

	private static void tapAt(MapView view, int x, int y) {
		long time = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x, y, 0);
		view.onTouchEvent(down);
		view.onTouchEvent(up);
		down.recycle();
		up.recycle();
		AppRunner.pass(100);
	}
}
