/*
 * Drives the favourites-on-map flow through the real screens under Robolectric. Each test logs a
 * user in, switches home to the favourites tab, waits for the pull-to-refresh list to load, and
 * taps a row's map button to reach CollectionProjectMapActivity. The first test then reads the
 * markers through MapTaps, checks the chosen favourite's info window and icon, and opens that
 * project from the window. It also checks the my-location prompt once StaticValue's shared static
 * position is zeroed. The second test only follows the map screen's home button.
 */
package com.zalbevik.gcsupplier.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.CollectionProjectMapActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Favourites on a map: a favourite's map button on home opens the favourites' markers with it chosen. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesMapTest {

	/**
	 * The server's data, used to look up a project's stored coordinates for the marker checks.
	 */
	private backend.Store store;

	@Before
	public void setUp() throws Exception {
		store = AppRunner.startServer().getStore();
	}

	@Test
	public void favouriteOpensTheFavouritesMap() throws Exception {
		HomeActivity home = Users.logIn("13800000002", "abc12345");
		home.findViewById(R.id.rb_home_collect).performClick();
		ListView favourites = ((PullToRefreshListView) home.findViewById(R.id.lv_focus)).getRefreshableView();
		// Polls for up to 10 seconds until the list has loaded. The adapter count minus header and
		// footer rows is the number of real favourites and must be exactly 1, so the row at
		// getHeaderViewsCount() is that favourite.
		assertTrue(AppRunner.runUntil(() -> favourites.getAdapter() != null
				&& favourites.getAdapter().getCount() - favourites.getHeaderViewsCount() - favourites.getFooterViewsCount() == 1, 10000));
		// the favourite of the default folder
		ListAdapter adapter = favourites.getAdapter();
		// A fresh row view from the adapter, built with no recycled view, so its map button has
		// the adapter's click listener attached.
		View row = adapter.getView(favourites.getHeaderViewsCount(), null, favourites);
		row.findViewById(R.id.map_show).performClick();
		// AppRunner.next returns the activity started by the click, here the favourites map.
		CollectionProjectMapActivity screen = (CollectionProjectMapActivity) AppRunner.next();
		MapView map = (MapView) screen.findViewById(R.id.map_view);

		// the folder's favourite, then the current position (from the location setting)
		List<Marker> markers = MapTaps.markers(map);
		// Fixed order: index 0 is the favourite and index 1 is the current position.
		assertEquals(2, markers.size());
		assertTrue(MapTaps.at(markers.get(0), store.project("30016")));
		assertEquals(39.9075, markers.get(1).getPosition().latitude, 1e-9);
		// once the map is shown, the chosen favourite's window opens and its marker is marked
		assertTrue(AppRunner.runUntil(() -> map.getMap().getInfoWindow() != null, 5000));
		assertEquals("上海徐汇区科技园办公楼项目", MapTaps.infoText(map.getMap(), R.id.content));
		assertEquals(R.drawable.map_select_page_view_center_back, markers.get(0).getIcon().getResourceId());
		// A tap away from every marker closes the window, so getInfoWindow returns null.
		MapTaps.tap(map, new com.baidu.mapapi.model.LatLng(31.3, 121.6));
		assertEquals(null, map.getMap().getInfoWindow());

		// The window must be reopened by tapping the marker first, because tapInfoWindow reads the
		// shown window's position.
		MapTaps.tap(map, markers.get(0).getPosition());
		MapTaps.tapInfoWindow(map);
		// The intent queued by the window tap: its projectNumber extra carries a P prefix, while
		// the store is looked up without it.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProjectInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("P30016", opened.getStringExtra("projectNumber"));

		// no position: my-location asks first
		StaticValue.setLatitude(0);
		StaticValue.setLongitude(0);
		// With both coordinates at zero, the my-location button shows a confirmation dialog
		// instead of moving the map.
		screen.findViewById(R.id.iv_myLocation).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("未获得您的定位"));
		// After the dialog is confirmed and 100 ms of queued work has run, the map target is
		// checked to be latitude 0.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.pass(100);
		assertEquals(0, map.getMap().getMapStatus().target.latitude, 1e-9);
	}

	@Test
	public void theHomeButtonOfTheFavouritesMapGoesHome() throws Exception {
		HomeActivity home = Users.logIn("13800000002", "abc12345");
		home.findViewById(R.id.rb_home_collect).performClick();
		ListView favourites = ((PullToRefreshListView) home.findViewById(R.id.lv_focus)).getRefreshableView();
		// Same path as the first test, except that the wait only needs at least one favourite row.
		assertTrue(AppRunner.runUntil(() -> favourites.getAdapter() != null
				&& favourites.getAdapter().getCount() > favourites.getHeaderViewsCount() + favourites.getFooterViewsCount(), 10000));
		favourites.getAdapter().getView(favourites.getHeaderViewsCount(), null, favourites).findViewById(R.id.map_show).performClick();
		// The map screen's home button is expected to start HomeActivity, read back as the next
		// started intent.
		AppRunner.next().findViewById(R.id.iv_base_back_home).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
