/*
 * Shows a paged list of projects fetched from a search service, filtered by keyword, stage, type
 * and city settings read from BaseShareference, inside a pull-to-refresh list hosted by
 * LookProjectListActivity. onCreateView builds the views; onActivityCreated then clears a cache,
 * wires the listeners and loads page 1. Pulling from the top or the bottom calls refresh, which
 * fetches the page just before or just after the loaded range and merges it into projects. Every
 * loaded list is mirrored into ConstantUtil.projectList and handed to one CurrentUpdateAdapter by
 * viewFillData. Scroll callbacks work out a current page for the activity's "page/total" label,
 * and item taps store the chosen project in preferences before opening ProjectInfoActivity.
 */
package com.zalbevik.gcsupplier.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.LookProjectListActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.WebViewActivity;
import com.zalbevik.gcsupplier.adapter.CurrentUpdateAdapter;
import com.zalbevik.gcsupplier.beans.BuyCheckArea;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectInfo;
import com.zalbevik.gcsupplier.beans.ProjectListDetail;
import com.zalbevik.gcsupplier.beans.ProjectResult;
import com.zalbevik.gcsupplier.beans.ProjectResultBase;
import com.zalbevik.gcsupplier.dialog.SlipRelativeLayout;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.CommUtils;
import com.zalbevik.gcsupplier.util.FileUtil;
import com.zalbevik.gcsupplier.util.PromptManager;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LookProjectListFragment extends Fragment implements OnClickListener {
	/**
	 * Also used as the analytics event id sent from onResume.
	 */
	private static final String TAG = "ProjectList";

	private View mView;

	public ListView projectInfoList;

	private SlipRelativeLayout slip;

	/**
	 * Page count as a string, taken from the server's pageUtil.pageCount; it is the denominator of
	 * the "page/total" label.
	 */
	private String number;

	private CurrentUpdateAdapter mAdapter;

	private SelectPopupWindow menuWindow;

	/**
	 * Index into projects of the last tapped project, not a list position; it is also saved to
	 * preferences.
	 */
	private int clickPosition;

	// 记录在改变选中城市后需要重新搜索的项目List
	public List<Project> projects;
	private ProjectResult projectResult;
	private int pageSize = 10; 
	/**
	 * Highest page held in projects; a pull from the bottom requests this value plus 1.
	 */
	private int nextPageIndex = 1;
	/**
	 * Lowest page held in projects; a pull from the top requests this value minus 1, but never
	 * less than 1. For example, after loading page 3 both indexes are 3; pulling up then loads
	 * page 4 and pulling down loads page 2.
	 */
	private int lastPageIndex = 1; 
	private boolean isShowHeade = true;
	private boolean scrollFlag = false;// 标记是否滚动
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置
	private BaseShareference baseShareference;
	private BuyCheckArea buyArea;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Guards against overlapping refresh requests; it is cleared only in refresh's response
	 * callback.
	 */
	private Boolean isRefreshing = false;
	private ProjectResultBase projectResultBase;
	private StringBuffer cityCodes = null;
	private String cityStr = null;
	private LinearLayout ll_gone;
	private RelativeLayout ll_project_delete;
	private FrameLayout fl_go_feedback;
	private LinearLayout ll_item_container;
	private ImageView iv_project_delete;
	private View headerView;
	private int firstVisiblePosition;
	private View view;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This order relies on onCreateView having run first, because setListener and
		// loadProjectDataList use the views and the baseShareference that initView creates.
		initData(savedInstanceState);
		setListener();
		loadProjectDataList(null, 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	private void initData(Bundle savedInstanceState) {
		deleteCacheData();
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@Override
	public void onResume() {
		MobclickAgent.onEvent(MyApplication.appContext, TAG);
		MyApplication.getInstance();
		// 刷新父Activity中的显示
		LookProjectListActivity parentActivity = (LookProjectListActivity) getActivity();
		parentActivity.setText();

		super.onResume();
	}

	/*
	 * 选择省市项目列表
	 */
	public void checkBuy() {
		// When a token exists, the check runs on the server and the list is reloaded afterwards.
		// Without a token, only the preferences and the label are set and no reload follows.
		BuyCheckArea bCheckArea = new BuyCheckArea();
		bCheckArea.accessToken = MyApplication.getInstance().access_token;
		if (!TextUtils.isEmpty(bCheckArea.accessToken)) {
			new BaseCommonAsyncTask(getActivity(),
					new OnCommonPostSuccessListener() {
						@Override
						public void onPostSuccess(int action, JsonResult result) {
							// 0000 is an octal literal equal to 0. A response with that action is
							// ignored entirely, so neither the codes nor the list change.
							if (action == 0000) {
							} else {
								// Both look codes are cleared first, so every branch below starts
								// from empty values and sets at most the city code.
								baseShareference.setLookCityCode("");
								baseShareference.setLookProvinceCode("");
								if ("true".equals(result.success)) {
									buyArea = (BuyCheckArea) result.data;
									if (buyArea != null) {
										// When the server returns provinces, only the city code is
										// restored. The label is left unchanged if StaticValue has
										// no city name, instead of falling back to "全国".
										if (null != buyArea.provinceCode
												&& buyArea.provinceCode.size() > 0) {
											baseShareference
													.setLookCityCode(StaticValue
															.getCityCode());
											if(!TextUtils.isEmpty(StaticValue.getCity())){
												((LookProjectListActivity) getActivity()).tv_select_province_city_tv
												.setText(StaticValue.getCity());
											}
											
										} else {
											if(!TextUtils.isEmpty(StaticValue.getCity())){
												baseShareference
												.setLookCityCode(StaticValue
														.getCityCode());
												((LookProjectListActivity) getActivity()).tv_select_province_city_tv
												.setText(StaticValue.getCity());
											}else{
												((LookProjectListActivity) getActivity()).tv_select_province_city_tv
												.setText("全国");
											}
											
										}
									} else {
										baseShareference
												.setLookCityCode(StaticValue
														.getCityCode());
										((LookProjectListActivity) getActivity()).tv_select_province_city_tv
												.setText(StaticValue.getCity());
									}
								} else {
									baseShareference.setLookCityCode(StaticValue
											.getCityCode());
									if(!TextUtils.isEmpty(StaticValue.getCity())){
										((LookProjectListActivity) getActivity()).tv_select_province_city_tv
										.setText(StaticValue.getCity());
									}else{
										((LookProjectListActivity) getActivity()).tv_select_province_city_tv
										.setText("全国");
									}
									
								}
								// Reloads page 1 so the list matches the city code just written to
								// preferences.
								loadProjectDataList(null, 1);
							}
						}
					}, 367,
					BuyCheckArea.class).execute(bCheckArea);
		} else {
			baseShareference.setLookProvinceCode("");
			baseShareference.setLookCityCode(StaticValue.getCityCode());
			if(!TextUtils.isEmpty(StaticValue.getCity())){
				((LookProjectListActivity) getActivity()).tv_select_province_city_tv
				.setText(StaticValue.getCity());
			}else{
				((LookProjectListActivity) getActivity()).tv_select_province_city_tv
				.setText("全国");
			}
			
		}
	}
	/**
	 * These statics outlive any single fragment. They hold the city and province codes of the last
	 * request, which refresh reuses and which the "0" city code restores.
	 */
	private static String cityCode = "";
	private static String lookProvinceCode = "";
	/**
	 * Fills a ProjectInfo from preferences and requests pageIndex. On success, the results replace
	 * projects and both page indexes reset to pageIndex. A caller's projectInfo is modified in
	 * place, and a null one is replaced with a new object.
	 */
	public void loadProjectDataList(ProjectInfo projectInfo, int pageIndex) {

		if (null == projectInfo) {
			projectInfo = new ProjectInfo();
		}
		// nullToEmpty lets a logged-out user still send the request, with an empty token.
		projectInfo.accessToken = CommUtils.nullToEmpty(MyApplication
				.getInstance().access_token);
		projectInfo.releaseTimeBegin = ConstantUtil.releaseTimeBegin;
		projectInfo.releaseTimeEnd = ConstantUtil.releaseTimeEnd;

		// 获取关键字
		String projectSearchKey;
		//判断是不是从城市切换过去的
		if(MyApplication.isFromCity){
			 projectSearchKey = baseShareference.getProjectSearchKey();
		}else{
			 projectSearchKey = baseShareference.getLookProjectName();
		}
		
		// 获取项目阶段
		String stageString = baseShareference.getLookStageString();
		if (!TextUtils.isEmpty(stageString)) {
			projectInfo.projectStage = stageString;
		} else {
			projectInfo.projectStage = "";
		}
		// 获取项目类型
		String typeString = baseShareference.getLookTypeString();
		if (!TextUtils.isEmpty(typeString)) {
			projectInfo.projectType = typeString;
		} else {
			projectInfo.projectType = "";
		}

		if (!TextUtils.isEmpty(projectSearchKey)) {
			// Every "%" is stripped from the keyword before it is sent; for example "a%b" becomes
			// "ab".
			projectInfo.keyWords = projectSearchKey.replace("%", "");
		} else {
			projectInfo.keyWords = "";
		}
		projectInfo.keywordsType = baseShareference.getValueByKey("keywordsType");
		String currentCityId = baseShareference.getCurrentCityId();
		String lookCityId = baseShareference.getLookCityCode();
		// City code rules: "111111" sends no city. "0" sends the previous request's static
		// cityCode and writes it and the previous province code back to preferences. Any other
		// non-empty value is sent as is. An empty look code sends no city, whether or not a
		// current city id exists.
		if (!TextUtils.isEmpty(lookCityId)) {
			if ("111111".equals(lookCityId)) {
				projectInfo.cityCode = "";
			} else {
				if ("0".equals(lookCityId)) {
					projectInfo.cityCode = cityCode;
					baseShareference.setLookCityCode(cityCode);
					baseShareference.setLookProvinceCode(lookProvinceCode);
				} else {
					projectInfo.cityCode = lookCityId;
				}
			}
		} else if (!TextUtils.isEmpty(currentCityId)) {
			projectInfo.cityCode = "";
		} else {
			projectInfo.cityCode = "";
		}
		// The list is moved to position 1 before the request starts, not after the data arrives.
		projectInfoList.setSelection(1);
		// Saved so refresh pages with the same city as this load, even if preferences change in
		// between.
		cityCode = projectInfo.cityCode;
		String lookProvinceCode2 = baseShareference.getLookProvinceCode();
		lookProvinceCode = lookProvinceCode2;

		projectInfo.pageIndex = pageIndex;
		projectInfo.pageSize = pageSize;
		new BaseCommonAsyncTask(getActivity(),
				new OnCommonPostSuccessListener() {
					@Override
					public void onPostSuccess(int action, JsonResult result) {
						if (action == 0000) {
						} else {
							projectResultBase = (ProjectResultBase) result.data;
							if (projectResultBase != null) {
								if ("true".equals(result.success)) {
									// number is updated before the empty-data check, so the total
									// stays current even when the list is hidden.
									number = projectResultBase.pageUtil.pageCount;
									pullToRefreshListView
											.setVisibility(View.VISIBLE);
									tv_home_search.setVisibility(View.GONE);
									if (null != projectResultBase
											&& null != projectResultBase.appData
											&& projectResultBase.appData.size() > 0) {
										projects = projectResultBase.appData;
										ConstantUtil.projectList = projects;
										ProjectListDetail pageUtil = projectResultBase.pageUtil;
										// Both indexes are set to the page just loaded, so the
										// next pull from either end continues from it.
										nextPageIndex = pageIndex;
										lastPageIndex = pageIndex;
										viewFillData(projects);
										if (getActivity() != null) {
											((LookProjectListActivity) getActivity()).iv_number
													.setText(pageIndex + "/"
															+ number);
										}
									} else {
										// An empty result hides the whole list and leaves projects
										// and the page indexes unchanged.
										pullToRefreshListView
												.setVisibility(View.GONE);
										Toast.makeText(getActivity(), "没有数据",
												Toast.LENGTH_SHORT).show();
									}

								} else {
									Toast.makeText(getActivity(),
											projectResultBase.content,
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}, UriUtil.ProjectListSearchAction, ProjectResultBase.class)
				.execute(projectInfo);

	}

	/**
	 * The adapter is created and attached on the first call only. Later calls give the existing
	 * adapter the new list and the current keywordsType and notify it, which keeps the list's
	 * adapter instance stable.
	 */
	private void viewFillData(List<Project> projectResultBase) {
		ConstantUtil.projectList = projectResultBase;
		if (null != mAdapter) {
			 mAdapter.setKeywordsType(baseShareference.getValueByKey("keywordsType"));
			mAdapter.setProjects(ConstantUtil.projectList);
			mAdapter.notifyDataSetChanged();
		} else if (null != ConstantUtil.projectList) {
			mAdapter = new CurrentUpdateAdapter(getActivity(),
					ConstantUtil.projectList);
			 mAdapter.setKeywordsType(baseShareference.getValueByKey("keywordsType"));
			projectInfoList.setAdapter(mAdapter);
		}
	}

	/**
	 * Unlike viewFillData, this always builds a new adapter and reattaches it. A null list is
	 * ignored.
	 */
	public void refreshDownLoad(List<Project> mappData) {
		if (mappData != null) {
			projects = mappData;
			ConstantUtil.projectList = projects;
			mAdapter = new CurrentUpdateAdapter(getActivity(),
					ConstantUtil.projectList);
			if (projectInfoList != null) {
				if (mAdapter != null) {
					projectInfoList.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}
			}
		}

	}

	private void setListener() {
		projectInfoList.setLongClickable(true);
		ll_project_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The hide flag lives in ConstantUtil, so the dismissal is shared beyond this
				// fragment instance. Both delete controls do the same thing.
				ConstantUtil.isShowHeader = false;
				ll_item_container.setVisibility(View.GONE);

			}
		});
		iv_project_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ConstantUtil.isShowHeader = false;
				ll_item_container.setVisibility(View.GONE);

			}
		});

		fl_go_feedback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens WebViewActivity with a fixed address passed under the "Key_activity_Url"
				// extra.
				Intent intent = new Intent(getActivity(),
						WebViewActivity.class);
				String newstring = "http://app-portal.example/sj_back/share?user_id=39";
				intent.putExtra("Key_activity_Url", newstring);

				startActivity(intent);
			}
		});

		projectInfoList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The nearby-project coordinates are reset to 0.0 before the details screen opens.
				MyApplication.isRereshCityList = true;
				BuriedPointUtil.statisticUserBehavior(getActivity(), "4030", null);

				StaticValue.nearProjectIntroduceListLantitudeDouble = 0.0;
				StaticValue.nearProjectIntroduceListLongtitudeDouble = 0.0;

				Bundle bundle = new Bundle();
				// position - 2 turns a list position into an index in projects, because the list
				// treats its first two rows as non-project rows, one of which is the headerView
				// added in initView. For example, position 2 is projects index 0.
				if (!TextUtils.isEmpty(projects.get(position - 2)
						.getIsFavorite())) {
					bundle.putBoolean("iscollectEnjoy", true);
				} else {
					bundle.putBoolean("iscollectEnjoy", false);
				}
				bundle.putInt("pid", projects.get(position - 2).getPid());
				bundle.putString("projectNumber", projects.get(position - 2)
						.getProjectNumber());
				bundle.putString("projectName", projects.get(position - 2)
						.getProjectName());
				// 已经点击过的项目取下编号名字
				baseShareference.setCurrentProjectNumber(projects.get(
						position - 2).getProjectNumber()
						+ "");
				baseShareference.setCurrentProjectName(projects.get(
						position - 2).getProjectName()
						+ "");
				baseShareference.setCurrentProjectId(projects.get(
						position - 2).getPid()
						+ "");
				// 取出纬度和经度

				Double lantitude = projects.get(position - 2)
						.getProjectLatitude();
				Double longtitude = projects.get(position - 2)
						.getProjectLongitude();
				// putDouble unboxes these values, so each project needs a non-null latitude and
				// longitude, or a NullPointerException is thrown here.
				bundle.putDouble("lantitude", lantitude);
				bundle.putDouble("longtitude", longtitude); 
				clickPosition = position - 2;
				// The tapped project is marked and the adapter notified so its row can be redrawn.
				projects.get(position - 2).isClick = true;
				mAdapter.notifyDataSetChanged();
				baseShareference.setCurrentPostion(clickPosition);
				baseShareference.setInterProInfo(true);
				Intent intent = new Intent(getActivity(),
						ProjectInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				baseShareference.setShowInfo(false);
				// This is read after startActivity, which only queues the launch, so it still
				// gives the list's current scroll position.
				ConstantUtil.FIRST_VISIBILTY_POSITION = projectInfoList
						.getFirstVisiblePosition();
			}
		});

		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull that arrives while a request is running is ended at once without
						// a second request. Top pulls load the previous page and bottom pulls load
						// the next one.
						if (!isRefreshing) {
							isRefreshing = true;
							if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
								refresh(false);
							} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
								refresh(true);
							}
						} else {
							pullToRefreshListView.onRefreshComplete();
						}
					}
				});
		projectInfoList.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 滚动停止
				case OnScrollListener.SCROLL_STATE_IDLE:
					scrollFlag = false;
					// The back-to-top control is hidden only when scrolling stops with the first
					// row visible.
					if (projectInfoList.getFirstVisiblePosition() == 0) {
						((LookProjectListActivity) getActivity())
								.hiddleUp();
					}
					break;
				// 开始滚动
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// scrollFlag enables the page-label updates in onScroll until the scroll goes
					// idle. The back-to-top click listener is registered again on each touch
					// scroll and scrolls to row 0.
					scrollFlag = true;
					((LookProjectListActivity) getActivity())
							.showUp();
					((LookProjectListActivity) getActivity()).iv_back_top
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									BuriedPointUtil.statisticUserBehavior(
											getActivity(), "4053",
											null);
									setListViewPos(0);
								}
							});
					break;
				// 已经拖出开始随手势飞舞
				case OnScrollListener.SCROLL_STATE_FLING:
					if (scrollFlag) {
						// 当下拉的position大于上次的position，说明是上滑
						if (scrollState > lastVisibleItemPosition) {
							try {
								int scrollPosition = projectInfoList
										.getFirstVisiblePosition();
								// Same page estimate as in onScroll: (first visible + 2) / 20
								// pages are added to lastPageIndex.
								int taking = (scrollPosition + 2) / 20;
								if (taking > 0) {
									MyApplication.getInstance().currentPage = lastPageIndex
											+ taking;
								} else {
									MyApplication.getInstance().currentPage = lastPageIndex;
								}
								((LookProjectListActivity) getActivity()).iv_number
										.setText(MyApplication.getInstance().currentPage
												+ "/" + number);
							} catch (ClassCastException e) {
							}
							lastVisibleItemPosition = scrollState;
						} else {
						}
					}

					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only scrolls started by touch update the label. If the first visible row has not
				// changed, the method returns before lastVisibleItemPosition is updated.
				if (scrollFlag) {
					// 当下拉的firstVisibleItem大于上次的lastVisibleItemPosition，说明是上滑
					if (firstVisibleItem > lastVisibleItemPosition) {

						// 向上滑动
						// 计算页数
						try {
							int scrollPosition = projectInfoList
									.getFirstVisiblePosition();
							// Integer division gives whole pages past lastPageIndex. For example,
							// with lastPageIndex 2, first visible 18 gives 20/20 = 1 and page 3,
							// while 17 gives 19/20 = 0 and page 2.
							int taking = (scrollPosition + 2) / 20;
							if (taking > 0) {
								MyApplication.getInstance().currentPage = lastPageIndex
										+ taking;
							} else {
								MyApplication.getInstance().currentPage = lastPageIndex;
							}
							((LookProjectListActivity) getActivity()).iv_number
									.setText(MyApplication.getInstance().currentPage
											+ "/" + number);
						} catch (ClassCastException e) {
						}

					} else {
						if (firstVisibleItem < lastVisibleItemPosition) {
							// 向下滑动
							// 计算页数
							try {
								int scrollPosition = projectInfoList
										.getFirstVisiblePosition();
								int taking = (scrollPosition + 2) / 20;
								if (taking > 0) {
									MyApplication.getInstance().currentPage = lastPageIndex
											+ taking;
								} else {
									MyApplication.getInstance().currentPage = lastPageIndex;
								}
								((LookProjectListActivity) getActivity()).iv_number
										.setText(MyApplication.getInstance().currentPage
												+ "/" + number);
							} catch (ClassCastException e) {
							}
						} else {
							return;
						}
					}
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});
	}

	/**
	 * Builds a fresh request for the page just outside the loaded range and merges the result. The
	 * city code is the static one saved by loadProjectDataList. Stage and type go straight from
	 * preferences, without the empty-string normalising that loadProjectDataList applies.
	 */
	protected void refresh(final Boolean isNextPage) {

		final ProjectInfo projectInfo = new ProjectInfo();
		if (isNextPage) {
			projectInfo.pageIndex = nextPageIndex + 1;
		} else {
			// The previous page is clamped at 1. lastPageIndex 3 gives 2, and lastPageIndex 1
			// gives 0, which becomes 1.
			projectInfo.pageIndex = lastPageIndex - 1 == 0 ? 1
					: lastPageIndex - 1;
		}

		// 获取关键字
		String projectSearchKey;
		//判断是不是从城市切换过去的
		if(MyApplication.isFromCity){
			projectSearchKey = baseShareference.getProjectSearchKey();
		}else{
			projectSearchKey = baseShareference.getLookProjectName();
		}
		projectInfo.accessToken = CommUtils.nullToEmpty(MyApplication
				.getInstance().access_token);
		projectInfo.releaseTimeBegin = ConstantUtil.releaseTimeBegin;
		projectInfo.releaseTimeEnd = ConstantUtil.releaseTimeEnd;
		projectInfo.key = projectSearchKey;
		projectInfo.keyWords = projectSearchKey == null ? "" : projectSearchKey
				.replace("%", "");
		projectInfo.cityCode = cityCode;
		projectInfo.projectType = baseShareference.getLookTypeString();
		projectInfo.projectStage = baseShareference.getLookStageString();
		// Fixed at 10, the same as the pageSize field that loadProjectDataList sends.
		projectInfo.pageSize = 10;
		 projectInfo.keywordsType = baseShareference.getValueByKey("keywordsType");
		new BaseCommonAsyncTask(getActivity(),
				new OnCommonPostSuccessListener() {
					@SuppressWarnings({ "unchecked" })
					@Override
					public void onPostSuccess(int action, JsonResult result) {
						if (action == 0000) {
							// An action 0 response only ends the refresh, so the pull indicator
							// does not stay open.
							isRefreshing = false;
							pullToRefreshListView.onRefreshComplete();
						} else {
							projectResultBase = (ProjectResultBase) result.data;
							if (projectResultBase != null) {
								if ("true".equals(result.success)) {

									if (null != projectResultBase
											&& null != projectResultBase.appData
											&& projectResultBase.appData.size() > 0) {
										ProjectListDetail pageUtil = projectResultBase.pageUtil;
										// Pages above 1 are merged: next pages are appended, and
										// previous pages are prepended by adding the current items
										// to the new page's list and adopting that list. Page 1
										// replaces everything and resets nextPageIndex to 1.
										if (projectInfo.pageIndex > 1) {
											if (isNextPage) {
												projects.addAll(projectResultBase.appData);
											} else {
												projectResultBase.appData
														.addAll(projects);
												projects = projectResultBase.appData;
											}

										} else {
											projects = projectResultBase.appData;
											nextPageIndex = 1;
										}
										// Only previous-page loads update the label. For example,
										// holding pages 3–4 and pulling from the top loads page 2,
										// prepends it, sets lastPageIndex to 2 and shows
										// "2/number".
										if (isNextPage) {
											nextPageIndex = projectInfo.pageIndex;
										} else {
											lastPageIndex = projectInfo.pageIndex;
											((LookProjectListActivity) getActivity()).iv_number
													.setText(projectInfo.pageIndex
															+ "/" + number);
										}
										viewFillData(projects);
									} else {
										// An empty page leaves projects and both indexes as they
										// were, so the same page is requested on the next pull.
										Toast.makeText(getActivity(),
												R.string.no_more,
												Toast.LENGTH_SHORT).show();
									}

								} else {
									Toast.makeText(getActivity(),
											projectResultBase.content,
											Toast.LENGTH_SHORT).show();
								}
							}
							// The flag and indicator are reset after any non-zero action,
							// including failures and null data, so later pulls still work.
							isRefreshing = false;
							pullToRefreshListView.onRefreshComplete();
						}
					}
				}, UriUtil.ProjectListSearchAction, ProjectResultBase.class)
				.execute(projectInfo);
	}

	private TextView tv_home_search;

	private View initView(LayoutInflater inflater) {
		// The view field set here is what onCreateView returns.
		view = inflater.inflate(R.layout.project_list_fragment_copy, null);

		tv_home_search = (TextView) view.findViewById(R.id.tv_home_search);
		tv_home_search.setText(Html.fromHtml(getResources().getString(
				R.string.tv_home_search)));

		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_project_info_list);
		projectInfoList = pullToRefreshListView.getRefreshableView();
		headerView = View.inflate(getActivity(),
				R.layout.project_frist_item, null);
		ll_item_container = (LinearLayout) headerView
				.findViewById(R.id.ll_item_container);
		// The header container always starts hidden. The isShowHeader branches only store the
		// value the flag already had.
		ll_item_container.setVisibility(View.GONE);
		projectInfoList.addHeaderView(headerView);
		if (!ConstantUtil.isShowHeader) {
			ll_item_container.setVisibility(View.GONE);
			ConstantUtil.isShowHeader = false;
		} else {
			ll_item_container.setVisibility(View.GONE);
			ConstantUtil.isShowHeader = true;
		}
		
		slip = (SlipRelativeLayout) view.findViewById(R.id.slide_root_list);
	
		// BOTH enables pulls at both ends, which the refresh listener maps to the previous and
		// next page.
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.setVerticalScrollBarEnabled(false);

		// Created here rather than in onCreate, so every preference access needs initView to have
		// run first.
		baseShareference = new BaseShareference(getActivity());
		ll_gone = (LinearLayout) headerView.findViewById(R.id.ll_gone);
		ll_project_delete = (RelativeLayout) headerView
				.findViewById(R.id.ll_project_delete);
		fl_go_feedback = (FrameLayout) headerView
				.findViewById(R.id.fl_go_feedback);
		iv_project_delete = (ImageView) headerView
				.findViewById(R.id.iv_project_delete);
		return view;
	}

	private void deleteCacheData() {
		// Called from onActivityCreated on every creation, so cached files for the base URI are
		// removed before the first load.
		FileUtil.deleteCache(FileUtil.getCachePath(), UriUtil.getUriBaseNew());
	}

	// 为弹出窗口实现监听类
	@Override
	public void onClick(View v) {
		// Handles clicks from the popup menu; menuWindow must be non-null before either button is
		// clicked, or dismiss throws.
		switch (v.getId()) {
		case R.id.tv_warm_phoneNumber:

			// 拨打电话
			String phone = ((TextView) v).getText().toString().trim();
			PromptManager.showCallPhone(getActivity(), phone);
			menuWindow.dismiss();
			break;
		case R.id.bt_login_warm:
			Intent intent = new Intent(getActivity(),
					UserLoginRegistActivity.class);
			startActivity(intent);
			menuWindow.dismiss();
			break;
		default:
			break;
		}

	}

	// 滚动到列表指定位置
	@SuppressLint("NewApi")
	private void setListViewPos(int pos) {
		// SDK 8 and above scroll smoothly to the position; older versions jump straight to it.
		if (Build.VERSION.SDK_INT >= 8) {
			projectInfoList.smoothScrollToPosition(pos);
		} else {
			projectInfoList.setSelection(pos);
		}
	}

}
