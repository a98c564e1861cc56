/*
 * Loads projects from the server 20 at a time and shows them in a pull-to-refresh list that can be
 * pulled from either end. The contactId and companyId set by the caller filter the request, and
 * setAction chooses both the request action and which statistic a click records. All three must be
 * set before onCreateView, because it sends the first request at once. Pulling from the start
 * resets pageIndex to 1 and the result replaces the list; pulling from the end appends the next
 * page. isRefreshing stops overlapping requests, and vertical swipes are reported to an optional
 * ScrollListener.
 */
package com.zalbevik.gcsupplier.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.adapter.RelevantProjectAdapter;
import com.zalbevik.gcsupplier.base.ScrollListener;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.contact.RelevantProjectInfo;
import com.zalbevik.gcsupplier.beans.contact.RelevantProjectListResponse;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelevantProjectListFragment extends Fragment {
	private PullToRefreshListView project_list_view;
	private LinearLayout content_layout;
	private LinearLayout error_layout;
	private Activity activity;
	/**
	 * Page number the next request asks for; it advances only when a non-empty page arrives.
	 */
	private int pageIndex = 1;
	private List<RelevantProjectInfo> relevantProjectList = new ArrayList<RelevantProjectInfo>();
	/**
	 * True between a pull that starts a request and that request's callback.
	 */
	private Boolean isRefreshing = false;
	private RelevantProjectAdapter mAdapter;
	private int lastVisibleItemPosition;
	private Boolean scrollFlag = false;
	private ScrollListener scrollListener;
	private String contactId;
	/**
	 * Sent as the task's action code; 419 also selects the company click statistic, and any other
	 * value selects the contact one.
	 */
	private int action;
	/**
	 * y1 is written on ACTION_DOWN by either touch listener, and x2 and y2 on ACTION_UP.
	 */
	float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.relevant_project_list, null);
		project_list_view = (PullToRefreshListView) view
				.findViewById(R.id.project_list_view);
		project_list_view.setMode(PullToRefreshBase.Mode.BOTH);
		content_layout = (LinearLayout) view.findViewById(R.id.content_layout);
		error_layout = (LinearLayout) view.findViewById(R.id.error_layout);

		bindEvent();
		getProjectInfo();
		return view;
	}

	private void bindEvent() {
		project_list_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						if (!isRefreshing) {
							isRefreshing = true;
							if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
								// Page 1 makes the callback replace relevantProjectList rather
								// than append to it.
								pageIndex = 1;
								getProjectInfo();
							} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
								getProjectInfo();
							}
						} else {
							// Another request is still pending, so this pull only closes its
							// indicator.
							project_list_view.onRefreshComplete();
						}
					}
				});

		project_list_view
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// Captured once, when the listener is created in bindEvent.
					final Activity activity = getActivity1();

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if(action == 419){
							// 统计 4102 相关项目列表点击数 归属 公司
							BuriedPointUtil.statisticUserBehavior(activity, "4102",
									null, "公司", "相关项目列表点击数");
						} else{
							// 统计 4109 参与项目列表点击数 归属 联系人
							BuriedPointUtil.statisticUserBehavior(activity, "4109",null,
									"联系人", "参与项目列表点击数");
						}
						// Row positions are one higher than list indices; position 1 is
						// relevantProjectList.get(0).
						RelevantProjectInfo project = relevantProjectList.get(position - 1);
						if (project != null) {
							Bundle budle = new Bundle();
							// Integer.parseInt requires pid to be a decimal integer string and
							// throws NumberFormatException otherwise.
							budle.putInt("pid", Integer.parseInt(project.getPid()));
							budle.putString("projectNumber",
									project.getProjectNumber());
							Intent intent = new Intent(activity,
									ProjectInfoActivity.class);
							intent.putExtras(budle);
							activity.startActivity(intent);
						}
					}
				});

		// A release more than 5 px above the press calls scrollUp, for example y1 = 400 and y2 =
		// 380. A release more than 5 px below it calls scrollDown, but only while the first row is
		// visible. Returning false lets the list handle the touch as usual.
		project_list_view.getRefreshableView().setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							y1 = event.getY();
						}
						if (event.getAction() == MotionEvent.ACTION_UP) {
							x2 = event.getX();
							y2 = event.getY();
							if (y1 - y2 > 5) {
								if (scrollListener != null) {
									scrollListener.scrollUp();
								}
							} else if (y2 - y1 > 5) {
								if (scrollListener != null
										&& project_list_view.getRefreshableView()
												.getFirstVisiblePosition() == 0) {
									scrollListener.scrollDown();
								}
							} else if (x1 - x2 > 5) {

							} else if (x2 - x1 > 5) {

							}
						}
						return false;
					}
				});
		// The wrapper's listener reacts only to a downward swipe made while the top row is
		// visible, and it reuses the shared y1 and y2 fields.
		project_list_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					y1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getX();
					y2 = event.getY();
					if (y1 - y2 > 5) {
						
					} else if (y2 - y1 > 5) {
						if (scrollListener != null
								&& project_list_view.getRefreshableView()
										.getFirstVisiblePosition() == 0) {
							scrollListener.scrollDown();
						}
					} else if (x1 - x2 > 5) {

					} else if (x2 - x1 > 5) {

					}
				}
				return false;
			}
		});
	}

	/**
	 * Rough scroll offset that treats every row as the height of the first visible child. For
	 * example, position 2, height 120 and top -30 give 30 + 240 = 270. It is 0 when the list has
	 * no children.
	 */
	public int getScrollY() {
		View c = project_list_view.getRefreshableView().getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = project_list_view.getRefreshableView()
				.getFirstVisiblePosition();
		int top = c.getTop();

		return -top + firstVisiblePosition * c.getHeight();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Falls back to the Activity recorded in onAttach when getActivity() returns null; the result
	 * may still be null.
	 */
	private Activity getActivity1() {
		Activity act = getActivity();
		if (act == null) {
			act = activity;
		}
		if (act == null) {
			act = null;
		}
		return act;
	}

	public void getProjectInfo() {
		Map<String, String> request = new HashMap<String, String>();
		request.put("accessToken", MyApplication.getInstance().access_token);
		request.put("pageSize", "20");
		request.put("pageIndex", String.valueOf(pageIndex));
		// Each filter is added only when it is non-empty, so either ID, both or neither may be
		// sent.
		if (!TextUtils.isEmpty(contactId)) {
			request.put("contactId", contactId);
		}
		if(!TextUtils.isEmpty(companyId)){
			request.put("companyId", companyId);
		}
		final Activity activity = getActivity1();
		BaseCommonAsyncTask task = new BaseCommonAsyncTask(
				activity, new OnCommonPostSuccessListener() {

					@Override
					public void onPostSuccess(int action, JsonResult result) {
						if ("true".equals(result.success)) {
							RelevantProjectListResponse response = (RelevantProjectListResponse) result
									.getData();
							if (response.getAppData() != null
									&& response.getAppData().size() != 0) {
								// An empty local list is also replaced, not appended to, even when
								// pageIndex is above 1.
								if (pageIndex == 1 || relevantProjectList.size() == 0) {
									relevantProjectList = response.getAppData();
								} else {
									relevantProjectList.addAll(response.getAppData());
								}
								// The counter moves only after a non-empty page, so an empty tail
								// page is requested again on the next pull from the end.
								pageIndex++;
								error_layout.setVisibility(View.GONE);
								content_layout.setVisibility(View.VISIBLE);
								noticeRefeshData();
							} else {
								// No results on page 1 show the error layout; no results on a
								// later page show the no_more toast.
								if (pageIndex == 1) {
									error_layout.setVisibility(View.VISIBLE);
									content_layout.setVisibility(View.GONE);
								} else {
									Toast.makeText(activity, R.string.no_more,
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(activity, R.string.server_error,
									Toast.LENGTH_SHORT).show();
						}
						// Every branch of the callback ends here, so the next pull is accepted and
						// the indicator closes.
						isRefreshing = false;
						project_list_view.onRefreshComplete();
					}
				}, action, RelevantProjectListResponse.class);
		task.execute(request);
	}

	/**
	 * Builds the adapter on the first call and otherwise gives it the current list, because page-1
	 * loads replace the list object, before asking it to redraw.
	 */
	public void noticeRefeshData() {
		if (mAdapter == null) {
			mAdapter = new RelevantProjectAdapter(getActivity1(), relevantProjectList);
			project_list_view.setAdapter(mAdapter);
		} else {
			mAdapter.setRelevantProjectList(relevantProjectList);
			mAdapter.notifyDataSetChanged();
		}
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	/**
	 * Sent as the companyId filter when non-empty.
	 */
	private String companyId;
	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public ScrollListener getScrollListener() {
		return scrollListener;
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public PullToRefreshListView getProject_list_view() {
		return project_list_view;
	}

	public void setProject_list_view(PullToRefreshListView project_list_view) {
		this.project_list_view = project_list_view;
	}
	
}
