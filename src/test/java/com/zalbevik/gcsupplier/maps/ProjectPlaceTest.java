/*
 * Checks the single-project map page, ProjectDetailMapActivity, against the test server. The first
 * test reaches the page as a user does: from home's project list, through ProjectInfoActivity's
 * map link. The second test builds the page directly after filling the ConstantUtil statics first.
 * Both read markers through MapTaps: the first marker is the project's own pin and the rest are
 * nearby projects. Both also read the nearby list as one joined string. StaticValue's position is
 * shared static state, set to a fix before each test and zeroed after.
 */
package com.zalbevik.gcsupplier.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectDetailMapActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.util.StaticValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** One project's place: its map page from the project overview, the pin's address window, the projects nearby. */
@RunWith(RobolectricTestRunner.class)
public class ProjectPlaceTest {

	/**
	 * The server's data, used to look up expected coordinates and names by project number.
	 */
	private backend.Store store;

	@Before
	public void setUp() throws Exception {
		store = AppRunner.startServer().getStore();
		// the position of the location fix
		StaticValue.setLatitude(39.9075);
		StaticValue.setLongitude(116.388056);
	}

	/**
	 * Zeroes the shared static position so it does not carry over into other test classes.
	 */
	@After
	public void noPosition() {
		StaticValue.setLatitude(0);
		StaticValue.setLongitude(0);
	}

