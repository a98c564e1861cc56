package com.zalbevik.gcsupplier.search;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.ProjectInputSearcheActivityCopy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchProbe {
	static void pull(PullToRefreshListView view, boolean up) {
		ListView list = view.getRefreshableView();
		for (int i = 0; i < 50; i++) {
			list.scrollListBy(up ? 200 : -200);
		}
		AppRunner.runUntil(() -> { AppRunner.pass(50); return false; }, 300);
		AppRunner.runUntil(() -> up ? list.getLastVisiblePosition() >= list.getCount() - 1 : list.getFirstVisiblePosition() == 0, 2000);
		System.out.println("PROBE sel last=" + list.getLastVisiblePosition() + " count=" + list.getCount() + " first=" + list.getFirstVisiblePosition() + " childBottom=" + (list.getChildCount() > 0 ? list.getChildAt(list.getChildCount() - 1).getBottom() : -1) + " bottom=" + list.getBottom());
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		int sign = up ? -1 : 1;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 40; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + sign * i * 15, 0));
		}
		System.out.println("PROBE state=" + view.getState() + " mode=" + view.getCurrentMode() + " scrollY=" + view.getScrollY());
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + sign * 600, 0));
	}

	@Test
	public void probe() throws Exception {
		AppRunner.startServer();
		Activity search = Robolectric.buildActivity(ProjectInputSearcheActivityCopy.class).setup().get();
		((EditText) search.findViewById(R.id.et_search_key1)).setText(" ");
		search.findViewById(R.id.contact_layout).performClick();
		Activity contacts = AppRunner.next();
		final PullToRefreshListView view = (PullToRefreshListView) contacts.findViewById(R.id.contact_list_view);
		final ListView clist = view.getRefreshableView();
		AppRunner.runUntil(() -> clist.getAdapter() != null && clist.getAdapter().getCount() > 2, 10000);
		System.out.println("PROBE contacts count=" + clist.getAdapter().getCount() + " h=" + view.getHeight() + " last=" + clist.getLastVisiblePosition());
		pull(view, true);
		AppRunner.runUntil(() -> clist.getAdapter().getCount() > 22, 5000);
		System.out.println("PROBE contacts count=" + clist.getAdapter().getCount() + " mode=" + view.getCurrentMode());
		pull(view, true);
		AppRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		System.out.println("PROBE contacts count=" + clist.getAdapter().getCount() + " toast=" + ShadowToast.getTextOfLatestToast());
	}
}
