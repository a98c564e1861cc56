/*
 * Shows the user's recently viewed projects in a pull-to-refresh list and loads more items when
 * the user pulls at the bottom. initData fetches the first 10 items through RecentlyViewedAction
 * and creates the adapter. onRefresh works out the next page index from how many items are loaded,
 * then appends the new batch to the shared projects list that the adapter displays. Tapping an
 * item, when the current user is cooperative, saves the project id and opens ProjectInfoActivity
 * with the id and coordinates.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.adapter.ProjectInfoAdapter;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectInfo;
import com.zalbevik.gcsupplier.beans.ProjectResult;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class RecentlyViewedActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener {

	private PullToRefreshListView lv_recently_messages;
	private ListView projectInfoList;
	/**
	 * The next page to request; it is recomputed from projects.size() each time, not counted up.
	 */
	private int pageIndex;
	private int pageSize = 10;
	private ProjectResult projectResult;
	public List<Project> projects;
	private ProjectInfoAdapter mAdapter;
	private BaseShareference baseShareference;

	@Override
	public void init() {
		setContentView(R.layout.ac_recently_viewed);
		lv_recently_messages = (PullToRefreshListView) findViewById(R.id.lv_recently_messages);
		// Only a pull from the end triggers a refresh, so pulling means "load more", never reload
		// from the top.
		lv_recently_messages.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		projectInfoList = lv_recently_messages.getRefreshableView();
		initData();
	}

	private void initData() {
		baseShareference = new BaseShareference(this);
		ProjectInfo projectInfo = new ProjectInfo();
		projectInfo.pageIndex = 0;
		projectInfo.pageSize = 10;
		new BaseAsyncTask(this, new OnPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, String result) {
				// An empty response leaves the list without an adapter until a later refresh
				// creates one.
				if (TextUtils.isEmpty(result))
					return;
				DataUtil dataUtil = new DataUtil();
				projectResult = dataUtil.getData(result, ProjectResult.class);
				if (projectResult != null) {
					projects = projectResult.list;
					// With pageSize 10: 10 loaded items give (9)/10+1 = 1, and 15 give 14/10+1 =
					// 2. Because Java integer division truncates, 0 items give (-1)/10+1 = 1.
					pageIndex = (projects.size() - 1) / pageSize + 1;
					mAdapter = new ProjectInfoAdapter(RecentlyViewedActivity.this, projects);
					projectInfoList.setAdapter(mAdapter);
				}
			}
		}, UriUtil.RecentlyViewedAction).execute(projectInfo);

	}

	@Override
	public void setListener() {
		findViewById(R.id.iv_recently_goback).setOnClickListener(this);
		findViewById(R.id.iv_recently_home).setOnClickListener(this);
		findViewById(R.id.fl_recntly_home).setOnClickListener(this);
		findViewById(R.id.fl_recently_goback).setOnClickListener(this);
		lv_recently_messages.setOnRefreshListener(this);
		projectInfoList.setOnItemClickListener(this);
		projectInfoList.setLongClickable(true);
		projectInfoList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Passes every touch to the inherited detector and returns false, so the list
				// still handles scrolling and item clicks.
				detector.onTouchEvent(event);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_recently_goback:
			finish();
			break;
		case R.id.iv_recently_goback:
			finish();
			break;
		case R.id.fl_recntly_home:
			goToOtherForTop(HomeActivity.class);
			break;
		case R.id.iv_recently_home:
			goToOtherForTop(HomeActivity.class);
			break;
		default:
			break;
		}
		// The superclass click handling runs after the switch, for every view.
		super.onClick(v);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		ProjectInfo projectInfo = new ProjectInfo();
		// Before anything has loaded, projects is null, so page 0 is requested; otherwise the same
		// formula as initData applies.
		pageIndex = projects == null ? 0 : (projects.size() - 1) / pageSize + 1;
		projectInfo.pageIndex = pageIndex;
		projectInfo.pageSize = pageSize;
		new BaseAsyncTask(this, new OnPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, String result) {
				DataUtil dataUtil = new DataUtil();
				ProjectResult proResult = dataUtil.getData(result, ProjectResult.class);
				List<Project> moreProject = proResult == null ? null : proResult.list;
				// A null or empty batch leaves the list unchanged, but onRefreshComplete below
				// still runs, so the pull indicator always resets.
				if ((moreProject != null && moreProject.size() > 0)) {
					if (projects != null) {
						// Appends in place to the list the adapter already holds; setProjects and
						// notifyDataSetChanged then redraw it.
						projects.addAll(moreProject);
					} else {
						projects = moreProject;
					}
					if (mAdapter == null) {
						mAdapter = new ProjectInfoAdapter(RecentlyViewedActivity.this, projects);
						projectInfoList.setAdapter(mAdapter);
					} else {
						mAdapter.setProjects(projects);
						mAdapter.notifyDataSetChanged();
					}

				}
				lv_recently_messages.onRefreshComplete();
			}
		}, UriUtil.RecentlyViewedAction).execute(projectInfo);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Users whose getUser_2() is not cooperative only get a toast and cannot open the project.
		if (!MyApplication.getInstance().getUser_2().cooperative) {
			Toast.makeText(this, R.string.point_out, Toast.LENGTH_LONG).show();
		} else {
			Bundle bundle = new Bundle();
			// Item positions are offset by one from the list index, so position 1 opens
			// projects.get(0).
			bundle.putInt("projectId", projects.get(position - 1).getProjectID());
			// The shared StaticValue coordinates are cleared to 0.0 before opening the project
			// screen.
			StaticValue.nearProjectIntroduceListLantitudeDouble = 0.0;
			StaticValue.nearProjectIntroduceListLongtitudeDouble = 0.0;
			bundle.putInt("projectId", projects.get(position - 1).getProjectID());
			baseShareference.setCurrentProjectId(projects.get(position - 1).getProjectID() + "");
			// These Double values are unboxed by putDouble, so a null coordinate throws
			// NullPointerException.
			Double lantitude = projects.get(position - 1).getProjectLatitude();
			Double longtitude = projects.get(position - 1).getProjectLongitude();
			bundle.putDouble("lantitude", lantitude);
			bundle.putDouble("longtitude", longtitude);

			goToOther(ProjectInfoActivity.class, bundle);
		}

	}

}
