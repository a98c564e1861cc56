package com.zalbevik.gcsupplier.subscriptions;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.beans.Project;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

	@Before
	public void server() throws Exception {
		AppRunner.startServer();
	}

	/** Drags the list from its end (up) or its start (down) as a finger would. */
	static void pull(PullToRefreshListView list, boolean fromEnd) {
		ListView rows = list.getRefreshableView();
		if (fromEnd) {
			rows.setSelection(rows.getCount() - 1);
		}
		AppRunner.pass(500);
		float x = list.getWidth() / 2f, start = list.getHeight() / 2f;
		float end = fromEnd ? start - 600 : start + 600;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, start, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x,
					start + (end - start) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, end, 0));
	}

	@Test
	public void homeShowsSubscribedProjects() throws Exception {
		HomeActivity home = Users.logIn("13800000001", "123456");
		home.findViewById(R.id.rb_home_subscribe).performClick();
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.ptrlv_subscribe_list);
		ListView rows = list.getRefreshableView();
		AppRunner.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2, 10000);
		System.out.println("PROBE count " + rows.getAdapter().getCount() + " h=" + list.getHeight());
		ShadowToast.reset();
		pull(list, true);
		AppRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		System.out.println("PROBE toast " + ShadowToast.getTextOfLatestToast() + " count " + rows.getAdapter().getCount());
	}
}
