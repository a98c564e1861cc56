/*
 * Exercises the map tabs of two project-list screens against the test server. One is the city
 * list, built directly with the HOME extra. The other is the keyword search results, reached from
 * the city list through ProjectInputSearcheActivity. Each screen shows its map when
 * project_info_right is clicked, and shownMap polls until that map exists and holds more than one
 * marker. The search test checks result markers, centring and paging, opens a project from the
 * info window, and then switches to the favourites layer after setting a new position in
 * StaticValue, which tearDown zeroes.
 */
package com.zalbevik.gcsupplier.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.LookProjectListActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInputSearcheActivity;
import com.zalbevik.gcsupplier.activitys.ProjectListActivity;
import com.zalbevik.gcsupplier.util.StaticValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The map tabs of the project lists: the city list's map, and the search results' map with the favourites' markers. */
@RunWith(RobolectricTestRunner.class)
public class SearchMapTest {

	/**
	 * The server's data, used for the expected project list and coordinates.
	 */
	private backend.Store store;

	@Before
	public void setUp() throws Exception {
		store = AppRunner.startServer().getStore();
	}

	@After
	public void noPosition() {
		StaticValue.setLatitude(0);
		StaticValue.setLongitude(0);
	}

	/** The city list (as its openers start it), logged in. */
	private static ProjectListActivity cityList() throws Exception {
		Users.logIn("13800000002", "abc12345");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectListActivity.class);
		// The HOME extra is set as the screens that open the city list set it.
		intent.putExtra("HOME", "HOME");
		return Robolectric.buildActivity(ProjectListActivity.class, intent).setup().get();
	}

	/** The map of a list screen once its map tab is shown and has markers. */
	private static MapView shownMap(android.app.Activity screen) {
		// The null check allows polling before the map tab's view exists. More than one marker is
		// required because one marker is the current position, so at least one project must also
		// be shown.
		assertTrue(AppRunner.runUntil(() -> screen.findViewById(R.id.map_current_city) != null
				&& MapTaps.markers((MapView) screen.findViewById(R.id.map_current_city)).size() > 1, 10000));
		return (MapView) screen.findViewById(R.id.map_current_city);
	}

	/**
	 * Compares the map's current target with the expected centre, to within 1e-9 in each
	 * coordinate.
	 */
	private static void assertCentredAt(MapView map, double latitude, double longitude) {
		MapStatus status = map.getMap().getMapStatus();
		assertEquals(latitude, status.target.latitude, 1e-9);
		assertEquals(longitude, status.target.longitude, 1e-9);
	}

	@Test
	public void cityListMap() throws Exception {
		ProjectListActivity list = cityList();
		list.findViewById(R.id.project_info_right).performClick();
		MapView map = shownMap(list);
		List<JsonObject> projects = store.projects();
		// One marker per stored project plus the position marker. Project markers follow the
		// store's order, which is checked at index 7.
		assertEquals(projects.size() + 1, MapTaps.markers(map).size());
		assertTrue(MapTaps.at(MapTaps.markers(map).get(7), projects.get(7)));
		// The title reports the full stored project count.
		assertEquals("全国(" + projects.size() + "条)", ((TextView) list.findViewById(R.id.tv_info_content)).getText().toString());
		// back to the list
		list.findViewById(R.id.project_info_right).performClick();
	}

	@Test
	public void searchResultsMapAndFavourites() throws Exception {
		ProjectListActivity list = cityList();
		long now = SystemClock.uptimeMillis();
		// The search field is opened by a touch-up event at (1,1) rather than by performClick.
		list.searcheContent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		ProjectInputSearcheActivity search = (ProjectInputSearcheActivity) AppRunner.next();
		((EditText) search.findViewById(R.id.et_search_key1)).setText("酒店");
		search.findViewById(R.id.tv_searche_go1).performClick();
		LookProjectListActivity results = (LookProjectListActivity) AppRunner.next();
		results.findViewById(R.id.project_info_right).performClick();
		MapView map = shownMap(results);

		// the three hotels, in the list's order; the map centres on the position from the location setting
		List<Marker> markers = MapTaps.markers(map);
		// Three hotel markers plus the position marker.
		assertEquals(4, markers.size());
		JsonObject first = store.project("30003");
		assertTrue(MapTaps.at(markers.get(0), first));
		assertTrue(MapTaps.at(markers.get(2), store.project("30017")));
		assertCentredAt(map, 39.9075, 116.388056);
		// All results fit on one page of 50, so next page only shows a no-more-data toast.
		assertEquals("第 1-50 条", ((TextView) results.findViewById(R.id.tv_page_tip_bar)).getText().toString());
		results.findViewById(R.id.bt_map_nextpage).performClick();
		assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());

		// Tapping the first marker opens a window titled with that project's name. Tapping the
		// window then starts ProjectInfoActivity for that project.
		MapTaps.tap(map, markers.get(0).getPosition());
		assertEquals(first.get("projectName").getAsString(), MapTaps.infoText(map.getMap(), R.id.content));
		MapTaps.tapInfoWindow(map);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProjectInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("P30003", opened.getStringExtra("projectNumber"));

		// the favourites (newest first) around the current position, with the distance to me
		StaticValue.setLatitude(31.2);
		StaticValue.setLongitude(121.44);
		// The favourites button replaces the result markers with two favourites plus the new
		// position, and recentres the map on that position.
		results.findViewById(R.id.slide_collection_view).performClick();
		assertTrue(AppRunner.runUntil(() -> MapTaps.markers(map).size() == 3, 10000));
		markers = MapTaps.markers(map);
		assertTrue(MapTaps.at(markers.get(0), store.project("30016")));
		assertTrue(MapTaps.at(markers.get(1), store.project("30015")));
		assertEquals(31.2, markers.get(2).getPosition().latitude, 1e-9);
		assertCentredAt(map, 31.2, 121.44);
		MapTaps.tap(map, markers.get(0).getPosition());
		// The distance in the tapped favourite's window is measured from the new position and
		// shown in metres to two decimals.
		assertEquals("距离我581.12米", MapTaps.infoText(map.getMap(), R.id.tv_distance_to_me));
	}
}
