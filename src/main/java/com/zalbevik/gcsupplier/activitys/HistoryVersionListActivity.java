/*
 * Shows the version history of one project. The list starts empty and bound to its adapter, then a
 * background request keyed by the project number from the launching intent fills it when the
 * server answers. init builds the views and starts that request, and setListener hooks the two
 * header icons to onClick. In onClick, back closes the screen and the home icon opens
 * HomeActivity.
 */
package com.zalbevik.gcsupplier.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.HistoryVersionListAdapter;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.ProjectInfoFollow;
import com.zalbevik.gcsupplier.beans.ProjectInfoFollowList;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryVersionListActivity  extends BaseActivity {

	private ImageView  history_version_back;
	private TextView tv_project_name;
	private ListView lv_history_version;
	private ImageView iv_history_version_home;
	
	private HistoryVersionListAdapter hvadapter;
	private List<ProjectInfoFollow> historyVersionList;
	/**
	 * Request body for the history query; only its project number is set before it is handed to
	 * the task.
	 */
	private ProjectInfoFollow historyVersion;
	
	private String projectNumber;
	private String projectName;
	
	@Override
	public void init() {
		setContentView(R.layout.view_history_version);
		initView();
		initData();
	}

	public void initView() {
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		lv_history_version = (ListView) findViewById(R.id.lv_history_version);
		history_version_back = (ImageView) findViewById(R.id.history_version_back);
		iv_history_version_home = (ImageView) findViewById(R.id.iv_history_version_home);
	}

	public void initData() {
		
		// The adapter starts on an empty list so the ListView can be bound before any data
		// arrives; the response later swaps in a new list through setHvlist.
		historyVersionList = new ArrayList<ProjectInfoFollow>();
		hvadapter = new HistoryVersionListAdapter(this,historyVersionList);
		lv_history_version.setAdapter(hvadapter);
		
		// Either extra may be missing and come back null; a null name passed to setText leaves the
		// title blank.
		projectNumber = getIntent().getStringExtra("projectNumber");
		projectName = getIntent().getStringExtra("ProjectName");
		
		tv_project_name.setText(projectName);
		
		if(historyVersion == null){
			historyVersion = new ProjectInfoFollow();
			historyVersion.setProjectNumber(projectNumber);
		}
		
		new BaseAsyncTask(this, new OnPostSuccessListener() {
			
			@Override
			public void onPostSuccess(int action, String result) {
				// A null or empty response does nothing, with no message; a parsed result whose
				// list is null or has no items shows the no-data toast instead.
				if (!TextUtils.isEmpty(result)) {
					DataUtil dataUtil = new DataUtil();
					ProjectInfoFollowList hvResultList = dataUtil.getData(result, ProjectInfoFollowList.class);
					if(hvResultList !=null && hvResultList.getList()!=null && hvResultList.getList().size()>0){
						// The field is replaced by the parsed list rather than filled in place, so
						// the adapter has to be handed the new reference before it is notified.
						historyVersionList = hvResultList.getList();
						hvadapter.setHvlist(historyVersionList);
						hvadapter.notifyDataSetChanged();
					}else{
						Toast.makeText(HistoryVersionListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, UriUtil.historyVersionAction).execute(historyVersion);
	}

	@Override
	public void setListener() {
		
		history_version_back.setOnClickListener(this);
		iv_history_version_home.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.history_version_back:
			finish();
			break;
		case R.id.iv_history_version_home:
			goToOther(HomeActivity.class);
			break;
		default:
			break;
		}
		// The base class's click handling still runs after this switch, even after finish().
		super.onClick(v);
	}
}
