/*
 * Shows a project's history records in an expandable list with every group expanded. init must
 * call initView before initData, because initData writes the project name into tv_project_name.
 * initData builds a request bean from the projectNumber extra and posts it with BaseAsyncTask. The
 * callback parses the response string with DataUtil into a ProjectInfoFollowList. The adapter is
 * created before any data exists and is attached to the list only once a non-empty result arrives.
 */
package com.zalbevik.gcsupplier.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.ProjectHistoryVersionAdapter;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.ProjectInfoFollow;
import com.zalbevik.gcsupplier.beans.ProjectInfoFollowList;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;

import java.util.List;

public class ProjectHistoryVersionActivity extends BaseActivity {
	private ExpandableListView historyversion;  
	private ProjectHistoryVersionAdapter padapter;  

	private List<ProjectInfoFollow> historyVersionList;//历史版本列表
    
	private ProjectInfoFollow historyVersion;//配置请求参数的对象
	private TextView tv_project_name;
	private String projectNumber;
	private String projectName;
	
	private ImageView history_version_back;//返回
	private ImageView iv_history_version_home;//首页
	@Override
	public void init() {
		setContentView(R.layout.view_project_history_version);
		initView();
		initData();
	}
   public void initView(){
	   historyversion = (ExpandableListView) findViewById(R.id.elv_history_version);
	   tv_project_name=(TextView)findViewById(R.id.tv_project_name);
	   history_version_back=(ImageView)findViewById(R.id.history_version_back);
	   iv_history_version_home=(ImageView)findViewById(R.id.iv_history_version_home);
   }
    public void initData(){
    	// historyVersionList is still null here; the real list reaches the adapter through
    	// setMlist in the callback.
    	padapter = new ProjectHistoryVersionAdapter(this, historyVersionList);  
    	projectNumber=getIntent().getStringExtra("projectNumber");
    	projectName=getIntent().getStringExtra("ProjectName");
    	tv_project_name.setText(projectName);
    	// Builds the request bean only once per instance, even if initData runs again.
    	if(historyVersion==null){
    		historyVersion=new ProjectInfoFollow();
    		historyVersion.setProjectNumber(projectNumber);
    	}
    	new BaseAsyncTask(this, new OnPostSuccessListener(){ // 请求结果回调
			@Override
			public void onPostSuccess(int action, String result) {
				// An empty response shows nothing and no toast.
				if (!TextUtils.isEmpty(result)) {
					
					DataUtil dataUtil = new DataUtil();		
					ProjectInfoFollowList hvResultList = dataUtil.getData(result, ProjectInfoFollowList.class);
					// The "暂无数据" toast appears only when parsing fails or the list is null; an
					// empty list leaves the screen blank without a message.
					if (hvResultList != null&&hvResultList.getList()!=null) {
						if(hvResultList.getList().size()>0){
							historyVersionList = hvResultList.getList();
							padapter.setMlist(historyVersionList);
							historyversion.setAdapter(padapter);
							// The count is read once before the loop, so groups expanding inside
							// the loop don't change its bound.
							int groupCount = historyversion.getCount();
							for (int i = 0; i < groupCount; i++) {
								historyversion.expandGroup(i);
							}
							padapter.notifyDataSetChanged();
							
						}
					}else{
						Toast.makeText(ProjectHistoryVersionActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				}
			}
    	}, UriUtil.historyVersionAction).execute(historyVersion);
    }

	@Override
	public void setListener() {
		// Passing this compiles only because BaseActivity is a click listener; clicks land in the
		// onClick override below.
		history_version_back.setOnClickListener(this);
		iv_history_version_home.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.history_version_back:
			finish();
			break;
		case R.id.iv_history_version_home:
			// Home opens HomeActivity without finishing this screen, unlike back.
			goToOther(HomeActivity.class);
			break;
		}
		// The base handler runs after both cases.
		super.onClick(v);
	}
 
}
