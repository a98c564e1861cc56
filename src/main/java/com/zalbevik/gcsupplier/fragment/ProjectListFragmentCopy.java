/*
 * Shows a pull-to-refresh list of projects, loaded page by page from the project-list endpoint and
 * mirrored into the shared ConstantUtil.projectList. The lifecycle drives it: onCreateView builds
 * the views and the preferences helper, onActivityCreated may offer a switch to the located city
 * and wires the listeners, and onResume calls loadData, which either fetches page one or reuses
 * the shared list. Pulling from the top reloads page one, while pulling from the bottom appends
 * page pageIndex and advances it; isRefreshing blocks a second pull while one is running. Item
 * taps open the project detail screen for logged-in users and otherwise show a login or supplier
 * popup, and the tapped position is restored on return.
 */
package com.zalbevik.gcsupplier.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.zalbevik.gcsupplier.account.activity.serviceDesActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.WebViewActivity;
import com.zalbevik.gcsupplier.adapter.CurrentUpdateAdapter;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectInfo;
import com.zalbevik.gcsupplier.beans.ProjectListDetail;
import com.zalbevik.gcsupplier.beans.ProjectResult;
import com.zalbevik.gcsupplier.beans.ProjectResultBase;
import com.zalbevik.gcsupplier.dialog.SlipRelativeLayout;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.FileUtil;
import com.zalbevik.gcsupplier.util.PromptManager;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ProjectListFragmentCopy extends Fragment implements View.OnClickListener {
	
	/**
	 * Index into projects of the last tapped item, with the header offset already removed; it is
	 * saved to preferences so onResume can scroll back to it.
	 */
	private int clickPosition;
	private int firstVisiblePosition;
	public ListView projectInfoList;
	public List<Project> projects;
	private ProjectResult projectResult;
	private ProjectResultBase projectResultBase;
	private BaseShareference baseShareference;
	private static final String TAG = "ProjectList";
	/**
	 * Next page number to request when pulling from the bottom. It is reset to 1 on pause and set
	 * from the response or from the size of the shared list after each load.
	 */
	private int pageIndex;
	private int pageSize = 10;
	private String cityCode ;
	
	private boolean isShowHeade = true;
	/**
	 * True only while the finger drags the list, so onScroll toggles the map button for touch
	 * scrolls and not for flings.
	 */
	private boolean scrollFlag = false;// 标记是否滑动
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置
	
	/**
	 * Guards the pull-to-refresh callback: set when a pull starts and cleared in every result path
	 * of refresh, so an overlapping pull is ended at once.
	 */
	private Boolean isRefreshing = false;
	
	private PullToRefreshListView pullToRefreshListView;
	private CurrentUpdateAdapter mAdapter;
	/**
	 * Root layout from initView; showMenuDialog anchors its popup to the list inside it.
	 */
	private View view;
	/**
	 * Content of the current login or supplier popup, re-inflated on each showMenuDialog call.
	 */
	private View mView;
	
	private SelectPopupWindow menuWindow;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so initView has already created the list views and
		// baseShareference that initData and setListener rely on.
		super.onActivityCreated(savedInstanceState);
		cityCode = StaticValue.getCityCode();
		initData(savedInstanceState);
		System.out.println("onActivityCreated");
		setListener();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return initView(inflater);
	}
	/**
	 * 当切换城市的时候的调用
	 * @param cityCode
	 */
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
		deleteCacheData();
		loadData();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void onPause() {
		// The next session starts paging from page 1 again unless loadData recomputes it from the
		// shared list.
		pageIndex = 1;
		super.onPause();
	}
	
	/**
	 * Coming back from city selection only wipes the cache; otherwise the user may be offered a
	 * switch to the located city, and the from-city flag is cleared.
	 */
	private void initData(Bundle savedInstanceState) {
		if (MyApplication.isFromCity) {
			
			deleteCacheData();
			
		} else {
			
			judgeIsLocationCity();
			MyApplication.isFromCity = false;
		}
		
	}
	@Override
	public void onResume() {
		MobclickAgent.onEvent(MyApplication.getInstance().appContext,"ProjectList");
		// Loads or reuses the list first, so the saved position below has rows to scroll to.
		loadData();
		
		// The item click handler sets this flag before opening the detail screen; it is consumed
		// here once so later resumes keep the current scroll position.
		if (baseShareference.getInterProInfo()) {
			projectInfoList.setSelection(baseShareference.getCurrentPostion());
			baseShareference.setInterProInfo(false);
		}
		super.onResume();
	}
	/**
	 * Requests page 0 with the search key, stage and type filters and the city id saved in
	 * preferences, then replaces the whole list with the response.
	 */
	private void reloadHeadData() {
		ProjectInfo projectInfo = new ProjectInfo();
		final String projectSearchKey = baseShareference.getProjectSearchKey();
		final String stageString = baseShareference.getStageString();
		if (!TextUtils.isEmpty(stageString)) {
			projectInfo.stageString = stageString;
		}
		final String typeString = baseShareference.getTypeString();
		if (!TextUtils.isEmpty(typeString)) {
			projectInfo.typeString = typeString;
		}
		if (!TextUtils.isEmpty(projectSearchKey)) {
			projectInfo.key = projectSearchKey;
		}
		final String currentCityId = baseShareference.getCurrentCityId();
		if (!TextUtils.isEmpty(currentCityId)) {
			projectInfo.cityCode = currentCityId;
		} else {
			projectInfo.cityCode = "";
		}
		
		projectInfo.pageIndex = 0;
		projectInfo.pageSize = pageSize;
		
		new BaseAsyncTask(getActivity(), new OnPostSuccessListener() {
			
			@Override
			public void onPostSuccess(int action, String result) {
				DataUtil dataUtil = new DataUtil();
				ProjectResult proResult = dataUtil.getData(result,
						ProjectResult.class);
				List<Project> moreProject = proResult.list;
				projects = moreProject;
				ConstantUtil.projectList = projects;
				viewFillData();
				
			}
		}, UriUtil.ProjectListAction).execute(projectInfo);
	}
	/**
	 * Reuses the existing adapter when there is one so only the data changes; a new adapter is
	 * created only when the list is non-null, otherwise the view is left empty.
	 */
	private void viewFillData() {
		ConstantUtil.projectList = projects;
		if (mAdapter != null) {
			mAdapter.setProjects(ConstantUtil.projectList);
			mAdapter.notifyDataSetChanged();
		} else {
			if (ConstantUtil.projectList != null) {
				mAdapter = new CurrentUpdateAdapter(getActivity(),
						ConstantUtil.projectList);
				projectInfoList.setAdapter(mAdapter);
			}
		}
		
	}
	/*
	 * 加载网络数据list
	 */

	private void loadData() {

		// When true, the cached list is discarded and page 1 is fetched from the network; passing
		// null makes loadProjectList build a fresh request.
		if (ConstantUtil.isListRefresh) {
			ProjectInfo p = null;
			deleteCacheData();
			loadProjectList(p);
		} else {

			if (ConstantUtil.projectList != null) {
				// Derives the next page from how many items are already held, assuming 10 per
				// page: 25 items give (24 / 10) + 1 = 3, and an empty list gives 0 + 1 = 1 because
				// Java integer division rounds toward zero.
				pageIndex = (ConstantUtil.projectList.size() - 1) / 10 + 1;
			}
			// Reusing the shared list happens once; the next loadData call fetches from the
			// network again unless another screen clears the flag.
			ConstantUtil.isListRefresh = true;
			if (projectResult != null && projectResult.totalCount >= 0) {
				ConstantUtil.projectList = projectResult.list;
			}

			if (mAdapter != null) {
				mAdapter.setProjects(ConstantUtil.projectList);
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter = new CurrentUpdateAdapter(getActivity(),
						ConstantUtil.projectList);

				// The adapter is only attached when there is at least one project, leaving an
				// empty list without an adapter.
				if (ConstantUtil.projectList != null
						&& ConstantUtil.projectList.size() > 0) {
					projectInfoList.setAdapter(mAdapter);
				}
			}
			// Restores the first visible row recorded when an item was tapped, then resets it so a
			// later reuse starts at the top.
			projectInfoList.setSelection(ConstantUtil.FIRST_VISIBILTY_POSITION);
			ConstantUtil.FIRST_VISIBILTY_POSITION = 0;
		}

		if (menuWindow != null) {
			menuWindow.dismiss();
		}
		super.onResume();

	}

	/**
	 * Reads the serialized result stored under the base URI key in the cache directory and casts
	 * it to ProjectResult.
	 */
	private ProjectResult getCacheData() {
		ProjectResult cachedata = (ProjectResult) FileUtil.readObj(
				FileUtil.getCachePath(), UriUtil.getUriBase());
		return cachedata;
		
	}
	
	/**
	 * Returns true only when a cached result exists and its list holds at least one project; a
	 * missing file, a null list or an empty list all give false.
	 */
	private boolean isCacheHasData() {
		ProjectResult cachedata = (ProjectResult) FileUtil.readObj(
				FileUtil.getCachePath(), UriUtil.getUriBase());
		if (cachedata != null) {
			if (cachedata.list != null && cachedata.list.size() > 0) {
				return true;
			} else {
				return false;
			}
			
		}
		return false;
	}
	
	/**
	 * Offers the city-switch dialog at most once per process: the static flag is set before
	 * showing, and no dialog appears when the located city already matches the saved one.
	 */
	private void judgeIsLocationCity() {
		
		judgeBaseShareNull();
		if (isCurrentcity() || StaticValue.isClickChangeCityDialog) {
			
		} else {
			
			StaticValue.isClickChangeCityDialog = true;
			showChangeCityDialog();
			
		}
		
	}
	/**
	 * 弹出切换城市弹窗
	 */
	private void showChangeCityDialog() {
		judgeBaseShareNull();
		
		// With no located city name there is nothing to offer, so no dialog is shown.
		if (StaticValue.getCity() == null || StaticValue.getCity().equals("")) {
			
		} else {
			/* 弹出Dialog */
			showDialog();
			
		}
		
	}
	
	private void showDialog() {
		Dialog alertDialog = new AlertDialog.Builder(getActivity())
				.setMessage("系统定位您在" + StaticValue.getCity() + " ，是否切换?")
				.setPositiveButton("切换", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// A guest still gets the switch, but the login or supplier popup is shown
						// over the list as well.
						if (!MyApplication.getInstance().isLogin) {
							showMenuDialog();
						}
						ProjectInfo p = new ProjectInfo();
						p.cityCode = StaticValue.getCityCode();
						// Saves the located coordinates as the chosen position before the cache is
						// cleared and the list is reloaded for the new city.
						baseShareference.setChooseLantitude(String
								.valueOf(StaticValue.getLatitude()));
						baseShareference.setChooseLongtitude(String
								.valueOf(StaticValue.getLongitude()));
						deleteCacheData();
						changeCityloadProjectList(p);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				}).create();
		alertDialog.show();
		
	}
	
	/**
	 * Saves the located city as the current city, then requests page 0 of 10 using the saved key,
	 * stage and type filters; on a non-empty reply the list is rebuilt and pageIndex is
	 * incremented.
	 */
	private void changeCityloadProjectList(ProjectInfo projectInfo) {
		baseShareference.setCurrentCityAndCityId(StaticValue.getCity(),
				StaticValue.getCityCode());
		if (projectInfo == null) {
			projectInfo = new ProjectInfo();
		}
		final String projectSearchKey = baseShareference.getProjectSearchKey();
		if (!TextUtils.isEmpty(projectSearchKey)) {
			projectInfo.key = projectSearchKey;
		}
		final String stageString = baseShareference.getStageString();
		if (!TextUtils.isEmpty(stageString)) {
			projectInfo.stageString = stageString;
		}
		final String typeString = baseShareference.getTypeString();
		if (!TextUtils.isEmpty(typeString)) {
			projectInfo.typeString = typeString;
		}
		String currentLoctionCityCode = StaticValue.getCityCode();// 获取定位的城市城市id
		
		projectInfo.cityCode = currentLoctionCityCode;
		projectInfo.pageIndex = 0;
		projectInfo.pageSize = 10;
		
		new BaseAsyncTask(getActivity(), new OnPostSuccessListener() {
			
			@Override
			public void onPostSuccess(int action, String result) {
				if (!TextUtils.isEmpty(result)) {
					DataUtil dataUtil = new DataUtil();
					projectResult = dataUtil.getData(result,
							ProjectResult.class);
					if (projectResult != null) {
						projects = projectResult.list;
						ConstantUtil.projectList = projects;
					}
					// Runs even when parsing gave null, in which case refreshDownLoad keeps the
					// previous list.
					pageIndex++;
					refreshDownLoad(projects);
				}
				
			}
			
		}, UriUtil.ProjectListAction).execute(projectInfo);
		
	}
	
	/**
	 * Builds the popup content from one of two layouts by login state: logged-in users get a
	 * service button and, if not a cooperative supplier, a different prompt; guests get a login
	 * button. Both have a tappable phone number handled by onClick.
	 */
	public void showMenuDialog() {
		if (MyApplication.getInstance().isLogin) {
			mView = View.inflate(getActivity(), R.layout.dialog_login_supplier,
					null);
			Button service = (Button) mView.findViewById(R.id.btn_service);
			service.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),serviceDesActivity.class);
							getActivity().startActivity(intent);
							menuWindow.dismiss();
						}
					});
			TextView tv_point_out = (TextView) mView.findViewById(R.id.tv_opoint_out);
			if (!MyApplication.getInstance().getUser_2().cooperative) {
				tv_point_out.setText("亲，您现在还不是合作供应商，成为星河科技合作供应商，可免费获取更多工程信息。");
			}
			mView.findViewById(R.id.tv_warm_phoneNumber).setOnClickListener(
					this);
			TextView tv_service = (TextView)mView.findViewById(R.id.tv_service);
			tv_service.setText(Html.fromHtml("或微信关注公众号“"+"<font color=\"#fe8649\">星河资讯</font>"+"”咨询。"));
							
		} else {
			mView = View.inflate(getActivity(), R.layout.dialog_login_warm,
					null);
			mView.findViewById(R.id.tv_warm_phoneNumber).setOnClickListener(
					this);
			mView.findViewById(R.id.bt_login_warm).setOnClickListener(this);
			TextView tv_point_out = (TextView) mView.findViewById(R.id.tv_opoint_out);
			TextView tv_service = (TextView)mView.findViewById(R.id.unlogin_tips);
			tv_service.setText(Html.fromHtml("或微信关注公众号“"+"<font color=\"#fe8649\">星河资讯</font>"+"”咨询。"));
			tv_point_out.setText("亲，成为星河科技合作供应商，免费获取更多工程信息。");
			
		}
		menuWindow = new SelectPopupWindow(getActivity(), mView);
		// The popup is anchored to the list and shown at the bottom centre of the window.
		menuWindow.showAtLocation(
				(View) view.findViewById(R.id.lv_project_info_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);
		
		// A touch released above the top of the ll_login_warm panel, that is on the dimmed area,
		// dismisses the popup; returning true consumes every touch so nothing reaches the views
		// behind.
		mView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int height = mView.findViewById(R.id.ll_login_warm)
								.getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								menuWindow.dismiss();
							}
						}
						return true;
					}
				});
		
	}
	
	/**
	 * Returns true only when both the located city name and the saved current city are non-empty
	 * and equal; any null or empty value counts as a different city.
	 */
	private boolean isCurrentcity() {
		judgeBaseShareNull();
		String city = StaticValue.getCity();
		String cacheCity = baseShareference.getCurrentCity();
		if (city == null || cacheCity == null || city.equals("")
				|| cacheCity.equals("")) {
			return false;
		} else {
			if (StaticValue.getCity().equals(baseShareference.getCurrentCity())) {
				return true;
			} else {
				return false;
			}
			
		}
		
	}
	/**
	 * Creates the preferences helper lazily, because the city checks can run through paths where
	 * it has not been set yet.
	 */
	private void judgeBaseShareNull() {
		if (baseShareference == null) {
			baseShareference = new BaseShareference(getActivity());
			
		}
	}
	/**
	 * Always installs a new adapter for a non-null list, unlike viewFillData which reuses the
	 * existing one; a null list leaves the view untouched.
	 */
	public void refreshDownLoad(List<Project> list) {
		if (list != null) {
			projects = list;
			ConstantUtil.projectList = projects;
			mAdapter = new CurrentUpdateAdapter(getActivity(), projects);
			projectInfoList.setAdapter(mAdapter);
		}
	}
	private SlipRelativeLayout slip;
	private LinearLayout ll_item_container;
	private RelativeLayout ll_project_delete;
	private void setListener() {
		projectInfoList.setLongClickable(true);// 设置listview项长按事件
		
		
		// Both delete controls hide the header container and clear the shared show-header flag for
		// later screens.
		ll_project_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConstantUtil.isShowHeader = false;
				ll_item_container.setVisibility(View.GONE);
			}
		});
		
		
		//delete pos project info
		iv_project_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConstantUtil.isShowHeader = false;
				ll_item_container.setVisibility(View.GONE);
				
			}
		});
		//go_feedback
		fl_go_feedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the web view screen with a fixed feedback URL passed in the
				// Key_activity_Url extra.
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				String newstring = "http://app-sj.example/sj_back/share?user_id=39";
				intent.putExtra("Key_activity_Url", newstring);
				startActivity(intent);
			}
		});
		
		// listViewItemClick

		projectInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guests cannot open details; they get the login popup instead.
				if (!MyApplication.getInstance().isLogin) {
					showMenuDialog();
				} else {
					// 清空附近项目经纬度值
					StaticValue.nearProjectIntroduceListLantitudeDouble = 0.0;
					StaticValue.nearProjectIntroduceListLongtitudeDouble = 0.0;
					Bundle bundle = new Bundle();
					// List positions are offset by two against projects, so position 2 maps to
					// projects index 0; a non-null favourite value marks the project as collected.
					if (projects.get(position - 2).getIsFavorite() != null) {
						bundle.putBoolean("iscollectEnjoy", true);
						
					} else {
						bundle.putBoolean("iscollectEnjoy", false);
					}
					bundle.putInt("pid", projects.get(position - 2).getPid());
					bundle.putString("projectNumber",
							projects.get(position - 2).getProjectNumber());
					bundle.putString("projectName",
							projects.get(position - 2).getViewName());
					// The project number, name and id are also written to preferences so other
					// screens can read the current project without the intent extras.
					baseShareference.setCurrentProjectNumber(projects
							.get(position - 2).getProjectNumber() + "");
					baseShareference.setCurrentProjectName(projects.get(
							position - 2).getViewName()
							+ "");
					baseShareference.setCurrentProjectId(projects
							.get(position - 2).getPid() + "");
					
					Double lantitude = projects.get(position - 2)
							.getProjectLatitude();
					Double longtitude = projects.get(position - 2)
							.getProjectLongitude();
					bundle.putDouble("lantitude", lantitude);
					bundle.putDouble("longtitude", longtitude);
					clickPosition = position - 2;
					if (MyApplication.getInstance().isLogin) {
						
						// Marks the row as visited so the adapter can show it differently, and
						// records the position and return flag that onResume uses to restore the
						// scroll.
						projects.get(position - 2).isClick = true;
						mAdapter.notifyDataSetChanged();
						baseShareference.setCurrentPostion(clickPosition);
						baseShareference.setInterProInfo(true);
						Intent intent = new Intent(getActivity(),
								ProjectInfoActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						baseShareference.setShowInfo(false);
					} else {
						showMenuDialog();
					}
					// Saved so loadData can restore the viewport when the shared list is reused
					// instead of fetched.
					ConstantUtil.FIRST_VISIBILTY_POSITION = projectInfoList
							.getFirstVisiblePosition();
					
				}
				
			}
		});
		// 滚动监听
		projectInfoList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case SCROLL_STATE_IDLE: // 停止
						// When scrolling stops the back-to-top button is shown, unless the list is
						// back at its first row, where it is hidden again.
						scrollFlag = false;
						((HomeActivity) getActivity()).showUp();
						if (projectInfoList.getFirstVisiblePosition() == 0) {
							((HomeActivity) getActivity()).hiddleUp();// 第一条隐藏
							
						}
						break;
					case SCROLL_STATE_TOUCH_SCROLL: // 触摸滚动
						scrollFlag = true;
						((HomeActivity) getActivity()).hiddleUp();
						((HomeActivity) getActivity()).iv_back_top.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									setListViewPos(0);
								}
							});
						break;
					case SCROLL_STATE_FLING: // 惯性滚动
						scrollFlag = false;
						break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				if (scrollFlag) {
					// Compares with the first row seen on the last drag callback: moving from row
					// 3 to 5 hides the nearby-map button, moving from 5 to 4 shows it, and an
					// equal value changes nothing.
					if (firstVisibleItem > lastVisibleItemPosition) {
						// 向上滑动，隐藏地图按钮
						((HomeActivity) getActivity()).hiddleNearMap();
					} else if (firstVisibleItem < lastVisibleItemPosition) {
						
						// 显示地图按钮
						((HomeActivity) getActivity()).showNearMap();
						
					}
					lastVisibleItemPosition = firstVisibleItem;
					
				}
			}
		});
		
		((HomeActivity) getActivity()).iv_back_top
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setListViewPos(0);
					}
				});
		
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						
						// A pull that arrives while another is still loading is closed immediately
						// without a new request.
						if (!isRefreshing) {
							isRefreshing = true;
						} else {
							pullToRefreshListView.onRefreshComplete();
							return;
						}
						// Pulling up from the bottom loads the next page; pulling down from the
						// top reloads the first page.
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							refresh(true);
						} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							
							refresh(false);
						}
						
					}
					
				});
		
	}
	
	private void refresh(Boolean isNextPage) {
		
		// Guests get no network request: the current list is redrawn, the refresh indicator is
		// closed and the login popup is shown.
		if (!MyApplication.getInstance().isLogin) {
			isRefreshing = false;
			viewFillData();
			// Closes the indicator from a later main-thread callback instead of inside the
			// onRefresh callback itself.
			new FinishRefresh().execute();
			showMenuDialog();
			
		} else {
			ProjectInfo projectInfo;
			if (!isNextPage) {
				projectInfo = new ProjectInfo();
				projectInfo.accessToken = MyApplication.getInstance().access_token;
				// A top refresh drops the search key and the stage and type filters and asks for
				// page 1.
				projectInfo.key = "";
				projectInfo.stageString = "";
				projectInfo.typeString = "";
				projectInfo.pageIndex = 1;
				projectInfo.pageSize = pageSize;
				
				String currentLoctionCityCode = StaticValue.getCityCode();// 获取定位的城市城市id
				// On the very first load, a non-empty located city is used and saved as the
				// current city; afterwards the saved city id is used, with an empty or 111111 id
				// sent as an empty city code.
				if (!TextUtils.isEmpty(currentLoctionCityCode)
						&& baseShareference.getIsFristLoadingData()) {
					projectInfo.cityCode = currentLoctionCityCode;
					baseShareference.setIsFristLoadingData(false);
					baseShareference.setCurrentCityAndCityId(
							StaticValue.getCity(), StaticValue.getCityCode());
				} else {
					final String currentCityId = baseShareference
							.getCurrentCityId();
					if (!TextUtils.isEmpty(currentCityId)) {
						projectInfo.cityCode = currentCityId;
					} else {
						projectInfo.cityCode = "";
					}
					if ("111111".equals(currentCityId)) {
						projectInfo.cityCode = "";
					}
				}
				
				new BaseCommonAsyncTask(getActivity(),
						new OnCommonPostSuccessListener() {
							
							@Override
							public void onPostSuccess(int action,
									JsonResult result) {
								// Action 0 only stops the spinner; any other action parses the
								// response.
								if (action == 0) {
									isRefreshing = false;
									pullToRefreshListView.onRefreshComplete();
								} else {
									projectResultBase = (ProjectResultBase) result.data;
									if (projectResultBase != null) {
										if ("true".equals(result.success)) {
											if (projectResultBase != null
													&& projectResultBase.appData != null
													
													&& projectResultBase.appData
															.size() > 0) {
												
												List<Project> moreProject = projectResultBase.appData;
												projects = moreProject;
												ConstantUtil.projectList = projects;
												// Page 1 has just been loaded, so the next bottom
												// pull asks for page 2. An empty page leaves the old
												// list and pageIndex as they were.
												pageIndex = 2;
												viewFillData();
												
											}
											
										} else {
											// When the response reports failure, the server's
											// content message is shown as a short toast.
											Toast.makeText(getActivity(),
													projectResultBase.content, 0)
													.show();
										}
									}
									
									isRefreshing = false;

									pullToRefreshListView.onRefreshComplete();

								}
							}
							
						}, UriUtil.ProjectListAction, ProjectResultBase.class)
						.execute(projectInfo);
			} else if (isNextPage) {
				projectInfo = new ProjectInfo();
				projectInfo.accessToken = MyApplication.getInstance().access_token;
				projectInfo.key = "";
				projectInfo.stageString = "";
				projectInfo.typeString = "";
				final String currentCityId = baseShareference
						.getCurrentCityId();
				if (!TextUtils.isEmpty(currentCityId)) {
					projectInfo.cityCode = currentCityId;
				} else {
					projectInfo.cityCode = "";
				}
				if ("111111".equals(currentCityId)) {
					projectInfo.cityCode = "";
				}
				
				// Asks for the page recorded after the previous load, using the same city rules as
				// a top refresh but without the first-load branch.
				projectInfo.pageIndex = pageIndex;
				projectInfo.pageSize = pageSize;
				new BaseCommonAsyncTask(getActivity(),
						new OnCommonPostSuccessListener() {
							
							@Override
							public void onPostSuccess(int action,
									JsonResult result) {
								if (action == 0) {
									isRefreshing = false;
									pullToRefreshListView.onRefreshComplete();
								} else {
									projectResultBase = (ProjectResultBase) result.data;
									if (projectResultBase != null) {
										if ("true".equals(result.success)) {
											if (projectResultBase != null
													&& projectResultBase.appData != null
													
													&& projectResultBase.appData
															.size() > 0) {
												List<Project> proPRB = projectResultBase.appData;
												
												// New rows are appended to the existing list; when
												// none is held yet, the page becomes the list.
												if (projects != null) {
													projects.addAll(proPRB);
												} else {
													projects = proPRB;
												}
												pageIndex++;
												// The disk cache is replaced with this page's
												// response only when deleting the old cache file
												// succeeded, so the cache holds the latest page
												// rather than the whole list.
												boolean delete = FileUtil
														.deleteCache(
																FileUtil.getCachePath(),
																UriUtil.getUriBase());
												
												if (delete) {
													FileUtil.writeObj(
															projectResultBase,
															FileUtil.getCachePath(),
															UriUtil.getUriBase());
												}
												
												viewFillData();
												
											} else {
												// A successful but empty page means the end of the
												// list, and a short no-more toast is shown.
												Toast.makeText(
														getActivity(),
														R.string.no_more, 0)
														.show();
											}
											
										} else {
											Toast.makeText(getActivity(),
													projectResultBase.content, 0)
													.show();
										}
									}
									isRefreshing = false;
									pullToRefreshListView.onRefreshComplete();
								}
							}
							
						}, UriUtil.ProjectListAction, ProjectResultBase.class)
						.execute(projectInfo);
				
			}
		}
		
	}
	
	
	/**
	 * Smooth scrolling needs API level 8 or higher; older devices jump straight to the row.
	 */
	private void setListViewPos(int pos) {
		if (Build.VERSION.SDK_INT >= 8) {
			projectInfoList.smoothScrollToPosition(pos);
		} else {
			projectInfoList.setSelection(pos);
		}
	}
	/**
	 * Performs no background work; it only exists so onRefreshComplete runs in onPostExecute on
	 * the main thread after onRefresh has returned.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			pullToRefreshListView.onRefreshComplete();
		}
	}
	
	private View headerView;
	private LinearLayout ll_gone;
	private ImageView iv_project_delete;
	private FrameLayout fl_go_feedback;
	
	/**
	 * Inflates the fragment layout, takes the inner ListView from the pull-to-refresh wrapper and
	 * adds the header row, whose container starts hidden whatever ConstantUtil.isShowHeader holds.
	 */
	private View initView(LayoutInflater inflater ) {
		view = inflater.inflate(R.layout.project_list_fragment_copy, null);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_project_info_list);
		projectInfoList = pullToRefreshListView.getRefreshableView();
		headerView = View.inflate(getActivity(), R.layout.project_frist_item, null);
		ll_item_container = (LinearLayout) headerView.findViewById(R.id.ll_item_container);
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
		// BOTH lets the user pull from either end, and the refresh listener tells them apart by
		// getCurrentMode.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setVerticalScrollBarEnabled(false);
		// Created here because onActivityCreated and onResume both read preferences before any
		// lazy creation would run.
		baseShareference = new BaseShareference(getActivity());
		ll_gone = (LinearLayout) headerView.findViewById(R.id.ll_gone);
		ll_project_delete = (RelativeLayout)headerView.findViewById(R.id.ll_project_delete);
		fl_go_feedback = (FrameLayout) headerView.findViewById(R.id.fl_go_feedback);
		iv_project_delete = (ImageView)headerView.findViewById(R.id.iv_project_delete);
		return view;
		
	}
	
	/**
	 * Removes the cached project result stored under the base URI key, so later cache reads find
	 * nothing until the next write.
	 */
	private void deleteCacheData() {
		FileUtil.deleteCache(FileUtil.getCachePath(), UriUtil.getUriBase());
	}
	/*
	 * 获取项目列表
	 */
	private void loadProjectList(ProjectInfo projectInfo) {
		if (projectInfo == null) {
			projectInfo = new ProjectInfo();
		}
		if (MyApplication.getInstance().access_token == null) {
			projectInfo.accessToken = "";
		} else {
			projectInfo.accessToken = MyApplication.getInstance().access_token;
		}
		projectInfo.key = "";
		projectInfo.stageString = "";
		projectInfo.typeString = "";
		projectInfo.pageIndex = 1;
		projectInfo.pageSize = pageSize;
		
		String currentLoctionCityCode = StaticValue.getCityCode();// 获取定位的城市城市id
		// 先判断是否是第一次加载项目信息
		if (!TextUtils.isEmpty(currentLoctionCityCode)
				&& baseShareference.getIsFristLoadingData()) {
			projectInfo.cityCode = currentLoctionCityCode;
			baseShareference.setCurrentCityAndCityId(
					StaticValue.getCity(), StaticValue.getCityCode());
			baseShareference.setIsFristLoadingData(false);
		} else {
			final String currentCityId = baseShareference
					.getCurrentCityId();
			if (!TextUtils.isEmpty(currentCityId)) {
				projectInfo.cityCode = currentCityId;
			}
			if ("111111".equals(currentCityId)) {
				projectInfo.cityCode = "";
			}
		
		}
		
		new BaseCommonAsyncTask(getActivity(),
				new OnCommonPostSuccessListener() {
					
					@Override
					public void onPostSuccess(int action, JsonResult result) {
						if (action != 0) {
							
							projectResultBase = (ProjectResultBase) result.data;
							
							if (projectResultBase != null) {
								if ("true".equals(result.success)) {
									// The result is written to the cache only when this load did
									// not come from city selection.
									if (!MyApplication.isFromCity) {
										FileUtil.writeObj(projectResult,
												FileUtil.getCachePath(),
												UriUtil.getUriBaseNew());
									}
									if (projectResultBase != null
											&& projectResultBase.appData != null
											
											&& (projectResultBase.appData
													.size() > 0)) {
										// The next page is derived from the server's current page:
										// currentPage "1" gives pageIndex 2, and a missing
										// pageUtil counts as page 1, also giving 2.
										ProjectListDetail pld = projectResultBase.pageUtil; 
										pageIndex = pld == null ?  1 : Integer.valueOf(pld.currentPage);
										pageIndex++;
										fillView(projectResultBase);
										pullToRefreshListView
												.setVisibility(View.VISIBLE);
									} else {
										// A successful but empty first page hides the whole
										// pull-to-refresh list.
										pullToRefreshListView
												.setVisibility(View.GONE);
										
									}
									
								} else {
									Toast.makeText(getActivity(),
											projectResultBase.content, 0).show();
								}
							}
							
						}
					}
					
				}, UriUtil.ProjectListAction, ProjectResultBase.class)
				.execute(projectInfo);
		
	}
	
	/**
	 * Takes projects from appData, shares them through ConstantUtil and rebuilds the adapter; a
	 * null result rebuilds it from the current list.
	 */
	private void fillView(ProjectResultBase projectResultBase) {
		if (projectResultBase != null) {
			projects = projectResultBase.appData;
			ConstantUtil.projectList = projects;
		}
		refreshDownLoad(projects);
	}
	/**
	 * Same as the other overload, but reads the list field of a ProjectResult.
	 */
	private void fillView(ProjectResult projectResult) {
		if (projectResult != null) {
			projects = projectResult.list;
			ConstantUtil.projectList = projects;
		}
		refreshDownLoad(projects);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Dials the number shown in the popup's phone text; menuWindow is set here because
			// both views only exist inside a popup built by showMenuDialog.
			case R.id.tv_warm_phoneNumber:
				String phone = ((TextView) v).getText().toString().trim();
				PromptManager.showCallPhone(getActivity(), phone);
				menuWindow.dismiss();
				break;
			case R.id.bt_login_warm:
				// Opens the login and registration screen and closes the popup.
				Intent intent = new Intent(getActivity(), UserLoginRegistActivity.class);
				startActivity(intent);
				menuWindow.dismiss();
				break;
		}
		
	}
	
}
