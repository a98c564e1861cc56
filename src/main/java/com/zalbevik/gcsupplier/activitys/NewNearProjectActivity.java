/*
 * Loads the projects within a given distance of the stored location and shows them in a list whose
 * drag gestures also move a ZzbDrawer. onCreate links the drawer to its image, attaches the
 * adapter to the shared datas list, and starts the load using the intent's "distance" extra. Each
 * drag delta is posted to the main Handler and added to the drawer's top. Releasing the finger
 * snaps the drawer to a top margin of 1400 or 800. The network callback refills datas in place and
 * notifies the adapter.
 */
package com.zalbevik.gcsupplier.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.NearProjectAdapter;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.NearProjectListCopyBean;
import com.zalbevik.gcsupplier.beans.NearProjectSendBean;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.widget.MyListView;
import com.zalbevik.gcsupplier.widget.ZzbDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近工程：当前位置 distance 公里内的项目及其距离（摇一摇的结果带来 distance）。
 * Screen whose list drags the ZzbDrawer; list drag deltas move the drawer's top edge and releasing
 * the finger snaps it into place.
 */
public class NewNearProjectActivity extends Activity {

	private ZzbDrawer bg;
	private ImageView imageView1;

	private MyListView lv2;
	private NearProjectAdapter adapter;
	private List<Project> datas;

	private Handler mHandler = new Handler();
	private int scrollDiff = 0;
	private int otherDiff = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_near_project_activity);

		bg = (ZzbDrawer) findViewById(R.id.bg);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		bg.imageView1 = imageView1;
		// The adapter and the load callback share this list, so it is filled in place and never
		// reassigned.
		datas = new ArrayList<Project>();

		lv2 = (MyListView) findViewById(R.id.lv2lv2);
		// 距离从当前位置算起
		adapter = new NearProjectAdapter(this, datas, StaticValue.getLatitude(), StaticValue.getLongitude());
		lv2.setAdapter(adapter);
		// Falls back to 5 when the launching intent has no "distance" extra.
		loadNearProjects(getIntent().getDoubleExtra("distance", 5));
		
		
		lv2.setOnListenter(new MyListView.onDownListenter() {
			
			@Override
			public void onUp() {
				// snap the drawer to one of its resting positions
				if (bg.getTop() > 800) {
					bg.setViewMargin(bg, 0, 1400, 0, 0);
				}else if (bg.getTop() > 10) {
					bg.setViewMargin(bg, 0, 800, 0, 0);
				}
			}
			
			@Override
			public void onDownListenter(int diff) {
				// Only the latest delta is kept, so a posted run adds whatever value is current
				// when it executes.
				scrollDiff = diff;
				mHandler.post(mRunnableMoveList);
			}
			
		});

	}

	/**
	 * Runs on the main thread through mHandler; a positive scrollDiff moves the drawer's top edge
	 * down.
	 */
	protected Runnable mRunnableMoveList = new Runnable() {
		@Override
		public void run() {
				bg.setTop(bg.getTop() + scrollDiff);
		}
	};
	
	/**
	 * 加载当前位置 distance 公里内的项目
	 */
	private void loadNearProjects(double distance) {
		NearProjectSendBean sendBean = new NearProjectSendBean();
		sendBean.accessToken = MyApplication.getInstance().access_token;
		sendBean.latitude = StaticValue.getLatitude();
		sendBean.longitude = StaticValue.getLongitude();
		sendBean.distance = distance;
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				NearProjectListCopyBean nearListBean = (NearProjectListCopyBean) result.data;
				// Action 0, missing data, or any success value other than the string "true" leaves
				// the current list untouched.
				if (action == 0 || nearListBean == null || !"true".equals(result.success)) {
					return;
				}
				// Clearing before adding means a null appData leaves an empty list on screen.
				datas.clear();
				if (nearListBean.appData != null) {
					datas.addAll(nearListBean.appData);
				}
				adapter.notifyDataSetChanged();
			}
		}, UriUtil.NearProjectAction, NearProjectListCopyBean.class).execute(sendBean);
	}

}