	/** The rows of the nearby list: "name distance-from-me". */
	private static String rows(ProjectDetailMapActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.sliderFrameInnerListVIew);
		ListAdapter adapter = list.getAdapter();
		StringBuilder rows = new StringBuilder();
		// The null check lets this helper be polled before the list has an adapter. It then
		// returns an empty string, which the runUntil waits treat as not loaded yet.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Each row is appended as name, space, distance, then a bar. The whole list then
			// compares as one string, e.g. a row showing 1.7km adds its name followed by "
			// 1.7km|".
			rows.append(((TextView) row.findViewById(R.id.tv_map_near_projectName)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.tv_map_near_project_distance)).getText()).append('|');
		}
		return rows.toString();
	}

	/**
	 * Drops marker 0, the project's own pin, leaving only the nearby markers in list order.
	 */
	private static List<Marker> nearMarkers(MapView map) {
		List<Marker> markers = MapTaps.markers(map);
		return markers.subList(1, markers.size());
	}

	@Test
	public void mapPageFromTheOverview() throws Exception {
		HomeActivity home = Users.logIn("13800000001", "123456");
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_project_info_list)).getRefreshableView();
		// Waits until the adapter holds more than two items, then clicks the first item after the
		// headers.
		assertTrue(AppRunner.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000));
		int position = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		ProjectInfoActivity page = (ProjectInfoActivity) AppRunner.next();
		// The opened page's projectNumber extra selects the expected record from the store.
		JsonObject project = store.project(page.getIntent().getStringExtra("projectNumber"));
		// Waits for the map link to be shown, then lets another 500 ms of queued work run before
		// clicking it.
		assertTrue(AppRunner.runUntil(() -> page.findViewById(R.id.tv_lookMap).isShown(), 10000));
		AppRunner.pass(500);
		page.findViewById(R.id.tv_lookMap).performClick();
		ProjectDetailMapActivity screen = (ProjectDetailMapActivity) AppRunner.next();
		MapView map = (MapView) screen.findViewById(R.id.detailmapview);
		// The page title must equal the stored project name.
		assertEquals(project.get("projectName").getAsString(), ((TextView) screen.findViewById(R.id.tv_detailmap_tv1)).getText().toString());
		Marker pin = MapTaps.markers(map).get(0);
		assertTrue(MapTaps.at(pin, project));

		// the pin's window: the address that the map's reverse geocoding found (the stand-in finds none)
		MapTaps.tap(map, pin.getPosition());
		// Only the prefix is checked, since the rest of the text comes from reverse geocoding.
		assertTrue(MapTaps.infoText(map.getMap(), R.id.content).startsWith("地址:"));

		// projects within 5 km of this one, nearest to it first, with their distance from me
		screen.findViewById(R.id.ll_ambitus_project).performClick();
		assertTrue(AppRunner.runUntil(() -> rows(screen).length() > 0, 10000));
		// Rows are ordered by distance from this project, so the distances from me shown here can
		// fall: 4.4, then 2.9, then 1.7.
		assertEquals("1. 北京海淀区科技园办公楼项目 4.4km|2. 北京丰台区国际酒店项目 2.9km|3. 北京通州区人民医院门诊楼项目 1.7km|", rows(screen));
		List<Marker> near = nearMarkers(map);
		// Markers follow the list order: near.get(0) is the first row's project, and near.get(2)
		// is the third, carrying the icon numbered 3.
		assertEquals(3, near.size());
		assertTrue(MapTaps.at(near.get(0), store.project("30002")));
		assertTrue(MapTaps.at(near.get(2), store.project("30004")));
		assertEquals(R.drawable.poi_marker_3, near.get(2).getIcon().getResourceId());

		// a nearby marker tapped a while later, then "查看详情": that project opens
		AppRunner.pass(500);
		// Tapping the second nearby marker selects it. The details button then opens that project,
		// passing both its P-prefixed number and its numeric id.
		MapTaps.tap(map, near.get(1).getPosition());
		screen.findViewById(R.id.ll_look_info).performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("P30003", opened.getStringExtra("projectNumber"));
		assertEquals(30003, opened.getIntExtra("pid", 0));
	}

	/** The range popup's 10 km widens the search; a tapped marker turns blue, the others stay red and numbered. */
	@Test
	public void rangeAndSelectedMarker() throws Exception {
		// Logged in, but the page itself is built directly below instead of being opened from a
		// list.
		Users.logIn("13800000001", "123456");
		// what the overview hands to the map page
		JsonObject project = store.project("30001");
		// Fills from one stored project the statics the page is built from: name, number, id and
		// coordinates.
		ConstantUtil.projectName = project.get("projectName").getAsString();
		ConstantUtil.projectNumber = project.get("projectNumber").getAsString();
		ConstantUtil.projectID = project.get("projectID").getAsInt();
		ConstantUtil.lantitude = project.get("projectLatitude").getAsDouble();
		ConstantUtil.longtitude = project.get("projectLongitude").getAsDouble();
		ProjectDetailMapActivity screen = Robolectric.buildActivity(ProjectDetailMapActivity.class).setup().get();
		MapView map = (MapView) screen.findViewById(R.id.detailmapview);
		screen.findViewById(R.id.ll_ambitus_project).performClick();
		// The default range gives three nearby markers, so waiting for exactly three means the
		// first search has answered.
		assertTrue(AppRunner.runUntil(() -> nearMarkers(map).size() == 3, 10000));

		screen.findViewById(R.id.fl_project_range).performClick();
		ListView ranges = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_popuwindows);
		// Row 1 of the latest popup's range list is clicked. Waiting for six markers confirms the
		// widened search has answered.
		ranges.performItemClick(ranges.getAdapter().getView(1, null, ranges), 1, 1);
		assertTrue(AppRunner.runUntil(() -> nearMarkers(map).size() == 6, 10000));
		// The widened list still starts with the same nearest project and now runs to a sixth row.
		assertTrue(rows(screen).startsWith("1. 北京海淀区科技园办公楼项目 4.4km|"));
		assertTrue(rows(screen).endsWith("|6. 北京海淀区社区服务中心项目 4.4km|"));

		List<Marker> near = nearMarkers(map);
		// Tapping the second nearby marker swaps only its icon, to the blue selected one numbered
		// 2. Markers 1 and 6 keep their red numbered icons.
		MapTaps.tap(map, near.get(1).getPosition());
		assertEquals(R.drawable.common_poimark_selected_blue_2, near.get(1).getIcon().getResourceId());
		assertEquals(R.drawable.poi_marker_1, near.get(0).getIcon().getResourceId());
		assertEquals(R.drawable.poi_marker_6, near.get(5).getIcon().getResourceId());
	}
}
