/*
 * Shows a paged list of projects matching a keyword, a project type or a project stage, and lets
 * the user narrow it by city, type or stage through drop-down popups. The active filters live in
 * BaseShareference: searcheResultList seeds them from the tag, the popups overwrite them, and then
 * Http reloads page one with all of them. Pull-to-refresh calls refresh, which rereads the same
 * stored filters, reloads page one or appends the next page, and feeds the shared
 * ConstantUtil.projectList into a CurrentUpdateAdapter. The city popup loads and sorts a
 * province/city XML in the background, builds a letter index, and shows the chosen letter in a
 * floating overlay window that onDestroyView removes.
 */
package com.zalbevik.gcsupplier.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.adapter.CurrentUpdateAdapter;
import com.zalbevik.gcsupplier.base.BaseFragment;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.LookProjectType;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectInfo;
import com.zalbevik.gcsupplier.beans.ProjectListDetail;
import com.zalbevik.gcsupplier.beans.ProjectResult;
import com.zalbevik.gcsupplier.beans.ProjectResultBase;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.PromptManager;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.util.XmlUtil;
import com.zalbevik.gcsupplier.widget.MyLetterListView;
import com.zalbevik.gcsupplier.widget.MyLetterListView.OnTouchingLetterChangedListener;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeSearcheResultFragment extends BaseFragment {
	private LinearLayout rl_select_look;
	private PullToRefreshListView lv_home_project_result_list;
	private ListView searcheList;
	private TextView tv_home_search;// 搜索没有数据返回数据
	private ImageView iv_info_goback;// 返回按钮

	private String searchContent;// 从搜索框传过来的搜索字符串

	private Map<String, String> abbreviation;// 项目类别名称与类别编号的对应关系
	private Map<String, String> stageMap;// 项目阶段,用于首页筛选查询

	private LookProjectListFragment fragment;
	private ProjectResult projectResult;
	private String tag;// 标示
	private SelectPopupWindow menuWindow;// 登录提示框

	/**
	 * Projects currently shown. The row click handler indexes into it, and refresh appends next
	 * pages to it or, once it is set to null, replaces it.
	 */
	private List<Project> mProjects;
	private ProjectResultBase projectResultBase;

	/**
	 * Next page to request on pull-up. Each successful load sets it to the server's currentPage
	 * plus one.
	 */
	private int pageIndex;
	private int pageSize = 10;

	/**
	 * Set while a pull-to-refresh request is in flight, so a second pull completes at once instead
	 * of sending an overlapping request.
	 */
	private Boolean isRefreshing = false;

	private List<LookProjectType> typeList;// 选择类别列表
	private List<LookProjectType> stageList;// 选择阶段列表

	private LinearLayout tv_select_province_city;// 省市
	private TextView tv_select_province_city_tv;
	private ImageView iv_select_province_city;
	private int screentHeight;// 屏幕高度
	private int screentWidth;// 屏幕宽度

	/**
	 * Icons for the type and stage rows, in row order. Row 0 of each popup is the "all" row and
	 * has no icon, so row n uses index n - 1.
	 */
	private int[] typeDrawables;// 类型图片
	private int[] stageDrawables;// 阶段图

	private LinearLayout tv_select_type;// 类别
	private TextView tv_select_type_tv;
	private LinearLayout tv_select_stage;// 阶段
	private TextView tv_select_stage_tv;
	private ImageView iv_select_type;
	private ImageView iv_select_stage;

	private LookCurrentCityMapFragment ccmfragment;// 当前城市附近项目

	private ListView mCityLit;
	private List<CityInfoProvince> proviceList;// 城市的总数据

	private ListAdapter adapter;// 城市列表适配器
	/**
	 * Maps each NameSort group key to the row index of the first city in that group. ListAdapter
	 * rebuilds it for every new city list.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/** 弹出的悬浮对话框,用于显示所选字母 */
	private View overlay;
	/** 对话框文本显示的内容,通过setText(s)设置现实内容 */
	private TextView letters;

	/** 用于隐藏悬浮对话框 */
	private OverlayThread overlayThread;

	/**
	 * Has one slot per city row, but only the first row of each NameSort group holds its key; the
	 * other slots stay null.
	 */
	private String[] sections;// 手指选择字母时显示对应的选择

	private Handler handler;

	private PopupWindow popuWindowMapCity;// 省市窗口
	private CurrentUpdateAdapter mAdapter;// 更新项目列表适配器
	/**
	 * Holds the city code Http last sent, after the 111111 rule and the fallbacks were applied.
	 */
	private String cityCode = "";

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater
				.inflate(R.layout.home_project_list_result_fragment, null);
		// The refreshable view is the plain ListView inside the pull-to-refresh wrapper; adapters
		// and row clicks are attached to it, not to the wrapper.
		lv_home_project_result_list = (PullToRefreshListView) view
				.findViewById(R.id.lv_home_project_result_list);
		searcheList = lv_home_project_result_list.getRefreshableView();

		tv_home_search = (TextView) view.findViewById(R.id.tv_home_search);
		tv_home_search.setText(Html.fromHtml(getResources().getString(
				R.string.tv_home_search)));
		// BOTH allows pulling down to reload page one and pulling up to load the next page;
		// onRefresh tells them apart by the current mode.
		lv_home_project_result_list.setMode(Mode.BOTH);

		tv_select_province_city = (LinearLayout) view
				.findViewById(R.id.tv_select_province_city);
		tv_select_type = (LinearLayout) view.findViewById(R.id.tv_select_type);
		tv_select_stage = (LinearLayout) view
				.findViewById(R.id.tv_select_stage);
		// 省市
		tv_select_province_city_tv = (TextView) view
				.findViewById(R.id.tv_select_province_city_tv);
		tv_select_province_city_tv.setText(StaticValue.getCity());
		tv_select_type_tv = (TextView) view
				.findViewById(R.id.tv_select_type_tv);
		tv_select_stage_tv = (TextView) view
				.findViewById(R.id.tv_select_stage_tv);

		iv_select_province_city = (ImageView) view
				.findViewById(R.id.iv_select_province_city);
		iv_select_type = (ImageView) view.findViewById(R.id.iv_select_type);
		iv_select_stage = (ImageView) view.findViewById(R.id.iv_select_stage);

		fragment = new LookProjectListFragment();
		// Screen size is cached once here and used for the popup widths and for the full-screen
		// city popup.
		Display manager = getActivity().getWindowManager().getDefaultDisplay();
		screentHeight = manager.getHeight();
		screentWidth = manager.getWidth();
		initSelectData();
		initSelectStageData();
		// Clears the stored type and stage filters and resets the city to the current one each
		// time the view is built, so filters from an earlier visit do not carry into this search.
		baseShareference = new BaseShareference(getActivity());
		baseShareference.setLookTypeString("");
		baseShareference.setLookStageString("");
		baseShareference.setLookCityCode(StaticValue.getCityCode());
		return view;
	}

	/**
	 * 初始化选择类别数据
	 */
	private void initSelectData() {
		typeDrawables = new int[] { R.drawable.search_home,
				R.drawable.search_house, R.drawable.search_hospital,
				R.drawable.search_building, R.drawable.search_hospital,
				R.drawable.search_factory, R.drawable.search_market,
				R.drawable.search_amusement, R.drawable.search_base,
				R.drawable.search_traffic, R.drawable.search_education,
				R.drawable.search_display, R.drawable.search_law,
				R.drawable.search_gas, R.drawable.search_public,
				R.drawable.search_farm, R.drawable.search_newpart, };
		// Parses the type XML off the main thread. typeList stays null until onPostExecute runs;
		// if the dropdown opens before that, it shows no adapter.
		new AsyncTask<Void, Void, List<LookProjectType>>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected List<LookProjectType> doInBackground(Void... params) {
				List<LookProjectType> projectTypeList = XmlUtil
						.parsorProjectTypeXml(getActivity(), R.xml.type);
				return projectTypeList;
			}

			@Override
			protected void onPostExecute(List<LookProjectType> type) {
				typeList = type;
			}
		}.execute();
	}

	private void initSelectStageData() {
		// Stage icons follow the same rule: stage row n uses stageDrawables[n - 1].
		stageDrawables = new int[] { R.drawable.search_part_think,
				R.drawable.search_part_design, R.drawable.search_part_word,
				R.drawable.search_part_doing, R.drawable.search_part_decision,
				R.drawable.search_part_shot, R.drawable.search_part_building,
				R.drawable.search_part_decorate,
				R.drawable.search_part_subpackage, R.drawable.search_part_done,
				R.drawable.search_part_others };
		new AsyncTask<Void, Void, List<LookProjectType>>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected List<LookProjectType> doInBackground(Void... params) {
				List<LookProjectType> projectStageList = XmlUtil
						.parsorProjectTypeXml(getActivity(), R.xml.stage);
				return projectStageList;
			}

			@Override
			protected void onPostExecute(List<LookProjectType> type) {
				stageList = type;
			}
		}.execute();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Translates the type name passed in with tag "1" into the type id the server expects. For
		// example, "医疗" is sent as "3".
		abbreviation = new HashMap<String, String>();
		abbreviation.put("住宅", "12");
		abbreviation.put("社区", "1");
		abbreviation.put("酒店", "2");
		abbreviation.put("办公楼", "10");
		abbreviation.put("医疗", "3");
		abbreviation.put("工业", "4");
		abbreviation.put("零售", "14");
		abbreviation.put("文娱康乐", "6");
		abbreviation.put("基础建设", "5");
		abbreviation.put("交通运输", "13");
		abbreviation.put("教育科研", "7");
		abbreviation.put("展览", "8");
		abbreviation.put("司法", "9");
		abbreviation.put("石油燃气", "11");
		abbreviation.put("公园设施", "15");
		abbreviation.put("农牧业", "101");
		abbreviation.put("新区开发", "137");

		// Translates a stage name passed in with tag "2" into its stage code. One entry carries
		// two comma-joined codes.
		stageMap = new HashMap<String, String>();
		stageMap.put("构思", "GS");
		stageMap.put("设计", "SJ");
		stageMap.put("文件草议", "WJCY");
		stageMap.put("施工招标", "SGZB");
		stageMap.put("截标后", "JBH");
		stageMap.put("中标/施工", "SGDWZB,ZTSG");
		stageMap.put("内外装修", "SNZX");
		stageMap.put("工程分包", "GCFB");
		// The first load runs here with the text and tag set through setContent and setTag. Both
		// must be set before the fragment creates its data.
		searcheResultList(searchContent, tag);
	}

	public void setContent(String searchContent) {

		this.searchContent = searchContent;// 传入要检索的内容
	}

	public void setTag(String tag) {// 1是项目类别，2是项目阶段，其他为搜索。

		this.tag = tag;
	}

	/**
	 * Sends the first-page request for the incoming search. It uses baseShareference and the label
	 * views created in initView, plus the maps filled in initData.
	 */
	public void searcheResultList(String searchKey, String tag) {
		ProjectInfo projectInfo = new ProjectInfo();
		projectInfo.accessToken = MyApplication.getInstance().access_token;
		projectInfo.pageIndex = 1;
		projectInfo.pageSize = 10;
		// A type or stage search also stores its code in the preferences and updates the header
		// label, so later refreshes and Http keep the same filter.
		if ("1".equals(tag)) {// 类别
			projectInfo.projectType = abbreviation.get(searchKey);
			baseShareference.setLookTypeString(projectInfo.projectType);
			tv_select_type_tv.setText(searchKey);
			projectInfo.keyWords = "";
			projectInfo.cityCode = baseShareference.getLookCityCode();
		} else if ("2".equals(tag)) {// 阶段
			projectInfo.projectStage = stageMap.get(searchKey);
			baseShareference.setLookStageString(projectInfo.projectStage);
			tv_select_stage_tv.setText(searchKey);
			projectInfo.keyWords = "";
			projectInfo.cityCode = baseShareference.getLookCityCode();
		} else {// 默认搜索或者关键词\搜索，点击搜索触发搜索。
			// In the keyword branch, searchKey must be non-null. "%" characters are stripped
			// before the keyword is sent.
			projectInfo.keyWords = searchKey.replace("%", "");
			projectInfo.cityCode = baseShareference.getLookCityCode();
		}
		// The callback has three cases. It does nothing for action 0. It shows the empty-result
		// text when no data object came back. It toasts the server's content when success is not
		// "true". Otherwise it hides the hint and shows the projects.
		new BaseCommonAsyncTask(getActivity(),
				new OnCommonPostSuccessListener() {

					@Override
					public void onPostSuccess(int action,
							JsonResult result) {
						if (action == 0) {
							;
						} else {
							projectResultBase = (ProjectResultBase) result.data;
							if (projectResultBase != null) {
								if ("true".equals(result.success)) {
									if (projectResultBase != null
											&& projectResultBase.appData != null
											&& projectResultBase.appData.size() > 0) {
										tv_home_search.setVisibility(View.GONE);
										mProjects = projectResultBase.appData;
										ProjectListDetail pld = projectResultBase.pageUtil;
										// A missing pageUtil counts as page 1. For example,
										// currentPage "1" leaves pageIndex at 2, so the first
										// pull-up asks for page 2.
										pageIndex = Integer
												.valueOf(pld == null ? "1"
														: pld.currentPage);
										pageIndex++;
										fillView2(mProjects);
									} else {
										Toast.makeText(
												getActivity(),
												"没查到数据哦，换一个关键字试试!",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(getActivity(),
											projectResultBase.content,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								tv_home_search.setVisibility(View.VISIBLE);
							}

						}
					}
				}, 342, ProjectResultBase.class)
				.execute(projectInfo);
	}

	/**
	 * Used by refresh. It publishes the list through ConstantUtil.projectList and only notifies an
	 * existing adapter, so the list keeps its scroll position when a page is appended.
	 */
	protected void fillView(List<Project> projectList) {
		ConstantUtil.projectList = projectList;
		if (mAdapter != null) {
			mAdapter.setProjects(ConstantUtil.projectList);
			mAdapter.notifyDataSetChanged();
		} else if (ConstantUtil.projectList != null) {
			mAdapter = new CurrentUpdateAdapter(getActivity(),
					ConstantUtil.projectList);
			searcheList.setAdapter(mAdapter);
		}
	}

	/**
	 * Used for fresh searches. Unlike fillView, it sets the adapter again even when one already
	 * exists, which puts the list back at its top for the new results.
	 */
	protected void fillView2(List<Project> projectList) {
		ConstantUtil.projectList = projectList;
		if (mAdapter != null) {
			mAdapter.setProjects(ConstantUtil.projectList);
			searcheList.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		} else if (ConstantUtil.projectList != null) {
			mAdapter = new CurrentUpdateAdapter(getActivity(),
					ConstantUtil.projectList);
			searcheList.setAdapter(mAdapter);
		}
	}

	/*** 网络请求 **/
	public void Http() {
		// Reloads page one from the stored filters after a popup selection. It sends a keyword
		// only for tag "3".
		ProjectInfo projectInfo = new ProjectInfo();
		projectInfo.accessToken = MyApplication.getInstance().access_token;
		if (!"3".equals(tag)) {
			projectInfo.keyWords = "";// 所有请求，只要不是搜索的地方，keyword为空
		} else {
			projectInfo.keyWords = searchContent.replace("%", "");// 搜索地方才有keyword
		}
		String stageString = baseShareference.getLookStageString();
		// An empty stored stage or type is written back as "" so the preferences never hold a
		// missing value that refresh would later read.
		if (!TextUtils.isEmpty(stageString)) {
			projectInfo.projectStage = stageString;
		} else {
			projectInfo.projectStage = "";
			baseShareference.setLookStageString(projectInfo.projectStage);
		}
		String typeString = baseShareference.getLookTypeString();
		if (!TextUtils.isEmpty(typeString)) {
			projectInfo.projectType = typeString;
		} else {
			projectInfo.projectType = "";
			baseShareference.setLookTypeString(projectInfo.projectType);
		}

		// City choice falls back in order. The look-city code comes first, with 111111 sent as
		// empty. Next comes the current city id. Last, an empty code is sent.
		String currentCityId = baseShareference.getCurrentCityId();
		String lookCityId = baseShareference.getLookCityCode();
		if (!TextUtils.isEmpty(lookCityId)) {
			if ("111111".equals(lookCityId)) {
				projectInfo.cityCode = "";// 全城项目获取不到数据，需要把111111设置为空。
			} else {
				projectInfo.cityCode = lookCityId;
			}
		} else if (!TextUtils.isEmpty(currentCityId)) {
			projectInfo.cityCode = currentCityId;
		} else {
			projectInfo.cityCode = "";
		}
		cityCode = projectInfo.cityCode;
		// Always asks for page one; the callback then moves pageIndex past the page the server
		// reports.
		projectInfo.pageIndex = 1;
		projectInfo.pageSize = pageSize;
		new BaseCommonAsyncTask(getActivity(),
				new OnCommonPostSuccessListener() {

					@Override
					public void onPostSuccess(int action,
							JsonResult result) {
						if (action == 0) {
							;
						} else {
							projectResultBase = (ProjectResultBase) result.data;
							if (projectResultBase != null) {
								if ("true".equals(result.success)) {
									if (projectResultBase != null
											&& projectResultBase.appData != null
											&& projectResultBase.appData.size() > 0) {
										tv_home_search.setVisibility(View.GONE);
										// A non-empty result shows the list again, because an
										// earlier empty filter result may have hidden it.
										lv_home_project_result_list.setVisibility(View.VISIBLE);
										mProjects = projectResultBase.appData;
										ProjectListDetail pld = projectResultBase.pageUtil;
										pageIndex = Integer
												.valueOf(pld == null ? "1"
														: pld.currentPage);
										pageIndex++;
										fillView2(mProjects);
									} else {
										Toast.makeText(getActivity(), "没数据哦!",
												Toast.LENGTH_SHORT).show();
										lv_home_project_result_list.setVisibility(View.GONE);
									}
								} else {
									Toast.makeText(getActivity(),
											projectResultBase.content,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								tv_home_search.setVisibility(View.VISIBLE);
							}
						}

					}
				}, 342, ProjectResultBase.class)
				.execute(projectInfo);
	}

	@Override
	protected void setListener() {
		tv_select_province_city.setOnClickListener(this);
		tv_select_type.setOnClickListener(this);
		tv_select_stage.setOnClickListener(this);
		lv_home_project_result_list
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// While a request is running, a new pull is ended at once. Otherwise the
						// pull direction picks between reloading page one and loading the next
						// page.
						if (!isRefreshing) {
							isRefreshing = true;
							if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
								refresh(false);
							} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
								refresh(true);
							}
						} else {
							lv_home_project_result_list.onRefreshComplete();
						}
					}
				});

		searcheList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears the nearby-project coordinates before opening details, so the detail
				// screen gets only the coordinates put in the bundle.
				StaticValue.nearProjectIntroduceListLantitudeDouble = 0.0;
				StaticValue.nearProjectIntroduceListLongtitudeDouble = 0.0;
				Bundle bundle = new Bundle();
				// The row position counts the header the pull-to-refresh list puts before the
				// data, so position - 1 indexes mProjects. A non-null favourite value marks the
				// project as collected.
				if (mProjects.get(position - 1).getIsFavorite() != null) {
					bundle.putBoolean("iscollectEnjoy", true);
				} else {
					bundle.putBoolean("iscollectEnjoy", false);
				}
				bundle.putInt("pid", mProjects.get(position - 1).getPid());
				bundle.putString("projectNumber",
						mProjects.get(position - 1).getProjectNumber());
				bundle.putString("projectName",
						mProjects.get(position - 1).getProjectName());

				// The chosen project's id, number and name are also stored in the preferences as
				// strings, alongside the bundle extras.
				baseShareference.setCurrentProjectId(mProjects.get(position - 1).getPid()+"");
				baseShareference.setCurrentProjectNumber(mProjects.get(position - 1).getProjectNumber()+"");
				baseShareference.setCurrentProjectName(mProjects.get(position - 1).getProjectName()+"");

				Double lantitude = mProjects.get(position - 1)
						.getProjectLatitude();
				Double longtitude = mProjects.get(position - 1)
						.getProjectLongitude();
				bundle.putDouble("lantitude", lantitude);
				bundle.putDouble("longtitude", longtitude);
				Intent intent = new Intent(getActivity(),
						ProjectInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				baseShareference.setShowInfo(false);
			}
		});
	}

	/**
	 * Serves both pull directions. A pull-down resets to page one and drops the current list so
	 * the response replaces it. A pull-up keeps both so the response is appended.
	 */
	protected void refresh(Boolean isNextPage) {
		if (!isNextPage) {
			pageIndex = 1;
			mProjects = null;
		}
		ProjectInfo projectInfo = new ProjectInfo();
		projectInfo.accessToken = MyApplication.getInstance().access_token;
		projectInfo.pageIndex = pageIndex;
		projectInfo.pageSize = 10;
		// Unlike Http and searcheResultList, this request also sends the search text as
		// projectName, whatever the tag.
		projectInfo.projectName = searchContent;
		if ("3".equals(tag)) {
			projectInfo.keyWords = searchContent.replace("%", "");
		} else {
			projectInfo.keyWords = "";
		}
		// When no look-city code is stored, cityCode is not assigned and keeps whatever
		// ProjectInfo holds.
		if (!TextUtils.isEmpty(baseShareference.getLookCityCode())) {
			if ("111111".equals(baseShareference.getLookCityCode())) {
				projectInfo.cityCode = "";
			} else {
				projectInfo.cityCode = baseShareference.getLookCityCode();
			}
		}

		// Type and stage come straight from the preferences, so a refresh keeps whatever the
		// popups or the initial search last stored.
		projectInfo.projectType = baseShareference.getLookTypeString();
		projectInfo.projectStage = baseShareference.getLookStageString();
		new BaseCommonAsyncTask(getActivity(),
				new OnCommonPostSuccessListener() {

					@Override
					public void onPostSuccess(int action,
							JsonResult result) {
						// The refreshing flag and the pull indicator are reset on both paths.
						// Without this, the next pull would be ended at once by the guard in
						// onRefresh.
						if (action == 0) {
							isRefreshing = false;
							lv_home_project_result_list.onRefreshComplete();
							
						} else {
							projectResultBase = (ProjectResultBase) result.data;
							if (projectResultBase != null) {
								if ("true".equals(result.success)) {
									if (projectResultBase != null
											&& projectResultBase.appData != null
											&& projectResultBase.appData.size() > 0) {
										ProjectListDetail pld = projectResultBase.pageUtil;
										// Appending only works on the page-two-onward path,
										// because a pull-down has already set mProjects to null.
										if (mProjects != null) {// 加载下一页时追加到已有数据后
											mProjects.addAll(projectResultBase.appData);
										} else {
											mProjects = projectResultBase.appData;
										}
										pageIndex = Integer
												.valueOf(pld == null ? "1"
														: pld.currentPage);
										pageIndex++;
										fillView(mProjects);
									} else {
										// The "no more" toast appears only when a list is already
										// showing, that is, when a pull-up found an empty page.
										if (mProjects != null) {
											Toast.makeText(getActivity(),
													R.string.no_more,
													Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									Toast.makeText(getActivity(),
											projectResultBase.content,
											Toast.LENGTH_SHORT).show();
								}
							}

							isRefreshing = false;
							lv_home_project_result_list.onRefreshComplete();
						}
					}
				}, UriUtil.ProjectListSearchAction, ProjectResultBase.class)
				.execute(projectInfo);
	}

	/** 再次登录提示窗体 */
	public void showMenuDialog() {
		// Builds the login-prompt popup. Its phone and login views route their clicks to onClick,
		// which dismisses the popup afterwards.
		View mView = View.inflate(getActivity(),
				R.layout.dialog_login_warm, null);
		mView.findViewById(R.id.tv_warm_phoneNumber).setOnClickListener(this);
		mView.findViewById(R.id.bt_login_warm).setOnClickListener(this);
		menuWindow = new SelectPopupWindow(getActivity(), mView);
		menuWindow.showAtLocation((View) mView.findViewById(R.id.fl_project_list),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// One handler serves the login prompt and the three filter headers. Each header opens its
		// popup and switches its label and arrow to the highlighted style, which the popup's
		// dismiss listener undoes.
		switch (v.getId()) {
		case R.id.tv_warm_phoneNumber:// 拨打客服
			String phone = ((TextView) v).getText().toString().trim();
			PromptManager.showCallPhone(getActivity(), phone);
			menuWindow.dismiss();
			break;
		case R.id.bt_login_warm:// 登录按钮
			Intent intent = new Intent(getActivity(),
					UserLoginRegistActivity.class);
			startActivity(intent);
			menuWindow.dismiss();
			break;
		case R.id.tv_select_province_city: // 选择省市
			provinceCityShowDialog();
			tv_select_province_city_tv.setTextColor(getResources().getColor(
					R.color.light_orange));
			iv_select_province_city.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.home_up));
			break;
		case R.id.tv_select_type://select type 选择类别
			TypeAdapter type = new TypeAdapter(typeList);
			selectTypeShowDialog(typeList, type, "type");
			tv_select_type_tv.setTextColor(getResources().getColor(
					R.color.light_orange));
			iv_select_type.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.home_up));
			break;
		case R.id.tv_select_stage:// 选择阶段
			// Before the stage popup opens, the check marks are synced from the stored stage code.
			// When no stage is stored, the flags are left as they were.
			for (int i = 0; stageList != null && i < stageList.size(); i++) {
				if (!TextUtils.isEmpty(baseShareference.getLookStageString())){
					if (baseShareference.getLookStageString().equals(stageList.get(i).getProjectStage())) {
						stageList.get(i).isChecked = true;
					}else {
						stageList.get(i).isChecked = false;
					}
				}
			}
			stageAdapter stage = new stageAdapter(stageList);
			selectTypeShowDialog(stageList,stage, "stage");
			tv_select_stage_tv.setTextColor(getResources().getColor(
					R.color.light_orange));
			iv_select_stage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.home_up));
			break;
		default:
			break;
		}
	}

	/**
	 * 点击更新类别时，条件选择框
	 */
	protected void selectTypeShowDialog(final List<LookProjectType> typeList,
			final BaseAdapter adapter, final String kind) {
		// Shared by the type and stage popups. kind picks which preference and label an item click
		// updates, and every click ends with Http reloading page one.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.look_select_popuwindown, null);
		ListView lv_look_type = (ListView) view.findViewById(R.id.lv_look);

		// The popup spans the screen width and is focusable, so touches outside it dismiss it and
		// fire the dismiss listener.
		final PopupWindow popuWindowMap = new PopupWindow(view, screentWidth,
				LayoutParams.WRAP_CONTENT, true);
		popuWindowMap.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.WHITE));

		// Window alpha is set to 1 here and again on dismiss, so the screen is never left dimmed.
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 1f;
		getActivity().getWindow().setAttributes(lp);
		// 添加pop窗口关闭事件
		popuWindowMap.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Resets both the type and the stage header styles, whichever popup was open.
				WindowManager.LayoutParams lp = getActivity().getWindow()
						.getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
				tv_select_type_tv.setTextColor(getResources().getColor(
						R.color.black));
				iv_select_type.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.store_down));
				tv_select_stage_tv.setTextColor(getResources().getColor(
						R.color.black));
				iv_select_stage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.store_down));
			}
		});
		// The adapter is attached only when the list loaded and is non-empty. A null list still
		// opens an empty popup.
		if (typeList != null && typeList.size() > 0) {
			lv_look_type.setAdapter(adapter);
		}
		// Both popups drop down under the type header.
		popuWindowMap.showAsDropDown(tv_select_type);
		lv_look_type.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps a single check mark: every flag is cleared before the clicked row is
				// marked, and notifyDataSetChanged redraws the marks.
				for (LookProjectType lookProjectType : typeList) {
					lookProjectType.isChecked = false;
				}
				typeList.get(position).isChecked = true;
				if (kind.equals("type")) {
					baseShareference.setLookTypeString(typeList.get(position)
							.getTypeId());
					// The "all types" row is stored as every type id joined with commas, the same
					// ids the abbreviation map holds, rather than the row's own id.
					if ("全部类别".equals(typeList.get(position).getTypeName())) {
						baseShareference
						.setLookTypeString("12,1,2,10,3,4,14,6,5,13,7,8,9,11,15,101,137");
					} 
					tv_select_type_tv.setText(typeList.get(position).getTypeName().toString());
				}else if (kind.equals("stage")) {
					baseShareference.setLookStageString(typeList.get(position).getProjectStage());
				// For stages, the "all" row is matched on its stage code. It is then replaced by
				// the joined list of stage codes.
				if ("全部阶段".equals(typeList.get(position).getProjectStage())) {
					baseShareference
					.setLookStageString("GS,SJ,WJCY,SGZB,JBH,SGDWZB,SNZX,GCFB");
				}
				tv_select_stage_tv.setText(stageList.get(position).getTypeName().toString());
				}
				adapter.notifyDataSetChanged();
				popuWindowMap.dismiss();
				// Http reads the values just stored, so the preferences must be written before
				// this call.
				Http();
			}
		});
	}
	
	/**
	 * Row adapter for the type popup. getItem and getItemId are unused placeholders, because
	 * clicks index typeList directly.
	 */
	class TypeAdapter extends BaseAdapter{
		private List<LookProjectType> typeList;//类别集合
		
		public TypeAdapter(List<LookProjectType> typeList) {
			super();
			this.typeList = typeList;
		}

		@Override
		public int getCount() {
			return typeList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getActivity(), R.layout.search_choose_class_item, null);
			ImageView iv_type_pic = (ImageView) view.findViewById(R.id.iv_type_pic);//项目类型缩略图
			TextView tv_typeName = (TextView) view.findViewById(R.id.tv_typeName);//类型名
			TextView tv_type_des = (TextView) view.findViewById(R.id.tv_type_des);//类型描述
			ImageView iv_provinceCity_choose = (ImageView) view.findViewById(R.id.iv_provinceCity_choose);//粉红√
			// Row 0 is the "all" row: no icon, no description and larger text.
			if (position == 0) {
				iv_type_pic.setVisibility(View.GONE);
				tv_typeName.setTextSize(17);
				tv_type_des.setVisibility(View.GONE);
			}else{
				// A fresh row is inflated on each call, and row n shows typeDrawables[n - 1]. For
				// example, row 3 shows typeDrawables[2].
				iv_type_pic.setBackgroundResource(typeDrawables[position - 1]);
				tv_type_des.setVisibility(View.VISIBLE);
				iv_type_pic.setVisibility(View.VISIBLE);
			}
			tv_typeName.setText(typeList.get(position).getTypeName());
			tv_type_des.setText(typeList.get(position).getTypeDes());
			if (typeList.get(position).isChecked) {
				iv_provinceCity_choose.setVisibility(View.VISIBLE);
			}else {
				iv_provinceCity_choose.setVisibility(View.GONE);
			}
			return view;
		}
	}
	
	/**
	 * Row adapter for the stage popup. It follows the same row-0 and drawable-offset rules as
	 * TypeAdapter.
	 */
	class stageAdapter extends BaseAdapter{
		List<LookProjectType> stageList;
		
		public stageAdapter(List<LookProjectType> stageList) {
			super();
			this.stageList = stageList;
		}

		@Override
		public int getCount() {
			return stageList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getActivity(), R.layout.look_project_stage, null);
			ImageView iv_look_stage = (ImageView) view.findViewById(R.id.iv_look_stage);//阶段缩略图
			TextView tv_look_stage = (TextView) view.findViewById(R.id.tv_look_stage);//阶段描述
			tv_look_stage.setText(stageList.get(position).getTypeName());
			ImageView iv_provinceCity_choose = (ImageView) view.findViewById(R.id.iv_provinceCity_choose);//粉红√
			// Row 0 has no icon, so stage rows start at stageDrawables[0] from row 1.
			if (position == 0) {
				iv_look_stage.setVisibility(View.GONE);
				tv_look_stage.setTextSize(17);
			}else{
				iv_look_stage.setBackgroundResource(stageDrawables[position - 1]);
			}
			if (stageList.get(position).isChecked) {
				iv_provinceCity_choose.setVisibility(View.VISIBLE);
			}else {
				iv_provinceCity_choose.setVisibility(View.GONE);
			}
			return view;
		}
	}
	
	/**
	 * 显示省市列表
	 */
	protected void provinceCityShowDialog() {

		// Builds a full-screen city popup. It starts the async city load, hooks the letter bar and
		// the row clicks, and attaches the letter overlay before showing.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.city_list, null);

		popuWindowMapCity = new PopupWindow(view, screentWidth,
				screentHeight, true);
		popuWindowMapCity.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.WHITE));

		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 1f;
		getActivity().getWindow().setAttributes(lp);
		// 添加pop窗口关闭事件
		popuWindowMapCity.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow()
						.getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
				tv_select_province_city_tv.setTextColor(getResources().getColor(
						R.color.black));
				iv_select_province_city.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.store_down));
			}
		});

		mCityLit = (ListView) view.findViewById(R.id.city_list);
		// The city list fills only after the background parse finishes. Until then, letter touches
		// find no entry in alphaIndexer and do nothing.
		initData();
		MyLetterListView letterListView = (MyLetterListView) view
				.findViewById(R.id.cityLetterListView);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// This empty map is replaced when ListAdapter is built for the loaded list.
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		// Each opening of the popup creates a new overlay; initOverlay first detaches the previous
		// one so they do not pile up in the window manager.
		initOverlay();
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
		popuWindowMapCity.showAsDropDown(tv_select_province_city);
	}

	// 后台加载并排序省市列表，完成后填充城市列表
	private void initData() {
		// Parses and sorts the city XML off the main thread. It then stores the list and attaches
		// the adapter on the main thread.
		new AsyncTask<Void, Void, List<CityInfoProvince>>() {
			private List<CityInfoProvince> provinceList;

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected List<CityInfoProvince> doInBackground(Void... params) {
				provinceList = XmlUtil.parsorCityProvinceXml(getActivity(),
						R.xml.cityprovince);
				// Sorting must happen before the adapter is built, because both the letter index
				// and the group headers assume each NameSort group is contiguous.
				sorProvinceList(provinceList);
				return provinceList;
			}

			@Override
			protected void onPostExecute(List<CityInfoProvince> cityList) {
				proviceList = cityList;
				setAdapter(cityList);
			}
		}.execute();
	}

	/**
	 * 初始化汉语拼音首字母弹出提示框.
	 */
	private void initOverlay() {
		// The overlay is added straight to the window manager as a non-touchable, non-focusable
		// window, so it floats over the popup without taking input.
		removeOverlay();
		overlay = LayoutInflater.from(getActivity()).inflate(
				R.layout.overlay, null);
		letters = (TextView) overlay.findViewById(R.id.tv_show_letters);
		overlay.setVisibility(View.INVISIBLE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_TOUCHABLE
						| LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * A null list from the parser leaves the city list without an adapter.
	 */
	private void setAdapter(List<CityInfoProvince> list) {
		if (list != null) {
			adapter = new ListAdapter(getActivity(), list);
			mCityLit.setAdapter(adapter);
		}
	}

	/**
	 * 城市列表的适配器
	 */
	private class ListAdapter extends BaseAdapter {
		/**
		 * Adapter for the sorted city list. Its constructor also rebuilds the fragment's letter
		 * index from the same list.
		 */
		private LayoutInflater inflater;
		private List<CityInfoProvince> list;

		public ListAdapter(Context context, List<CityInfoProvince> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			// Builds the letter index. For NameSort values "!", "#", "#", "A", alphaIndexer
			// becomes {"!":0, "#":1, "A":3} and sections becomes ["!", "#", null, "A"].
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = list.get(i).NameSort;
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previewStr = (i - 1) >= 0 ? list.get(i - 1).NameSort
						: " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).NameSort;
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles row views through a ViewHolder. Because of that, every branch below sets
			// colour, text and visibility explicitly so recycled rows carry nothing over.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.iv_provinceCity_choose = (ImageView) convertView
						.findViewById(R.id.iv_provinceCity_choose);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String name = list.get(position).cityName;
			// Whole-province, autonomous-region and whole-country entries are drawn in a different
			// colour from ordinary cities.
			if (name.contains("全省") || name.contains("新疆维吾尔自治区")
					|| name.contains("宁夏回族自治区")
					|| name.contains("内蒙古自治区")
					|| name.contains("广西壮族自治区")
					|| name.contains("西藏自治区") || name.contains("全国")) {
				holder.name.setTextColor(getResources().getColor(
						R.color.project_error_service));// 改变颜色
				holder.name.setText(list.get(position).cityName);
			} else {
				holder.name.setTextColor(getResources().getColor(
						R.color.project_info_font_color));// 恢复
				holder.name.setText(list.get(position).cityName);
			}

			holder.name.setText(list.get(position).cityName);
			String currentStr = list.get(position).NameSort;
			String previewStr = (position - 1) >= 0 ? list.get(position - 1).NameSort
					: " ";
			// A header is shown only on the first row of each NameSort group; the first row
			// compares against " " and so always gets one.
			if (previewStr != null && !previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
				holder.alpha.setBackgroundColor(getResources().getColor(
						R.color.item_bg));
				// The "!" group row is rewritten with the current city's name, code and
				// coordinates from StaticValue. Because the model itself is changed, a click on
				// this row stores the current city code.
				if ("!".equals(currentStr)) {
					holder.name.setText("我的位置" + StaticValue.getCity());
					list.get(position).cityName = StaticValue.getCity();
					list.get(position).cityID = StaticValue.getCityCode();
					list.get(position).Longitude = String.valueOf(StaticValue
							.getLongitude());
					list.get(position).Latitude = String.valueOf(StaticValue
							.getLatitude());
					holder.name.setTextColor(getResources().getColor(
							R.color.project_error_service));// 改变颜色
				}
				// Group keys "#" and "%" get display labels here; other keys are shown as they
				// are.
				if ("#".equals(currentStr)) {
					holder.alpha.setText("热门地区");
				}
				if ("%".equals(currentStr)) {
					holder.alpha.setText("#");
				}
			} else {
				holder.alpha.setVisibility(View.GONE);
			}
			if (list.get(position).isSelect) {
				holder.iv_provinceCity_choose.setVisibility(View.VISIBLE);
			} else {
				holder.iv_provinceCity_choose.setVisibility(View.GONE);
			}

			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
			View view_line;
			ImageView iv_provinceCity_choose;
		}
	}

	/**
	 * 对省市列表按拼音首字母和城市名排序
	 */
	protected void sorProvinceList(List provinceList) {
		// Orders by NameSort, then by cityName, so each letter group is contiguous and sorted by
		// name within the group.
		Comparator localComparator = new Comparator<CityInfoProvince>() {
			private int result;

			public int compare(CityInfoProvince proviceModel1,
					CityInfoProvince proviceModel2) {
				if (proviceModel1.NameSort != proviceModel2.NameSort) {
					result = proviceModel1.NameSort
							.compareTo(proviceModel2.NameSort);
				} else if (!proviceModel1.cityName.equals(proviceModel2.cityName)) {
					result = proviceModel1.cityName
							.compareTo(proviceModel2.cityName);
				}
				return result;
			}
		};
		Collections.sort(provinceList, localComparator);

	}

	private class LetterListViewListener implements
			OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String letter) {
			// Only letters that have a group in the current list move the selection. The index
			// comes from alphaIndexer, so sections[position] is always a group key, never null.
			if (alphaIndexer.get(letter) != null) {
				int position = alphaIndexer.get(letter);
				mCityLit.setSelection(position);
				if ("!".equals(sections[position])) {
					letters.setText("GPS");
					letters.setTextSize(30);
				} else if ("#".equals(sections[position])) {
					letters.setText("热门");
					letters.setTextSize(30);
				} else if ("%".equals(sections[position])) {
					letters.setText("#");
					letters.setTextSize(30);
				} else {
					letters.setText(sections[position]);
				}
				overlay.setVisibility(View.VISIBLE);
				// Cancelling the pending hide before posting a new one restarts the 1.5-second
				// timer. The overlay therefore stays visible until 1.5 s after the last letter
				// change.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	class CityListOnItemClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The adapter's getItem returns the CityInfoProvince itself, so the cast gives the
			// model shown in that row.
			CityInfoProvince cityModel = (CityInfoProvince) mCityLit
					.getAdapter().getItem(position); // 一定要转成当前的数据类型
			// Only the clicked city's flag is toggled; other cities keep their own isSelect
			// values.
			if (cityModel.isSelect) {
				cityModel.isSelect = false;
			} else {
				cityModel.isSelect = true;
			}
			baseShareference.setLookCityCode(cityModel.cityID);
			popuWindowMapCity.dismiss();
			adapter.notifyDataSetChanged();
			// Http runs after the new city code is stored, so the reload uses the chosen city.
			Http();
			tv_select_province_city_tv.setText(cityModel.cityName);
		}
	}

	/**
	 * 隐藏字母提示框
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			// Posted through handler by the letter listener, so it runs on the main thread.
			overlay.setVisibility(View.GONE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Detaches the overlay window before the view goes away; it was added to the window
		// manager directly, not to this fragment's views.
		removeOverlay();
		super.onDestroyView();
	}

	private void removeOverlay() {
		// Only an overlay that is currently attached is removed, so calling this more than once,
		// or before the overlay exists, does nothing.
		if (overlay != null && overlay.getParent() != null) {
			WindowManager windowManager = (WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeViewImmediate(overlay);
		}
	}
}
