/*
 * Lists the projects of one favorites folder in a pull-to-refresh list inside HomeActivity. Folder
 * id "0" is the local collection, read from the offline project store; any other id is fetched
 * from the server page by page. Both paths write the shared mProjects list, and viewFillData hands
 * it to CollectListAdapter. The offline service must be set through setOffilneProjectService
 * before the posted local load or any row binding runs, because both call it. Row taps open
 * project details, each row's manage button opens a popup that moves or removes the project, and
 * scrolling drives HomeActivity's near-map, back-to-top button and page indicator.
 */
package com.zalbevik.gcsupplier.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.CollectionProjectMapActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.LookProjectListActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.base.BaseFragmentNew;
import com.zalbevik.gcsupplier.base.CollectSelectType;
import com.zalbevik.gcsupplier.beans.CollectCopy;
import com.zalbevik.gcsupplier.beans.CollectSendBean;
import com.zalbevik.gcsupplier.beans.CollectionListBean;
import com.zalbevik.gcsupplier.beans.CollectionResultBase;
import com.zalbevik.gcsupplier.beans.FocusInfo;
import com.zalbevik.gcsupplier.beans.FocusResultBase;
import com.zalbevik.gcsupplier.beans.FocusStateBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.NetUtil;
import com.zalbevik.gcsupplier.service.OffilneProjectService;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.CommUtils;
import com.zalbevik.gcsupplier.util.DensityUtil;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 收藏夹
 */
public class CollectFragmentNew extends BaseFragmentNew {
	/**
	 * Total page count taken from the server's pageUtil.pageCount in getCollectData; it is the
	 * denominator of the "current/total" page indicator.
	 */
	private int number;// 页数
	private PullToRefreshListView lv_focus;
	private ListView listview;
	private RelativeLayout tv_noFocus;
	// 每页条数
	private int pageSize = 200;
	/**
	 * Page counter for pull-to-load-more: it is incremented before refresh(true) and reset to 1 by
	 * a pull from the top and by getCollectData.
	 */
	private int pageIndex = 1;
	/**
	 * When true, every bound row has its add-note click listener cleared.
	 */
	private boolean isShowView = false;
	/**
	 * Folder id sent with every list request; "0" selects the local collection, and an empty value
	 * is turned into "0" by several methods.
	 */
	public String favoriteID = "0";
	private BaseShareference bs;// 用于存贮当前项目
	private List<FocusInfo.Enjoy> focusList;// 收藏项目
	private CollectListAdapter listAdapter;
	private CollectionListBean collectionListBean;
	/**
	 * The list the adapter shows. A fresh load replaces the reference and a next-page load appends
	 * to it, so the adapter is always handed the current reference again.
	 */
	private List<CollectCopy> mProjects = new ArrayList<CollectCopy>();
	/**
	 * Keeps pull refreshes from overlapping; the refresh callback clears it on both failure and
	 * success.
	 */
	private Boolean isRefreshing = false;
	private TextView tv_collet_find;
	/**
	 * Set after the first non-empty server load in getCollectData.
	 */
	private boolean mHasLoadedOnce = false;// 标志位，标志已经加载过数据
	/**
	 * Set at the end of initView; until then loadOfflineProjectList does nothing, so a lazyLoad
	 * before the views exist is ignored.
	 */
	private boolean isPrepared; // 标志位，标志Fragment已经初始化完成
	/**
	 * True while the user drags the list; onScroll updates the map and page indicator only while
	 * it is set.
	 */
	private boolean scrollFlag = false;
	/**
	 * First visible row seen by the previous onScroll, used to tell scrolling down from scrolling
	 * up.
	 */
	private int lastVisibleItemPosition = 0; // 标记上次滑动位置
	/**
	 * Set once the local collection has been shown, so later lazyLoad calls do not read the store
	 * again; the public setter can clear it to force a reload.
	 */
	private boolean isLoadLocalCollection = false;

	private OffilneProjectService offilneProjectService;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public static CollectFragmentNew newInstance() {
		CollectFragmentNew fragment = new CollectFragmentNew();
		return fragment;
	}

