/*
 * Fragment that shows one city's project list, fetched from the server page by page, in a
 * pull-to-refresh list hosted by HomeActivity. initView finds the views, marks the fragment
 * prepared and calls lazyLoad, which picks a city code and calls loadProjectList for page 1; its
 * callback stores the list, the page count and the loaded page range, and viewFillData binds the
 * list to the adapter. Pulling from either end calls refresh, which grows mProjects below
 * nextPageIndex or above lastPageIndex. Scroll callbacks estimate the visible page and write
 * "page/count" into HomeActivity's iv_number, and item taps save the chosen project before opening
 * ProjectInfoActivity.
 */
package com.zalbevik.gcsupplier.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.adapter.CurrentUpdateAdapter;
import com.zalbevik.gcsupplier.base.BaseFragmentNew;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectInfo;
import com.zalbevik.gcsupplier.beans.ProjectResultBase;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.PromptManager;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ProjectListFragmentNew extends BaseFragmentNew {
	private final static String TAG = "ProjectList";

	/**
	 * Page count from the last successful loadProjectList reply, unless setNumber changed it
	 * since.
	 */
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	private View mView;
	private View view;
	/**
	 * Set in initView once the views exist; until then lazyLoad only rebinds and never fetches.
	 */
	private boolean isPrepared;
	private TextView tv_project_list_title;
	private int clickPosition;
	/**
	 * Replaced by a page-1 load and grown at either end by refresh; viewFillData also copies it
	 * into ConstantUtil.projectList.
	 */
	public List<Project> mProjects;
	/**
	 * City code actually sent by the last loadProjectList call, after "local" and "111111" were
	 * resolved; refresh and loadProjectList(int) reuse it.
	 */
	private String city;
	private int pageSize = 10;// 每页数据条数
	private ProjectResultBase projectResultBase;
	public ListView projectInfoList;
	private PullToRefreshListView pullToRefreshListView;
	private RelativeLayout tv_noFocus;
	private SelectPopupWindow menuWindow;
	private BaseShareference baseShareference;
	private CurrentUpdateAdapter mAdapter;
	private BaseShareference bs;
	/**
	 * Highest page loaded, at the bottom of the list. Example: loading page 3 sets this and
	 * lastPageIndex to 3, and a pull from the end then asks for page 4.
	 */
	private int nextPageIndex = 1;
	/**
	 * Lowest page loaded, at the top of the list; a pull from the start asks for the page before
	 * it.
	 */
	private int lastPageIndex = 1;
	/**
	 * True only from a touch scroll until the list goes idle; onScroll updates the page label only
	 * while it is set.
	 */
	private boolean scrollFlag = false;
	private int lastVisibleItemPosition = 0;
	/**
	 * Set while a pull request runs, so a second pull started meanwhile just closes its spinner.
	 */
	private Boolean isRefreshing = false;
	/**
	 * Page count from the server (pageUtil.pageCount), shown after the slash in the page label.
	 */
	private String number;
	/**
	 * Set after the first non-empty load; while true, lazyLoad rebinds the cached list and does
	 * not fetch.
	 */
	private boolean mHasLoadedOnce = false;

	/**
	 * Passing false lets the lazyLoad call below fetch again, provided the fragment is prepared
	 * and visible.
	 */
	public void setHasLoad(boolean bool) {
		mHasLoadedOnce = bool;
		this.lazyLoad();
	}

	@Override
	protected void lazyLoad() {
		// An application flag of "1" forces isVisible, so loading can go ahead even when the
		// fragment was not reported visible.
		if (MyApplication.getInstance().checkClickStart.equals("1")) {
			isVisible = true;
		}
		// Not ready, not visible or already loaded: only show the list again with mProjects. After
		// an empty reply mAdapter is null, so nothing is shown.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			if (mAdapter != null) {
				pullToRefreshListView.setVisibility(View.VISIBLE);
				mAdapter.setProjects(mProjects);
				mAdapter.notifyDataSetChanged();
			}
			return;
		}
		// When checks is 1, the application's cCode is used, and a cCode of "0" falls back to
		// StaticValue's city code. Otherwise StaticValue's code is used, and "111111" when that is
		// empty, which loadProjectList then sends as an empty code.
		if (MyApplication.getInstance().checks == 1) {
			if (MyApplication.getInstance().cCode.equals("0")) {
				this.loadProjectList(StaticValue.getCityCode(), 1);
			} else {
				this.loadProjectList(MyApplication.getInstance().cCode, 1);
			}
		} else {
			if (!TextUtils.isEmpty(StaticValue.getCityCode())) {
				this.loadProjectList(StaticValue.getCityCode(), 1);
			} else {
				this.loadProjectList("111111", 1);
			}
		}

	}

	public static ProjectListFragmentNew newInstance() {
		ProjectListFragmentNew fragment = new ProjectListFragmentNew();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater);
	}



	/**
	 * Reloads page 1 for the given code; a null code is sent as an empty string.
	 */
	public void setCityCode(String cityCode) {
		if (cityCode != null && cityCode != "") {
			this.loadProjectList(cityCode, 1);
		} else {
			this.loadProjectList("", 1);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Coming back from a detail screen (flag set by an item tap), the list jumps to the saved
		// position. The flag is then cleared so later resumes do not jump. baseShareference comes
		// from initView, so this needs the view to have been created.
		MobclickAgent.onEvent(MyApplication.appContext, TAG);
		MyApplication.getInstance();
		if (baseShareference.getInterProInfo() == true ) {
			projectInfoList
					.setSelection(baseShareference.getCurrentPostion()); 
			baseShareference.setInterProInfo(false);
		}

		super.onResume();
	}

	/**
	 * Builds the same request as loadProjectList, but the page is taken relative to the loaded
	 * range. Example: nextPageIndex 2 asks for 3, lastPageIndex 3 asks for 2, and lastPageIndex 1
	 * gives (1-1)==0, so page 1 is asked for again.
	 */
	private void refresh(final Boolean isNextPage) {
		ProjectInfo projectInfo = new ProjectInfo();
		if (MyApplication.getInstance().isLogin) {
			projectInfo.accessToken = MyApplication.getInstance().access_token;
		} else {
			projectInfo.accessToken = "";
		}
		projectInfo.keyWords = "";
		projectInfo.stageString = "";
		projectInfo.typeString = "";
		projectInfo.pageSize = pageSize;
		projectInfo.cityCode = city;
		if (isNextPage) {
			projectInfo.pageIndex = nextPageIndex + 1;
		} else {
			projectInfo.pageIndex = (lastPageIndex - 1) == 0 ? 1
					: (lastPageIndex - 1);
		}

		new BaseCommonAsyncTask(getActivity1(), new OnCommonPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, JsonResult result) {
				// An action of 0 only stops the spinner and leaves the list and indices unchanged.
				if (action == 0) {
					isRefreshing = false;
					pullToRefreshListView.onRefreshComplete();
				} else {
					projectResultBase = (ProjectResultBase) result.data;
					if (projectResultBase != null) {
						if ("true".equals(result.success)) {
							if (projectResultBase.appData != null
									&& projectResultBase.appData.size() > 0) {
								List<Project> proPRB = projectResultBase.appData;
								// Above page 1, a next page is appended. A previous page gets the
								// current list appended after it and then becomes mProjects, so
								// earlier items stay on top. Page 1 replaces the list and resets
								// nextPageIndex, so a pull from the start at page 1 reloads from
								// the top.
								if (projectInfo.pageIndex > 1) {
									if (isNextPage) {
										mProjects.addAll(proPRB);
									} else {
										proPRB.addAll(mProjects);
										mProjects = proPRB;
									}
								} else {
									mProjects = proPRB;
									nextPageIndex = 1;
								}
								// Only the end of the range that moved is updated; a move at the
								// top also rewrites the "page/count" label.
								if (isNextPage) {
									nextPageIndex = projectInfo.pageIndex;
								} else {
									lastPageIndex = projectInfo.pageIndex;
									((HomeActivity) getActivity1()).iv_number
											.setText(projectInfo.pageIndex
													+ "/" + number);
								}
								viewFillData();
							} else {
								Toast.makeText(getActivity1(),
										R.string.no_more, Toast.LENGTH_SHORT)
										.show();
								isRefreshing = false;
								pullToRefreshListView.onRefreshComplete();
							}
						} else {
							if (mProjects == null) {
								Toast.makeText(getActivity1(), "您的网络不给力!", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity1(), R.string.no_more, Toast.LENGTH_SHORT).show();
								isRefreshing = false;
								pullToRefreshListView.onRefreshComplete();
							}
						}
					}
					// Runs after every reply with a non-zero action, so isRefreshing is cleared
					// and the next pull is accepted.
					isRefreshing = false;
					pullToRefreshListView.onRefreshComplete();
				}

			}
		}, UriUtil.ProjectListAction, ProjectResultBase.class).execute(
				projectInfo);
	}

	/**
	 * Scrolls smoothly on API 8 and above, and jumps straight there below that.
	 */
	private void setListViewPos(int pos) {
		if (Build.VERSION.SDK_INT >= 8) {
			projectInfoList.smoothScrollToPosition(pos);
		} else {
			projectInfoList.setSelection(pos);
		}
	}

	/**
	 * Reloads with the city code resolved by the previous call.
	 */
	public void loadProjectList(int pageIndex) {
		loadProjectList(city, pageIndex);
	}

	/**
	 * Fresh load of one page that replaces the whole list and resets both page indices on success.
	 */
	public void loadProjectList(String cityCode, final int pageIndex) {

		if (projectInfoList != null) {
			projectInfoList.setSelection(1);
		}

		ProjectInfo projectInfo = new ProjectInfo();
		projectInfo.keyWords = "";
		projectInfo.stageString = "";
		projectInfo.typeString = "";
		projectInfo.pageIndex = pageIndex;
		projectInfo.pageSize = pageSize;

		// Created here when loadProjectList runs before initView has set it, as long as an
		// activity is attached.
		if (baseShareference == null) {
			if (getActivity1() != null) {
				baseShareference = new BaseShareference(getActivity1());
			}
		}
		// "local" resolves to StaticValue's city code. On the first load only, the current city
		// name and code are also saved when both are non-empty, and the first-load flag is cleared
		// so this happens once.
		if ("local".equals(cityCode)) {
			if (baseShareference.getIsFristLoadingData() != null
					&& baseShareference.getIsFristLoadingData() == true) {
				projectInfo.cityCode = StaticValue.getCityCode();
				if (!TextUtils.isEmpty(StaticValue.getCity())
						&& !TextUtils.isEmpty(StaticValue.getCityCode())) {
					baseShareference.setCurrentCityAndCityId(
							StaticValue.getCity(), StaticValue.getCityCode());
				}
				baseShareference.setIsFristLoadingData(false);
			} else {
				projectInfo.cityCode = StaticValue.getCityCode();
			}
		} else {
			projectInfo.cityCode = cityCode;
			// "111111" is sent as an empty city code.
			if ("111111".equals(cityCode)) {
				projectInfo.cityCode = "";
			}
		}
		// Saved so refresh asks for the same city as this load.
		city = projectInfo.cityCode;

		if (MyApplication.getInstance().isLogin) {
			projectInfo.accessToken = MyApplication.getInstance().access_token;
		} else {
			projectInfo.accessToken = "";
		}

		new BaseCommonAsyncTask(getActivity1(), new OnCommonPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, JsonResult result) {
				if (action == 0) {
				} else {
					projectResultBase = (ProjectResultBase) result.data;
					if (projectResultBase != null) {
						if ("true".equals(result.success)) {
							// Set before the emptiness check, so the page count is updated even
							// when the page has no items.
							number = projectResultBase.pageUtil.pageCount;
							if (projectResultBase.appData != null
									&& projectResultBase.appData.size() > 0) {

								// A non-empty page shows the list and sets both indices to the
								// requested page, so pulls go on from there. Example: page 2 of
								// count "5" shows "2/5".
								pullToRefreshListView.setVisibility(View.VISIBLE);
								mProjects = projectResultBase.appData;
								viewFillData();
								mHasLoadedOnce = true;
								tv_noFocus.setVisibility(View.GONE);
								nextPageIndex = pageIndex;
								lastPageIndex = pageIndex;
								((HomeActivity) getActivity1()).iv_number
										.setText(pageIndex + "/" + number);
							} else {
								// An empty page shows the no-focus view and drops the adapter, so
								// viewFillData builds a new one next time and lazyLoad's early
								// path shows nothing.
								tv_noFocus.setVisibility(View.VISIBLE);
								pullToRefreshListView.setVisibility(View.GONE);
								mAdapter = null;
							}
						} else {
							// An unsuccessful reply hides the list and shows the server's content
							// text.
							pullToRefreshListView.setVisibility(View.GONE);
							Toast.makeText(getActivity1(),
									projectResultBase.content,
									Toast.LENGTH_SHORT).show();
						}

					}

				}
			}
		}, UriUtil.ProjectListAction, ProjectResultBase.class).execute(
				projectInfo);
	}

	/**
	 * A null list falls back to ConstantUtil.projectList. The existing adapter is reused, or one
	 * is created and attached, and the list is then written back to ConstantUtil.projectList, so
	 * that fallback sees the latest list.
	 */
	private void viewFillData() {
		if (this.mProjects == null) {
			this.mProjects = ConstantUtil.projectList;
		}

		if (this.mProjects != null) {
			if (mAdapter != null) {
				mAdapter.setProjects(this.mProjects);
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter = new CurrentUpdateAdapter(getActivity1(),
						this.mProjects);
				projectInfoList.setAdapter(mAdapter);
			}
			ConstantUtil.projectList = this.mProjects;
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons of the menu window: the phone-number text is dialled through PromptManager, and
		// the login button opens UserLoginRegistActivity; both close the window.
		switch (v.getId()) {
		case R.id.tv_warm_phoneNumber:
			String phone = ((TextView) v).getText().toString().trim();
			PromptManager.showCallPhone(getActivity1(), phone);
			menuWindow.dismiss();
			break;
		case R.id.bt_login_warm:
			Intent intent = new Intent(getActivity1(),
					UserLoginRegistActivity.class);
			startActivity(intent);
			menuWindow.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		// A null parent is passed, so the inflated layout is not attached to the container here.
		view = inflater.inflate(R.layout.project_list_fragment_copy, null);

		tv_project_list_title = (TextView) view
				.findViewById(R.id.tv_project_list_title);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_project_info_list);
		projectInfoList = pullToRefreshListView.getRefreshableView();
		// BOTH enables pulls from the start and from the end, which the refresh listener maps to
		// the previous and the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setVerticalScrollBarEnabled(false);
		// Hidden until a load returns items.
		pullToRefreshListView.setVisibility(View.GONE);
		tv_noFocus = (RelativeLayout) view.findViewById(R.id.tv_menu_noFocus);
		baseShareference = new BaseShareference(getActivity1());
		// Must be set before lazyLoad is called, or that first call cannot fetch.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void setListener() {
		projectInfoList.setLongClickable(true);
		projectInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BuriedPointUtil.statisticUserBehavior(getActivity1(), "4016", null);
				StaticValue.nearProjectIntroduceListLantitudeDouble = 0.0d;
				StaticValue.nearProjectIntroduceListLongtitudeDouble = 0.0d;
				Bundle bundle = new Bundle();
				// The row id is checked against mProjects before any project fields are read. The
				// pid, number, name and coordinates go into the extras and the current project is
				// saved in BaseShareference.
				if (mProjects != null && (int) id > -1
						&& (int) id < mProjects.size()) {

					if (mProjects.get((int) id).getIsFavorite() != null) {
						bundle.putBoolean("iscollectEnjoy", true);
					} else {
						bundle.putBoolean("iscollectEnjoy", false);
					}
					bundle.putBoolean("iscollectEnjoy", mProjects.get((int) id).isEnjoyed());
					bundle.putInt("pid", mProjects.get((int) id).getPid());
					bundle.putString("projectNumber", mProjects.get((int) id).getProjectNumber());
					bundle.putString("projectName", mProjects.get((int) id).getProjectName());
					baseShareference.setCurrentProjectId(mProjects.get((int) id).getPid() + "");
					if (!TextUtils.isEmpty(mProjects.get((int) id).getProjectNumber() + "")) {
						baseShareference.setCurrentProjectNumber(mProjects.get((int) id).getProjectNumber() + "");
					}
					if (!TextUtils.isEmpty(mProjects.get((int) id).getProjectName() + "")) {
						baseShareference.setCurrentProjectName(mProjects.get((int) id).getProjectName() + "");
					}

					Double lantitude = mProjects.get((int) id).getProjectLatitude();
					Double longtitude = mProjects.get((int) id).getProjectLongitude();
					bundle.putDouble("lantitude", lantitude);
					bundle.putDouble("longtitude", longtitude);

					// Marks the tapped project; notifyDataSetChanged below lets the adapter redraw
					// it.
					mProjects.get((int) id).isClick = true;
				}
				clickPosition = (int) id;
				// The saved position is position minus 2. Example: tapping position 5 saves 3,
				// which onResume passes to setSelection.
				clickPosition = position - 2;

				mAdapter.notifyDataSetChanged();

				baseShareference.setCurrentPostion(clickPosition);
				baseShareference.setInterProInfo(true);
				MyApplication.getInstance().isRefreshState = true;
				Intent intent = new Intent(getActivity1(),
						ProjectInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				baseShareference.setShowInfo(false);
				// Records the first visible row at the moment the detail screen is opened.
				ConstantUtil.FIRST_VISIBILTY_POSITION = projectInfoList
						.getFirstVisiblePosition();
			}
		});

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull that starts while another request is running is closed at once and sends
				// nothing.
				if (!isRefreshing) {
					isRefreshing = true;
				} else {
					pullToRefreshListView.onRefreshComplete();
					return;
				}
				// A pull from the end loads the next page and a pull from the start loads the
				// previous page.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					refresh(true);
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					refresh(false);
				}
			}

		});

		projectInfoList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				// When idle, the near map is shown after 1000 ms, and at once when the list is at
				// its top, where the back-to-top button is also hidden.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					scrollFlag = false;
					setClose(1000);
					if (projectInfoList.getFirstVisiblePosition() == 0) {
						((HomeActivity) getActivity1()).hiddleUp();
						((HomeActivity) getActivity1()).showNearMap();
					}
					break;
				// A touch scroll shows the back-to-top button, hides the near map and binds the
				// button to scroll back to row 0.
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollFlag = true;
					((HomeActivity) getActivity1()).showUp();
					((HomeActivity) getActivity1()).hiddleNearMap();
					((HomeActivity) getActivity1()).iv_back_top
							.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									BuriedPointUtil.statisticUserBehavior(getActivity1(),"4050",null);
									setListViewPos(0);
								}
							});
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					if (scrollState > lastVisibleItemPosition) {
						((HomeActivity) getActivity1()).hiddleNearMap();
						int scrollPosition = projectInfoList.getFirstVisiblePosition();
						// Integer page estimate from the first visible row. Example: row 38 gives
						// (38+2)/20 = 2, so with lastPageIndex 1 the label shows page 3; row 10
						// gives 0, so lastPageIndex itself is shown.
						int taking = (scrollPosition + 2 )/ 20;
						if (taking > 0) {
							MyApplication.getInstance().currentPage = lastPageIndex + taking;
						} else {
							MyApplication.getInstance().currentPage = lastPageIndex;
						}
						((HomeActivity) getActivity1()).iv_number
								.setText(MyApplication.getInstance().currentPage
										+ "/" + number);
						lastVisibleItemPosition = scrollState;
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// During a touch scroll the direction comes from comparing firstVisibleItem with
				// the previous value. Moving down the list hides the near map and moving up shows
				// it; both recompute the page label with the same /20 estimate.
				int scrollPosition = 0;
				if (scrollFlag) {
					if (firstVisibleItem > lastVisibleItemPosition) {
						// 向上滑动
						((HomeActivity) getActivity1()).hiddleNearMap();
						scrollPosition = projectInfoList.getFirstVisiblePosition();
						int taking = (scrollPosition + 2) / 20;
						if (taking > 0) {
							MyApplication.getInstance().currentPage = lastPageIndex + taking;
						} else {
							MyApplication.getInstance().currentPage = lastPageIndex;
						}
						((HomeActivity) getActivity1()).iv_number
								.setText(MyApplication.getInstance().currentPage
										+ "/" + number);
					} else if (firstVisibleItem < lastVisibleItemPosition) {
						// 向下滑动
						((HomeActivity) getActivity1()).showNearMap();
						scrollPosition = projectInfoList.getFirstVisiblePosition();
						int taking = (scrollPosition + 2) / 20;
						if (taking > 0) {
							MyApplication.getInstance().currentPage = lastPageIndex + taking;
						} else {
							MyApplication.getInstance().currentPage = lastPageIndex;
						}
						((HomeActivity) getActivity1()).iv_number
								.setText(MyApplication.getInstance().currentPage
										+ "/" + number);
					}
					// Saved after each touch-scroll event, so the next event is compared with this
					// one.
					lastVisibleItemPosition = firstVisibleItem;
				}

			}
		});

		((HomeActivity) getActivity1()).iv_back_top
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BuriedPointUtil.statisticUserBehavior(getActivity1(), "4050", null);
						setListViewPos(0);
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so a recreated fragment fetches again instead of only rebinding.
		mHasLoadedOnce = false;
	}


	/**
	 * The delay is in milliseconds. The Handler uses the calling thread's looper, here the UI
	 * thread from the scroll listener.
	 */
	public void setClose(long second) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				((HomeActivity) getActivity1()).showNearMap();
			}
		}, second);
	}
	
	/**
	 * Only hides the list; mProjects, the adapter and the page indices stay as they are.
	 */
	public void resetData(){
		if (pullToRefreshListView != null) {
			pullToRefreshListView.setVisibility(View.GONE);			
		}
	}

	/**
	 * Writes the project id and name through a second BaseShareference, bs, which is created on
	 * first use.
	 */
	private void setNextPageValue(String projectName, String projectID) {
		if (bs == null) {
			bs = new BaseShareference(getActivity1());
		}
		bs.setCurrentProjectId(projectID);
		bs.setCurrentProjectName(projectName);
	}
}
