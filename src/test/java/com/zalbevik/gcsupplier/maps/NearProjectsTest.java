package com.zalbevik.gcsupplier.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.NewNearProjectActivity;
import com.zalbevik.gcsupplier.util.StaticValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Near me: the screen that the shake's "near projects" result opens (with the shake's distance in
 * kilometres), listing the projects within that distance of the current position with their distance.
 */
@RunWith(RobolectricTestRunner.class)
public class NearProjectsTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
	}

	@After
	public void noPosition() {
		StaticValue.setLatitude(0);
		StaticValue.setLongitude(0);
	}

	/** The rows (name: distance) of the near list once the request has answered. */
	private List<String> nearRows(double latitude, double longitude, double distance) {
		// the position of the location fix
		StaticValue.setLatitude(latitude);
		StaticValue.setLongitude(longitude);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewNearProjectActivity.class);
		intent.putExtra("shakelist", false);
		intent.putExtra("distance", distance);
		NewNearProjectActivity screen = Robolectric.buildActivity(NewNearProjectActivity.class, intent).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.lv2lv2);
		AppRunner.runUntil(() -> list.getAdapter().getCount() > 0, 3000);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.tv_near_projectName)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.tv_near_project_distance)).getText());
		}
		return rows;
	}

	/** Within 5 km, nearest first; under a kilometre in whole metres, else kilometres to one decimal. */
	@Test
	public void projectsWithinTheDistanceNearestFirst() {
		List<String> rows = nearRows(39.9042, 116.4000, 5);
		assertEquals(6, rows.size());
		assertEquals("北京大兴区产业园厂房项目: 631米", rows.get(0));
		assertEquals("北京通州区人民医院门诊楼项目: 1.3公里", rows.get(1));
		assertEquals("北京海淀区科技园办公楼项目: 4.6公里", rows.get(5));
	}

	/** At a project's own place the distance shows as under 10 m; with no position yet nothing is near. */
	@Test
	public void atAProjectAndWithoutPosition() {
		assertEquals("北京大兴区产业园厂房项目: <10米", nearRows(39.9042, 116.4074, 5).get(0));
		assertTrue(nearRows(0, 0, 5).isEmpty());
	}
}
