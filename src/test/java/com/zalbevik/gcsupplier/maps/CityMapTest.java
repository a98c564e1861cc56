/*
 * Checks the city map screen opened from home's map button, using MapTaps to read markers, tap map
 * positions and read or tap info windows. setUp keeps the store's project list, and the tests
 * compare the markers against it one by one in the same order. The member test checks one page of
 * markers plus the centre point and opening a project from a window. The guest test pages back and
 * forth and expects the window to lead to login.
 */
package com.zalbevik.gcsupplier.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.CurrentCityMapActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The city's projects on a map: home's map button, one page of markers, paging, a marker's info window. */
@RunWith(RobolectricTestRunner.class)
public class CityMapTest {

	/**
	 * The store's projects in order; marker i is expected at project i.
	 */
	private List<JsonObject> projects;

	@Before
	public void setUp() throws Exception {
		projects = AppRunner.startServer().getStore().projects();
	}

	private CurrentCityMapActivity openMap(HomeActivity home) throws Exception {
		home.findViewById(R.id.iv_near_map).performClick();
		CurrentCityMapActivity screen = (CurrentCityMapActivity) AppRunner.next();
		final MapView map = (MapView) screen.findViewById(R.id.map_current_city);
		// More than one marker is needed, because the centre point alone already gives one.
		assertTrue("no markers", AppRunner.runUntil(() -> MapTaps.markers(map).size() > 1, 10000));
		return screen;
	}

	/** A cooperative member: the markers line up with the page's projects and a window opens its project. */
	@Test
	public void markersLineUpWithTheListAndOpenTheirProject() throws Exception {
		CurrentCityMapActivity screen = openMap(Users.logIn("13800000004", "666666"));
		MapView map = (MapView) screen.findViewById(R.id.map_current_city);
		List<Marker> markers = MapTaps.markers(map);
		// one page (no city chosen: every project), then the centre point
		assertEquals(projects.size() + 1, markers.size());
		for (int i = 0; i < projects.size(); i++) {
			assertTrue("marker " + i, MapTaps.at(markers.get(i), projects.get(i)));
		}
		assertEquals("第 1-50 条", ((TextView) screen.findViewById(R.id.tv_page_tip_bar)).getText().toString());

		// Marker 16 was matched to project 16 in the loop above, so tapping it must show that
		// project's window.
		JsonObject project = projects.get(16);
		MapTaps.tap(map, markers.get(16).getPosition());
		assertEquals(project.get("projectName").getAsString(), MapTaps.infoText(map.getMap(), R.id.content));
		assertEquals(project.get("projectStage").getAsString(), MapTaps.infoText(map.getMap(), R.id.category));
		MapTaps.tapInfoWindow(map);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProjectInfoActivity.class.getName(), opened.getComponent().getClassName());
		// The project opens by its numeric id, read with 0 as the default.
		assertEquals(project.get("projectID").getAsInt(), opened.getIntExtra("projectId", 0));
	}

	/** Paging by 50 from page 0: no page before the first, an empty page after the last; a guest's window asks for login. */
	@Test
	public void pagingAndGuest() throws Exception {
		CurrentCityMapActivity screen = openMap(Users.home());
		MapView map = (MapView) screen.findViewById(R.id.map_current_city);

		// On the first page the previous-page button only shows a toast.
		screen.findViewById(R.id.bt_map_lastpage).performClick();
		assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.bt_map_nextpage).performClick();
		assertTrue(AppRunner.runUntil(() -> "没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The empty page after the last one leaves no markers, not even the centre point.
		assertEquals(0, MapTaps.markers(map).size());

		screen.findViewById(R.id.bt_map_lastpage).performClick();
		// Going back restores the first page with the same markers, the centre point included.
		assertTrue(AppRunner.runUntil(() -> MapTaps.markers(map).size() == projects.size() + 1, 10000));
		assertTrue(MapTaps.at(MapTaps.markers(map).get(0), projects.get(0)));

		// Tapping the project's own position, rather than a marker object, opens the same kind of
		// window.
		MapTaps.tap(map, MapTaps.position(projects.get(2)));
		assertEquals(projects.get(2).get("projectName").getAsString(), MapTaps.infoText(map.getMap(), R.id.content));
		MapTaps.tapInfoWindow(map);
		assertEquals(UserLoginRegistActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
