/*
 * Shows the paged project results of an advanced search in a pull-to-refresh list. bindData takes
 * the search parameters from SeniorSearchActivity.paramMap and calls loadProjectList, which posts
 * them with a token and paging values. Its callback replaces or extends projects, moves pageIndex
 * forward and hands the list to the adapter through noticeRefeshData, or calls showErrorMsg for an
 * empty page. Pulling from the top restarts at page 1 and pulling from the bottom fetches the next
 * page, with isRefreshing letting only one pull start a request at a time. Scroll events keep a
 * floating current/total page label up to date.
 */
package com.zalbevik.gcsupplier.activitys.seniorsearch;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.adapter.CurrentUpdateAdapter;
import com.zalbevik.gcsupplier.base.TitleBarActivity;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectResultBase;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.CommUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeniorSearchProjectListActivity extends TitleBarActivity {

	private PullToRefreshListView project_listView; // 项目列表的listView
	private CurrentUpdateAdapter projectAdapter; // 项目列表的适配器
	LinearLayout content_layout;
	private LinearLayout error_layout;
	private List<Project> projects;
	private Map<String, Object> paramMap;
	/**
	 * Set when a pull starts a load and cleared in the load callback; the first load from bindData
	 * does not set it.
	 */
	private Boolean isRefreshing = false; // 当前项目列表是否正在刷新
	/**
	 * Page to request next: it starts at 1 and goes up by one after each non-empty page, so after
	 * page 1 loads it holds 2.
	 */
	private int pageIndex; // 页面的页码

	/**
	 * True from a touch-started scroll until the list goes idle; onScroll updates the page label
	 * only while it is set.
	 */
	private boolean scrollFlag = false;//标记是否滚动  
	private int lastVisibleItemPosition = 0;  
	/**
	 * Page count from the last non-empty response, shown after the slash in the page label.
	 */
	int totalPage = 0;
	private int currentPage; 

	private TextView iv_number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.senior_search_projectlist_activity);
		bindView();
		bindData();
		bindEvent();
	}
	
	@Override
	public void bindView() {
		super.bindView();
		project_listView = (PullToRefreshListView) findViewById(R.id.project_listView);
		error_layout = (LinearLayout) findViewById(R.id.error_layout);
		tv_base_content.setText("高级搜索");
		right_text_view.setText("更改条件");
		right_text_view.setVisibility(View.VISIBLE);
		project_listView.setMode(PullToRefreshBase.Mode.BOTH);
		content_layout = (LinearLayout) findViewById(R.id.content_layout);
		iv_number = (TextView) findViewById(R.id.iv_number);
		iv_number.setVisibility(View.GONE);
	}
	
	@Override
	public void bindData() {
		super.bindData();
		projects = new ArrayList<Project>();
		paramMap = new HashMap<String, Object>();
		if (SeniorSearchActivity.paramMap != null) {
			// When present, the search activity's own map object is used, so the token and paging
			// entries put by loadProjectList land in that shared map too.
			paramMap = SeniorSearchActivity.paramMap;
		}
		pageIndex = 1;
		loadProjectList();
	}
	

	// 获取项目列表的值
	public void loadProjectList() {
		paramMap.put("accessToken",
				CommUtils.nullToEmpty(MyApplication.getInstance().access_token));
		// A page size of 20 matches the divisor the scroll handlers use to turn a row position
		// into a page number.
		paramMap.put("pageSize", 20);
		paramMap.put("pageIndex", pageIndex);
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, JsonResult result) {
				if ("true".equals(result.success)) {// 获取成功
					ProjectResultBase response = (ProjectResultBase) result.getData();
					if (response.getAppData() != null && response.getAppData().size() != 0) {
						// Page 1 replaces the list, which covers both the first load and a pull
						// from the top; later pages are added to the end of the list.
						if (SeniorSearchProjectListActivity.this.pageIndex ==1 || SeniorSearchProjectListActivity.this.projects.size() == 0) {
							SeniorSearchProjectListActivity.this.projects = response.getAppData();
						} else {
							SeniorSearchProjectListActivity.this.projects.addAll(response.getAppData());
						}
						SeniorSearchProjectListActivity.this.pageIndex += 1;
						SeniorSearchProjectListActivity.this.totalPage = Integer.valueOf(response.getPageUtil().pageCount);
						SeniorSearchProjectListActivity.this.error_layout.setVisibility(View.GONE); 
						SeniorSearchProjectListActivity.this.content_layout.setVisibility(View.VISIBLE);
						SeniorSearchProjectListActivity.this.noticeRefeshData();
					} else {
						// An empty page means either no results or the end of the results, and
						// showErrorMsg decides which from what is already loaded.
						SeniorSearchProjectListActivity.this.showErrorMsg();
					}
					// 获取失败
				} else {
					// On failure the server message appears only when the response carries data,
					// and the list stays unchanged.
					if (result.data != null) {
						ProjectResultBase response = (ProjectResultBase) result.getData();
						Toast.makeText(SeniorSearchProjectListActivity.this, response.getContent(), Toast.LENGTH_SHORT).show();
					}
				}
				// Reset in every branch so the next pull can start a request, and the pull
				// indicator is closed either way.
				SeniorSearchProjectListActivity.this.isRefreshing = false;
				SeniorSearchProjectListActivity.this.project_listView.onRefreshComplete();
			}
		}, 427, ProjectResultBase.class).execute(this.paramMap);
	}
	
	// 当前项目列表小刷新
		public void noticeRefeshData() {
			// 如果是第一次
			if (projectAdapter == null) {
				// The adapter is created on the first non-empty result; later results only swap
				// its list and refresh it.
				projectAdapter = new CurrentUpdateAdapter(this, projects);
				project_listView.setAdapter(projectAdapter);
			} else {
				projectAdapter.setProjects(projects);
				projectAdapter.notifyDataSetChanged();
			}
		}
		//显示错误提示
		public void showErrorMsg(){
			// Projects already shown and a page beyond the first requested means the results have
			// run out, so only a toast appears; otherwise the empty-state layout replaces the
			// content.
			if (projects.size() > 0 && pageIndex>1) {// 自动提醒没有更多的项目
				Toast.makeText(SeniorSearchProjectListActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
			} else {
				error_layout.setVisibility(View.VISIBLE);
				content_layout.setVisibility(View.GONE);
			}
		}
	
	@Override
	public void bindEvent() {
		super.bindEvent();
		
		//项目列表的事件处理
		project_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				Bundle bundle = new Bundle();
				// Position is reduced by one before indexing projects, so the list's row at
				// position 1 maps to the first project.
				bundle.putString("projectNumber",projects.get(position - 1).getProjectNumber());
				bundle.putInt("pid", projects.get(position - 1).getPid());
				goToOther(ProjectInfoActivity.class, bundle);
			}
		});
		
		//项目列表滚动事件
		project_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {  
		        switch (scrollState) {  
		        //当前状态停止滚动时
		        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:  
		            scrollFlag = false;  
		            // The page label hides once the list is back at its first row.
		            if(project_listView.getRefreshableView().getFirstVisiblePosition()==0){
		            	iv_number.setVisibility(View.GONE);
		            }
		            break;   
		        //当前状态开始滚动时
		        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:  
		            scrollFlag = true;  
		            iv_number.setVisibility(View.VISIBLE);
		            break;   
		        //当状态为fling时
		        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:  
		            if (scrollFlag && scrollState > lastVisibleItemPosition) {  
		            	try {
		            		int scrollPosition = project_listView.getRefreshableView().getFirstVisiblePosition();
		            		// Maps the first visible row to a page of 20: row 39 gives (39 + 1) /
		            		// 20 = 2, so page 3 is shown; rows 0 to 18 give 0, so page 1 is shown.
		            		int taking = (scrollPosition + 1) / 20;
		            		if (taking > 0) {
		            			currentPage = taking + 1;
		            		}else {
		            			currentPage = 1;
		            		}
		            		iv_number.setText(currentPage + "/" + totalPage);
		            	} catch (ClassCastException e) {}
		            	lastVisibleItemPosition = scrollState;
		            }  
		            break;   
		        default:  
		            break;   
		        }  
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (scrollFlag) {  
		        	//向上滑动
		            if (firstVisibleItem > lastVisibleItemPosition ) {  
		            	try {
		            		int scrollPosition = project_listView.getRefreshableView().getFirstVisiblePosition();
		            		int taking = (scrollPosition + 1) / 20;
		            		if (taking > 0) {
		            			currentPage = taking + 1;
		            		}else {
		            			currentPage = 1;
		            		}
		            		iv_number.setText(currentPage + "/" + totalPage);
		            	} catch (ClassCastException e) {}
		            }  
		            //向下滑动
		            else if (firstVisibleItem < lastVisibleItemPosition) {  
		            	try {
		            		int scrollPosition = project_listView.getRefreshableView().getFirstVisiblePosition();
		            		int taking = (scrollPosition + 1) / 20;
		            		if (taking > 0) {
		            			currentPage = taking + 1;
		            		}else {
		            			currentPage = 1;
		            		}
		            		iv_number.setText(currentPage + "/" + totalPage);
		            	} catch (ClassCastException e) {}
		            }else{  
		                return;   
		            }  
		            // Remembering the row lets the next call tell whether the list has moved.
		            lastVisibleItemPosition = firstVisibleItem;  
				}
			}
		});
		
		// 项目列表的刷新事件
		project_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull that arrives while a load is running only closes its own indicator and
				// sends no second request.
				if (!SeniorSearchProjectListActivity.this.isRefreshing) {
					SeniorSearchProjectListActivity.this.isRefreshing = true;
					if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						pageIndex = 1;
						loadProjectList();
					} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) { 
						// Pulling from the end keeps pageIndex, which already points at the page
						// after the last one loaded.
						loadProjectList();
					}
				} else {
					project_listView.onRefreshComplete();
				}
			}
		});
		
		//更改条件
		right_text_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing this screen is the button's only action; the search parameters are not
				// reset here.
				SeniorSearchProjectListActivity.this.finish();
			}
		});
	}
	
}