	/**
	 * Stores the folder id and at once requests page 1 of that folder from the server.
	 */
	public void setFavoriteID(String favoriteID){
		this.favoriteID = favoriteID;
		getCollectData(favoriteID);
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		// The list starts hidden behind the empty-folder placeholder until data arrives.
		View view = inflater.inflate(R.layout.focusfragment_copy, null);
		lv_focus = (PullToRefreshListView) view.findViewById(R.id.lv_focus);
		tv_noFocus = (RelativeLayout) view.findViewById(R.id.tv_menu_noFocus);
		tv_collet_find = (TextView) view.findViewById(R.id.tv_collet_find);
		listview = lv_focus.getRefreshableView();
		// BOTH lets a pull from the top reload page 1 and a pull from the bottom load the next
		// page.
		lv_focus.setMode(Mode.BOTH);
		listview.setCacheColorHint(0xffffffff);
		lv_focus.setVisibility(View.GONE);
		tv_noFocus.setVisibility(View.VISIBLE);
		if (!MyApplication.getInstance().isLogin) {
			tv_noFocus.setVisibility(View.VISIBLE);
		}
		// isPrepared must be set before lazyLoad, or the local load below would be skipped.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}


	//加载本地收藏夹
	public void loadOfflineProjectList() {
		// Treats a missing folder id as the local collection.
		if (TextUtils.isEmpty(favoriteID)) {
			favoriteID = "0";
		}
		//为0表示本地收藏夹，不为0的才是联网收藏夹
		if(!isLoadLocalCollection && "0".equals(favoriteID) && isPrepared){
			// A no-argument Handler uses the current thread's looper, so the store read runs on
			// the same thread after the current work finishes.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					mProjects = offilneProjectService.getOffilneProjectDao().getAllOfflineProject();
					// An empty store leaves the placeholder visible and the flag false, so a later
					// lazyLoad tries again.
					if(mProjects.size() > 0){
						isLoadLocalCollection = true;
						lv_focus.setVisibility(View.VISIBLE);
						tv_noFocus.setVisibility(View.GONE);
						viewFillData(true);
					}
				}
			});
		}
	}

	/**
	 * 设置监听事件
	 */
	@Override
	protected void setListener() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,int scrollState) {
				// Maps drag, fling and idle states to HomeActivity's floating controls.
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						//记录底图关闭
						scrollFlag = false;
						// When scrolling stops, the near-map is shown again after one second; at
						// the top of the list the back-to-top button is hidden.
						setClose(1000);


						if(listview.getFirstVisiblePosition() == 0){
							((HomeActivity) getActivity()).hiddleUp();
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						//记录底图打开
						scrollFlag = true;

						// While dragging, the back-to-top button shows unless the first row is
						// visible; its click listener is bound again on each drag and scrolls to
						// row 0.
						if(listview.getFirstVisiblePosition() == 0){
							((HomeActivity) getActivity()).hiddleUp();
						}else{
							((HomeActivity) getActivity()).showUp();
						}

						((HomeActivity) getActivity()).iv_back_top.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								BuriedPointUtil.statisticUserBehavior(getActivity(),"4052",null);
								setListViewPos(0);
							}
						});
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						if (scrollFlag && scrollState > lastVisibleItemPosition) {
							((HomeActivity) getActivity()).hiddleNearMap();
							int scrollPosition = listview.getFirstVisiblePosition();
							// Counts every 20 rows as one indicator page, 3 rows early: first
							// visible row 17 gives (17+3)/20 = 1, so page 2; row 16 gives 19/20 =
							// 0, so page 1.
							int taking = (scrollPosition + 3)/20;
							if(taking > 0){
								MyApplication.getInstance().currentPage =  taking + 1;
							}else{
								MyApplication.getInstance().currentPage =  1;
							}
							((HomeActivity) getActivity()).iv_number.setText(MyApplication.getInstance().currentPage + "/" + number);
							lastVisibleItemPosition = scrollState;
						}
						break;
					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
