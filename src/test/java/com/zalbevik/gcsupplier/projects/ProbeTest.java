package com.zalbevik.gcsupplier.projects;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	@Test
	public void probe() throws Exception {
		HomeActivity home = Users.logIn("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectListActivity.class);
		intent.putExtra("HOME", "HOME");
		ProjectListActivity screen = Robolectric.buildActivity(ProjectListActivity.class, intent).setup().get();
		AppRunner.runUntil(() -> false, 3000);
		System.out.println("PROBE " + AppRunner.texts(screen));
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_project_info_list)).getRefreshableView();
		System.out.println("PROBE rows " + Lists.count(list));
		screen.findViewById(R.id.tv_info_filter).performClick();
		AppRunner.runUntil(() -> false, 1000);
		System.out.println("PROBE menu " + screen.getSlidingMenu().isSecondaryMenuShowing());
		screen.findViewById(R.id.tv_info_content).performClick();
		android.app.Activity city = AppRunner.next();
		System.out.println("PROBE city " + city);
		AppRunner.runUntil(() -> false, 3000);
		System.out.println("PROBE " + AppRunner.texts(city));
	}
}