//				firstVisibleItem 第一个可见位置， visibleItemCount 当前一页显示的item数量, totalItemCount 总共item数量
				if(scrollFlag){
					// Scrolling down hides the near-map and scrolling up shows it; both recompute
					// the page with the same (first+3)/20 rule.
					if (firstVisibleItem > lastVisibleItemPosition) {
						((HomeActivity) getActivity()).hiddleNearMap();
						int scrollPosition = listview.getFirstVisiblePosition();
						int taking = (scrollPosition + 3)/20;
						if(taking > 0){
							MyApplication.getInstance().currentPage =  taking + 1;
						}else{
							MyApplication.getInstance().currentPage =  1;
						}
						((HomeActivity) getActivity()).iv_number.setText(MyApplication.getInstance().currentPage + "/" + number);

					} else if (firstVisibleItem < lastVisibleItemPosition) {
						((HomeActivity) getActivity()).showNearMap();
						int scrollPosition = listview.getFirstVisiblePosition();
						int taking = (scrollPosition + 3)/20;
						if(taking > 0){
							MyApplication.getInstance().currentPage =  taking + 1;
						}else{
							MyApplication.getInstance().currentPage =  1;
						}
						((HomeActivity) getActivity()).iv_number.setText(MyApplication.getInstance().currentPage + "/" + number);
					}else{
						// No movement returns early, so lastVisibleItemPosition is left unchanged.
						return ;
					}
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});
		lv_focus.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loads only when no refresh is running and the network is up; otherwise the pull
				// indicator is closed after 300 ms.
				if (!isRefreshing && NetUtil.checkNet(getActivity1())) {
					isRefreshing = true;
					// A pull from the bottom moves to the next page first; a pull from the top
					// reloads page 1 and replaces the list.
					if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						pageIndex = pageIndex + 1;
						refresh(true);
					} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						refresh(false);
					}
				} else {
					lv_focus.postDelayed(new Runnable() {

						@Override
						public void run() {
							lv_focus.onRefreshComplete();
						}
					}, 300);
				}
			}

		});
		// 找生意
		tv_collet_find.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A logged-in user goes to project browsing; otherwise several MyApplication flags
				// are set before the login screen opens.
				if (MyApplication.getInstance().isLogin) {
					Intent intent = new Intent(getActivity(),LookProjectListActivity.class);
					startActivity(intent);
				} else {
					MyApplication.getInstance().checkClick = 1;
					MyApplication.getInstance().checks = 0;
					MyApplication.getInstance().loginBack = 1;
					MyApplication.getInstance().collectloginPosition = 1;
					MyApplication.getInstance().isOpen = "0";
					Intent intent = new Intent(getActivity(), UserLoginRegistActivity.class);
					startActivity(intent);
				}
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				BuriedPointUtil.statisticUserBehavior(getActivity(),"4023",null);
				// Subtracts one from the clicked position because row 0 of the refreshable list is
				// not an adapter item.
				String projectName =  mProjects.get(position-1).projectName;
				String projectId = Long.toString(mProjects.get(position-1).projectId);
				if (projectName != null && projectId != null) {
					setNextPageValue(projectName, projectId);
				}
				Bundle bundle = new Bundle();
				// The project id is passed to the details screen as the int extra "pid".
				int projectid = Integer.parseInt(new StringBuilder(String.valueOf(mProjects.get(position-1).projectId)).toString());
				if(bundle!=null &&projectid>=0) {
					// A positive favoriteId tells the details screen that the project is already
					// collected.
					if (mProjects.get(position-1).favoriteId > 0) {
						bundle.putBoolean("iscollectEnjoy", true);
					}else{
						bundle.putBoolean("iscollectEnjoy", false);
					}
					// Clears the shared near-project coordinates before opening details.
					StaticValue.nearProjectIntroduceListLantitudeDouble = 0.0;
					StaticValue.nearProjectIntroduceListLongtitudeDouble = 0.0;
					Double lantitude = mProjects.get(position - 1).latitude;
					Double longtitude = mProjects.get(position - 1).longitude;
					// Both coordinates are added only when latitude is present.
					if (lantitude != null) {
						bundle.putDouble("lantitude", lantitude);
						bundle.putDouble("longtitude", longtitude);
					}
					bundle.putString("projectNumber", mProjects.get(position - 1).projectNumber);
					bundle.putString("projectName", mProjects.get(position - 1).projectName);
					bundle.putInt("pid", projectid);
					MyApplication.getInstance().isReContact = false;
					Intent intent = new Intent(getActivity(), ProjectInfoActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	private void setListViewPos(int pos){
		// Smooth scrolling from Froyo on; older platforms jump directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			listview.smoothScrollToPosition(pos);
		} else {
			listview.setSelection(pos);
		}
	}
	/**
	 * Sends request action 335 with the token (empty when logged out), folder, page size and page.
	 * isNextPage true sends the current pageIndex; false sends page 1 and resets the counter.
	 */
	protected void refresh(Boolean isNextPage) {
		CollectSendBean collectSendBean = new CollectSendBean();
		if (MyApplication.getInstance().isLogin) {
			collectSendBean.accessToken = MyApplication.getInstance().access_token;
		} else {
			collectSendBean.accessToken = "";
		}
		collectSendBean.favoriteId = favoriteID;
		collectSendBean.pageSize = pageSize;
		if (isNextPage) {
			collectSendBean.pageIndex = pageIndex;
		} else {
			collectSendBean.pageIndex = 1;
			pageIndex = 1;
		}
		new BaseCommonAsyncTask(getActivity(), new OnCommonPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, JsonResult result) {
				// Action 0 means the request failed: only the refresh state is cleared and the
				// list is kept.
				if (action == 0) {
					// 访问失败
					isRefreshing = false;
					lv_focus.onRefreshComplete();
				} else {
					// 访问成功
					collectionListBean = (CollectionListBean) result.data;

					if (collectionListBean != null) {
						// 访问成功
						if ("true".equals(result.success)) {
							// Non-empty data is appended for a next page, or replaces the list for
							// a reload; empty data or a failed result shows the "no more" toast
							// and keeps the list.
							if (collectionListBean.appData != null && collectionListBean.appData.size() >0) {
								List<CollectCopy> proPRB = collectionListBean.appData;
								if (mProjects != null && isNextPage) {
									mProjects.addAll(proPRB);
								} else {
									mProjects = proPRB;
								}
							} else {
								Toast.makeText(getActivity(), R.string.no_more, Toast.LENGTH_SHORT).show();
							}
						} else {
							if (mProjects != null)
								Toast.makeText(getActivity(), R.string.no_more, Toast.LENGTH_SHORT).show();
						}
					}
					// Runs after every answered request, so the adapter always gets the current
					// mProjects reference.
					viewFillData(false);
					isRefreshing = false;
					lv_focus.onRefreshComplete();
				}
			}
		}, 335, CollectionListBean.class).execute(collectSendBean);
	}

	/**
	 * 设置跳转下个页面 的项目名称和id
	 */

	private void setNextPageValue(String projectName, String projectID) {
		// Creates the preference helper on first use, then stores the tapped project's id and name
		// for the next screen.
		if (bs == null) {
			bs = new BaseShareference(getActivity());
		}
		bs.setCurrentProjectId(projectID);
		bs.setCurrentProjectName(projectName);
	}

	/**
	 * 填充数据
	 */

	private void viewFillData(boolean isLocal) {
		// Guarantees a non-null list, so the adapter never counts a null list.
		if (mProjects == null) {
			mProjects = new ArrayList<>();
		}
		if (TextUtils.isEmpty(favoriteID)) {
			favoriteID = "0";
		}
		// Only a local load in the local folder asks the offline service whether stored projects
		// must be deleted.
		if ("0".equals(favoriteID) && mProjects.size() > 0 && isLocal) {
			offilneProjectService.checkIsNeedDeleteLocalProject(mProjects);
		}
		// The adapter is created once; later calls only give it the new list reference and redraw.
		if (listAdapter != null) {
			listAdapter.setList(mProjects);
			listAdapter.notifyDataSetChanged();
		} else {
			listAdapter = new CollectListAdapter(mProjects);
			listview.setAdapter(listAdapter);
		}

	}

	// 获取收藏夹项目列表
	public void getCollectData(String favoriteId) {
		// When the shared checksCollect flag is "1", the list jumps to row 1 before reloading.
		if (MyApplication.getInstance().checksCollect != null&& MyApplication.getInstance().checksCollect != ""&& MyApplication.getInstance().checksCollect == "1") {
			if (listview != null) {
				listview.setSelection(1);
			}
		}
		// Resets the page indicator to page 1, matching the page 1 request below.
		MyApplication.getInstance().currentPage = 1 ;
		if (favoriteId == "") {
			favoriteId = "0";
		}
		favoriteID = favoriteId;
		CollectSendBean collectSendBean = new CollectSendBean();
		collectSendBean.pageIndex = 1;
		pageIndex=1;
		collectSendBean.pageSize = pageSize;
		collectSendBean.favoriteId = favoriteId;
		if (MyApplication.getInstance().isLogin) {
			collectSendBean.accessToken = MyApplication.getInstance().access_token;
		} else {
			collectSendBean.accessToken = "";
		}

		// When rows are already on screen the reload runs without a loading dialog.
		boolean showLoading = true;

		//已有数据时不显示加载框
		if(mProjects.size()> 0){
			showLoading = false;
		}

		new BaseCommonAsyncTask(getActivity(), new OnCommonPostSuccessListener() {

					@Override
					public void onPostSuccess(int action, JsonResult result) {
						// A failed request (action 0) changes nothing on screen.
						if (action != 0) {
							// 访问成功
							collectionListBean = (CollectionListBean) result.data;
							// 访问成功
							if ("true".equals(result.success)) {
								MyApplication.getInstance().collectloginPosition = 0;
								// Stores the server's total page count for the page indicator.
								number   = collectionListBean.pageUtil.pageCount;
								// Missing appData becomes an empty list, which hides the list and
								// shows the placeholder.
								mProjects = collectionListBean.appData != null ? collectionListBean.appData : new ArrayList<CollectCopy>();
								//是否有数据,有的话填充
								if(mProjects != null && mProjects.size() >0){
									lv_focus.setVisibility(View.VISIBLE);
									tv_noFocus.setVisibility(View.GONE);
									viewFillData(false);
									mHasLoadedOnce = true;
								}else if(mProjects.size() == 0){
									lv_focus.setVisibility(View.GONE);
									tv_noFocus.setVisibility(View.VISIBLE);
								}
							} else {
								//此文件夹没有数据时
								if(mProjects.size() == 0){
									lv_focus.setVisibility(View.GONE);
									tv_noFocus.setVisibility(View.VISIBLE);
									Toast.makeText(getActivity(), collectionListBean.content, Toast.LENGTH_SHORT).show();
								}

							}
						}
					}
				}, 335, CollectionListBean.class,showLoading).execute(collectSendBean);
	}

	// 收藏项目列表适配器
	class CollectListAdapter extends BaseAdapter {
		private List<CollectCopy> list;
		private FocusHolder focusHolder;

		public CollectListAdapter(List<CollectCopy> list) {
			this.list = list;
		}

		public List<CollectCopy> getList() {
			return list;
		}

		public void setList(List<CollectCopy> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers must use the position, not the id.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// A recycled view is reused only when it is a LinearLayout holding a FocusHolder tag.
			// The holder field is overwritten on each call, so the click listeners capture list
			// and position instead of the holder.
			if (convertView == null
					|| !(convertView instanceof LinearLayout)) {
				focusHolder = new FocusHolder();
				convertView = View.inflate(getActivity(),
						R.layout.focus_item_copy, null);
				focusHolder.cb = (CheckBox) convertView
						.findViewById(R.id.cb_force);
				focusHolder.tv_projectName = (TextView) convertView
						.findViewById(R.id.tv_projectName);
				focusHolder.tv_focusContent = (TextView) convertView
						.findViewById(R.id.tv_focusContent);
				focusHolder.tv_focusTime = (TextView) convertView
						.findViewById(R.id.tv_focusTime);
				focusHolder.tv_addNote = (TextView) convertView
						.findViewById(R.id.tv_addNote_focus);
				focusHolder.iv_new = (ImageView) convertView
						.findViewById(R.id.iv_new);
				focusHolder.manager_collection = (TextView) convertView
						.findViewById(R.id.manager_collection);
				focusHolder.project_status_desc = (TextView) convertView
						.findViewById(R.id.project_status_desc);
				focusHolder.map_show = (ImageView) convertView.findViewById(R.id.map_show);
				convertView.setTag(focusHolder);


			} else {
				focusHolder = (FocusHolder) convertView.getTag();
			}
			CollectCopy collect = list.get(position);
			focusHolder.tv_projectName.setText(collect.projectName);
			// A null or empty notes list shows the default "already collected" text; otherwise the
			// first note's content is shown.
			if(collect.notes == null){
				focusHolder.tv_focusContent.setText("我已收藏了该项目");
			}else if(collect.notes.size() == 0){
				focusHolder.tv_focusContent.setText("我已收藏了该项目");
			}else{
				focusHolder.tv_focusContent.setText(collect.notes.get(0).content);
			}

			if(!TextUtils.isEmpty(collect.createdTime)) {
				// Shows only the first ten characters of the creation time.
				focusHolder.tv_focusTime.setText(collect.createdTime.substring(0,10));
			}

			// updateStats shows the "new" badge on the row.
			if (list.get(position).updateStats) {
				focusHolder.iv_new.setVisibility(View.VISIBLE);
			} else {
				focusHolder.iv_new.setVisibility(View.GONE);
			}
			if (isShowView) {
				focusHolder.tv_addNote.setOnClickListener(null);
			}


			// Status text comes from the offline service. Empty hides the label, "无权限" gets the
			// red no-permission style, and any other status gets the green downloaded style.
			String projectStatus = offilneProjectService.getProjectStatus(collect);
			if(TextUtils.isEmpty(projectStatus)){
				focusHolder.project_status_desc.setVisibility(View.GONE);
			}else{
				//设置项目状态
				focusHolder.project_status_desc.setVisibility(View.VISIBLE);
				focusHolder.project_status_desc.setText(projectStatus);
				if(projectStatus.equals("无权限")){
					focusHolder.project_status_desc.setBackgroundResource(R.drawable.button_no_permissions);
					focusHolder.project_status_desc.setTextColor(getResources().getColor(R.color.red));
				}else{
					focusHolder.project_status_desc.setBackgroundResource(R.drawable.button_downloaded);
					focusHolder.project_status_desc.setTextColor(getResources().getColor(R.color.deep_green));
				}
			}
			// Opens the manage popup for this row's item and its position in the list.
			focusHolder.manager_collection.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showColleactionManagerView(list.get(position), position);
				}
			});

			//查看此收藏夹地图
			focusHolder.map_show.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// A logged-out user is sent to login; otherwise the full list and the tapped
					// item go to the map screen through its static fields.
					if(!MyApplication.getInstance().isLogin){
						MyApplication.getInstance().leftloginPosition = 1;
						Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
						startActivity(intent);
						return;

					}else{
						CollectionProjectMapActivity.list = list;
						CollectionProjectMapActivity.collect = list.get(position);
						MyApplication.getInstance().isOpen = "0";
						Intent intent = new Intent(getActivity1(), CollectionProjectMapActivity.class);
						startActivity(intent);
					}
				}
			});


			return convertView;
		}

		/**
		 * Caches one row's child views so getView skips findViewById on recycled rows.
		 */
		class FocusHolder {
			public CheckBox cb;
			public TextView tv_projectName, tv_focusContent, tv_focusTime,
					tv_addNote, project_status_desc;
			public ImageView iv_new;
			public View line1;
			public ImageView map_show;
			public TextView manager_collection;
		}
	}
	/**
	 * 弹出选择项目分类
	 *
	 */

	private void showColleactionManagerView(final CollectCopy collectCopy,
											final int position) {
		// Shows a popup listing the other folders from HomeActivity.typeListCopy, skipping index
		// 0, two per row, plus a button that removes the project from the collection.
		if (getActivity1() != null) {
			final Activity activity = getActivity1();
			View view = View.inflate(activity, R.layout.collection_project_view,null);

			LinearLayout collection_view = new LinearLayout(activity);

			TextView cancel_collection = (TextView) view
					.findViewById(R.id.cancel_collection);
			ScrollView collection_scroll_view =(ScrollView)view.findViewById(R.id.collection_scroll_view);
			int width = DensityUtil.dip2px(getActivity1(), 280);
			int itemWidth = DensityUtil.dip2px(getActivity1(), 120);
			int margin = DensityUtil.dip2px(getActivity1(), 10);
			int topMargin = DensityUtil.dip2px(getActivity1(), 5);
			int itemHeight = DensityUtil.dip2px(getActivity1(), 35);
			//scrollview最保守的height为350
			int maxHeight = DensityUtil.dip2px(getActivity1(), 350);
			// Height is the number of folder rows times item height plus top margin. With 6
			// entries, 5 folders give round(2.5) = 3 rows, so 3 × (35+5) dp = 120 dp, capped at
			// 350 dp.
			int totalHeight = HomeActivity.typeListCopy == null ? 0 : (int) (Math.round(((double)(HomeActivity.typeListCopy.size()-1))/2) * (itemHeight+topMargin));
			if(HomeActivity.typeListCopy != null && totalHeight > maxHeight){
				totalHeight = maxHeight;
			}
			FrameLayout.LayoutParams collection_view_params =new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, totalHeight);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, totalHeight);
			collection_scroll_view.setLayoutParams(lp);
			collection_view.setLayoutParams(collection_view_params);
			collection_view.setOrientation(LinearLayout.VERTICAL);
			collection_scroll_view.addView(collection_view);

			// A focusable popup 280 dp wide, so an outside touch or back press closes it.
			final PopupWindow popuWindowMap = new PopupWindow(view, width, LayoutParams.WRAP_CONTENT, true);
			if (HomeActivity.typeListCopy != null && HomeActivity.typeListCopy.size() > 1) {
				LinearLayout layout = null;
				for(int i = 1; i < HomeActivity.typeListCopy.size();i++){
					final CollectCopy collect = HomeActivity.typeListCopy.get(i);
					// Odd indexes start a new horizontal row and even indexes join it: i=1 opens
					// row one, i=2 joins it, i=3 opens row two.
					if( i % 2 != 0 ){
						layout = new LinearLayout(activity);
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
						param.setMargins(0, topMargin, 0, 0);
						layout.setLayoutParams(param);
						collection_view.addView(layout);
					}
					TextView tv_collection_1 = new TextView(activity);
					tv_collection_1.setTextSize(16);
					tv_collection_1.setText(collect.favoriteName);
					tv_collection_1.setBackgroundResource(R.drawable.text_view_fillet);

					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(itemWidth, itemHeight);
					param.setMargins(margin, 0, 0, 0);
					tv_collection_1.setLayoutParams(param);
					tv_collection_1.setGravity(Gravity.CENTER);
					layout.addView(tv_collection_1);
					// One move request per folder, built when the popup opens: token, this
					// project's id cast to int, and the target folder id.
					final CollectSelectType type = new CollectSelectType();
					if (MyApplication.getInstance().access_token != null) {
						type.accessToken = MyApplication.getInstance().access_token;
					}
					type.setProjectId((int) collectCopy.projectId);
					type.setFavoriteId(collect.favoriteId);
					tv_collection_1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							new BaseCommonAsyncTask(activity,
									new OnCommonPostSuccessListener() {

										@Override
										public void onPostSuccess(
												int action, JsonResult result) {
											// A successful move (action 357) closes the popup and
											// tells HomeActivity's collection listener that
											// contents changed; a failed result shows the
											// server-error toast.
											if (action != 0) {
												if ("true".equals(result.success)) {
													Toast.makeText(activity, "选择分类成功",
															Toast.LENGTH_SHORT).show();
													popuWindowMap.dismiss();
													if (HomeActivity.collectionListener != null) {
														HomeActivity.collectionListener
																.contentChange();
													}
												} else {
													Toast.makeText(activity,R. string.server_error,
															Toast.LENGTH_SHORT).show();
												}
											}
										}
									}, 357, CollectionResultBase.class).execute(
									type);
						}
					});

				}
			}

			cancel_collection.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

						// Removal is sent as action 348 with the project id.
						FocusStateBean state = new FocusStateBean();
						state.accessToken = MyApplication.getInstance().access_token;
						state.setProjectId((int) collectCopy.projectId);
						new BaseCommonAsyncTask(activity,new OnCommonPostSuccessListener() {
							@Override
									public void onPostSuccess(int action, JsonResult result) {
									if (action != 0) {
										// 访问成功
										if ("true".equals(result.success)) {
											Toast.makeText(activity, "取消收藏成功",Toast.LENGTH_SHORT).show();
											popuWindowMap.dismiss();
											// On success the offline copy is deleted by project
											// number and the row is removed at the position
											// captured when the popup was opened.
											offilneProjectService.deleteProject(collectCopy.projectNumber);
											mProjects.remove(position);
											listAdapter.setList(mProjects);
											listAdapter.notifyDataSetChanged();
										} else {
											// A failed result shows the server's message when one
											// came back, else the generic server-error text.
											if (result.getData() != null) {
												FocusResultBase resultBean = (FocusResultBase) result.getData();
												Toast.makeText(activity,CommUtils.nullToEmpty(resultBean.content),Toast.LENGTH_SHORT).show();
											} else {
												Toast.makeText(activity,R.string.server_error,
														Toast.LENGTH_SHORT).show();
											}
										}
									}
								}
							}, 348, FocusResultBase.class)
								.execute(state);
				}
			});

			popuWindowMap.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_fillet));
			// Dims the activity to half alpha while the popup is open; the dismiss listener sets
			// it back to full.
			backgroundAlpha(activity, 0.5f);
			popuWindowMap.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					backgroundAlpha(activity, 1f);
				}
			});
			// The popup is centered over the activity's main_view.
			popuWindowMap.showAtLocation((View) activity.findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	private void backgroundAlpha(Activity context, float bgAlpha) {
		// Sets the window's alpha and turns on FLAG_DIM_BEHIND, then applies the changed
		// attributes.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}


	// 显示无收藏视图
	public void resetData() {
		// Works only after initView has created the list; before that it does nothing.
		if (lv_focus != null) {
			lv_focus.setVisibility(View.GONE);
			tv_noFocus.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * Date类型转换String类型
	 *
	 */
	public String getDate(Date timeP) {
		String returnTime = null;
		// Formats as year-month-day; any exception is printed and null is returned.
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
		try {
			returnTime = sim.format(timeP);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return returnTime;
	}

	//延时显示附近地图
	public void setClose(long second){
		// Posts to the current thread's looper after the given milliseconds; the activity check
		// skips the call if the fragment has been detached by then.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null) {
					((HomeActivity) getActivity()).showNearMap();
				}
			}
		}, second);

	}

	public List<CollectCopy> getmProjects() {
		return mProjects;
	}

	public void setmProjects(List<CollectCopy> mProjects) {
		this.mProjects = mProjects;
	}

	@Override
	protected void lazyLoad() {
		// Local loading is the only lazy work; the guards in loadOfflineProjectList make repeat
		// calls cheap.
		loadOfflineProjectList();
	}

	public boolean isLoadLocalCollection() {
		return isLoadLocalCollection;
	}

	public void setLoadLocalCollection(boolean isLoadLocalCollection) {
		this.isLoadLocalCollection = isLoadLocalCollection;
	}

	public OffilneProjectService getOffilneProjectService() {
		return offilneProjectService;
	}

	/**
	 * Must be called before the local load runs and before any row is bound, because both use this
	 * service.
	 */
	public void setOffilneProjectService(
			OffilneProjectService offilneProjectService) {
		this.offilneProjectService = offilneProjectService;
	}
}
