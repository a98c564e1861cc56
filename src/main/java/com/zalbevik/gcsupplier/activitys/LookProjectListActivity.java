/*
 * Runs the project search screen: one container shows either a project list fragment or a city map
 * fragment, and a header bar of region, type, stage and release-time filters drives the list.
 * Chosen filters are written to BaseShareference and to static fields of ConstantUtil and
 * MyApplication. Most filter handlers then ask the list fragment to load page 1 again. onCreate
 * runs init, which binds views, picks the fragment and starts the XML loads and the purchase
 * check, and then setListener, which needs those bound views. Leaving from the list may first
 * offer to save the current filters as a subscription, then clears the filter state.
 */
package com.zalbevik.gcsupplier.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.adapter.PinnedSectionListViewAdapter;
import com.zalbevik.gcsupplier.adapter.ProjectInfoAdapter;
import com.zalbevik.gcsupplier.base.MyDatePicker;
import com.zalbevik.gcsupplier.beans.BuyCheckArea;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.LookProjectType;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectResult;
import com.zalbevik.gcsupplier.beans.SubScribeData;
import com.zalbevik.gcsupplier.beans.SubscribeInfo;
import com.zalbevik.gcsupplier.beans.SubscribeResultBase;
import com.zalbevik.gcsupplier.beans.VisitBean;
import com.zalbevik.gcsupplier.dialog.JumpPageDialog;
import com.zalbevik.gcsupplier.fragment.LookCurrentCityMapFragment;
import com.zalbevik.gcsupplier.fragment.LookProjectListFragment;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.provincesample.PinnedSectionListView;
import com.zalbevik.gcsupplier.sqlite.dao.VisitDao;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.CommUtils;
import com.zalbevik.gcsupplier.util.FileUtil;
import com.zalbevik.gcsupplier.util.PromptManager;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.util.XmlUtil;
import com.zalbevik.gcsupplier.widget.MyLetterListView;
import com.zalbevik.gcsupplier.widget.ProvinceCityDialog;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 查项目/项目地图主页面
 */
@SuppressLint("DefaultLocale")
public class LookProjectListActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * The list fragment placed in fl_project_list. It is replaced each time the list is shown, and
	 * the search, page-jump, time and region handlers call loadProjectDataList on it.
	 */
	private LookProjectListFragment fragment;
	private ProjectResult projectResult;
	public List<Project> projects;
	private ProjectInfoAdapter mAdapter;
	private FrameLayout fl_project_list;
	private int pageIndex;
	private int pageSize = 10;
	/**
	 * Which content is shown, compared with MapFragment (2) and ListFragment (1). Being static, it
	 * keeps its value for the next instance of this activity, and init reads it to decide whether
	 * to reopen the map.
	 */
	public static int CurrentFragment;
	public static int MapFragment = 2;
	public static int ListFragment = 1;

	/** 判断是否第一次进入本页 */
	private Boolean isFirstVisitHomeBoolean = false;
	/**
	 * Entry source from the "channel" extra, passed through nullToEmpty so checkBuy can call
	 * equals on it without a null check.
	 */
	private String channel;

	/** 搜索输入框 */
	public EditText searcheContent;
	private LinearLayout rl_select_look;

	/**
	 * Maps project type ids to display names for setText; the keys must match the ids that
	 * setLookTypeString stores.
	 */
	private HashMap<String, String> abbreviation;
	/**
	 * Maps stage codes to display names. The key "SGDWZB,ZTSG" is one combined key, so a stored
	 * stage only matches it when it equals that whole text.
	 */
	private HashMap<String, String> stageMap;
	/**
	 * Width in pixels from DisplayMetrics, handed to ProvinceCityDialog.
	 */
	private int screenWidth;

	/** 左上角跳转布局 */
	private ImageView iv_select_province_city;
	private ImageView iv_select_type;
	private ImageView iv_select_stage;
	private ImageView iv_info_goback;
	private ImageView iv_select_time;
	private TextView tv_select_time_tv;

	/** 选择地域条 */
	private LinearLayout tv_select_province_city;
	public TextView tv_select_province_city_tv;

	/** 选择项目类型 */
	private LinearLayout tv_select_type;
	private TextView tv_select_type_tv;

	/** 选择项目阶段 */
	private LinearLayout tv_select_stage;
	private TextView tv_select_stage_tv;

	/** 项目搜索顶部的右上角 切换按钮 */
	private TextView infoRight;
	public TextView project_info_right;
	/**
	 * Display size read in init; screentWidth sets the width of the type, stage and time popups.
	 */
	private int screentHeight;
	private int screentWidth;

	private PopupWindow popuWindowMapCity;
	private List<CityInfoProvince> proviceList;

	public TextView project_search;
	/** 选择类型 */
	private List<LookProjectType> typeList;
	/**
	 * Type icons for TypeAdapter rows 1 and up, read as typeDrawables[position - 1] because row 0
	 * has no icon.
	 */
	private int typeDrawables[];

	/** 选择阶段 */
	private List<LookProjectType> stageList;
	/**
	 * Stage icons for stageAdapter rows 1 and up, read with the same position - 1 offset.
	 */
	private int stageDrawables[];
	public ImageView iv_back_top;
	public TextView iv_number;
	private LookCurrentCityMapFragment ccmfragment;
	/** 引导页 */
	private ImageView guideView;
	private BaseShareference baseShareference;
	private BuyCheckArea buyArea;
	private List<CityInfoProvince> provinceList2 = new ArrayList<CityInfoProvince>();
	private String currentCityName;
	private SelectPopupWindow menuWindow;

	/**
	 * Holds each province code in turn while checkBuy builds cityCodes.
	 */
	private String cityStr = null;
	private int cityCode = 210100;
	private PinnedSectionListView mCityLit;
	private OverlayThread overlayThread;
	private HashMap<String, Integer> alphaIndexer;
	private Handler handler;
	private TextView letters;
	private View overlay;
	private VisitDao dao;
	private List<VisitBean> visit;
	private PinnedSectionListViewAdapter adapter;
	/**
	 * Comma-joined province codes from the purchase check, passed to ProvinceCityDialog. checkBuy
	 * appends to it, so each call adds to what is already there.
	 */
	private StringBuffer cityCodes = new StringBuffer();

	private RelativeLayout relative;

	/**
	 * Preference key under which isShowRecommend keeps the "|"-joined filter combinations it has
	 * already offered to save.
	 */
	private String searchCondition = "searchCondition";

	/**
	 * Toggles between list and map. Opening the map needs a login; without one the login screen
	 * opens and CurrentFragment stays on the list.
	 */
	@SuppressLint("NewApi")
	private void changeFragment() {

		if (CurrentFragment != MapFragment) {
			if (MyApplication.getInstance().isLogin) {

				// Set before replaceToMapFragment so back presses from now on return to the list
				// instead of leaving.
				CurrentFragment = MapFragment;
				infoRight.setBackground(getResources().getDrawable(
						R.drawable.project_list));

				replaceToMapFragment();

				// 地图初始化的时候,删除所有地域相关的缓存文件
				FileUtil.deleteCache(FileUtil.getCachePath(),
						UriUtil.getUriBase());

				rl_select_look.setVisibility(View.GONE);

			} else {
				MyApplication.getInstance().leftloginPosition = 1;
				Intent intent = new Intent(this, UserLoginRegistActivity.class);
				startActivity(intent);

			}
		}

		else {

			// Undoes the TYPE_NULL set when the map was shown, so the search box takes typing
			// again.
			searcheContent.setInputType(InputType.TYPE_CLASS_TEXT);

			infoRight.setBackground(getResources().getDrawable(
					R.drawable.project_map));

			CurrentFragment = ListFragment;

			fragment = new LookProjectListFragment();
			// With isFromCity true, onResume puts the saved search key back into the box.
			MyApplication.getInstance().mapBack = "1";

			MyApplication.isFromCity = true;
			MyApplication.isRereshCityList = true;
			FragmentTransaction transaction = this
					.getSupportFragmentManager().beginTransaction();
			transaction
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.replace(R.id.fl_project_list, fragment, "projectList")
					.commit();

			rl_select_look.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Shows the map fragment in the shared container and hides the filter bar and the paging
	 * controls. Without a login it opens the login screen with leftloginPosition set to 1.
	 */
	@SuppressLint("NewApi")
	private void replaceToMapFragment() {

		if (MyApplication.getInstance().isLogin) {

			infoRight.setBackground(getResources().getDrawable(
					R.drawable.project_list));
			if (searcheContent.getText() != null) {
				// TYPE_NULL stops the soft keyboard from editing the search box while the map is
				// shown.
				searcheContent.setInputType(InputType.TYPE_NULL);

			}

			// The back-to-top and page-number controls only apply to the list.
			iv_back_top.setVisibility(View.GONE);
			iv_number.setVisibility(View.GONE);
			ccmfragment = new LookCurrentCityMapFragment();
			MyApplication.isFromCity = true;
			MyApplication.isRereshCityList = true;

			FragmentTransaction transaction = this
					.getSupportFragmentManager().beginTransaction();
			transaction
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.replace(R.id.fl_project_list, ccmfragment,
					"CurrentCityMap").commit();

			rl_select_look.setVisibility(View.GONE);

		} else {
			MyApplication.getInstance().leftloginPosition = 1;
			Intent intent = new Intent(this, UserLoginRegistActivity.class);
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setListener();

	}

	/**
	 * Binds views, reads intent extras, chooses the first fragment and fills the type and stage
	 * lookup tables. The XML type and stage lists load asynchronously, so typeList and stageList
	 * stay null until their tasks finish.
	 */
	@SuppressLint("NewApi")
	public void init() {
		setContentView(R.layout.view_project_info_list);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		baseShareference = new BaseShareference(this);

		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
		iv_number = (TextView) findViewById(R.id.iv_number);
		project_search = (TextView) findViewById(R.id.project_search);
		guideView = (ImageView) findViewById(R.id.view_maplist_guide_pagemain);
		fl_project_list = (FrameLayout) findViewById(R.id.fl_project_list);
		searcheContent = (EditText) findViewById(R.id.et_search_content);
		tv_select_province_city = (LinearLayout) findViewById(R.id.tv_select_province_city);
		tv_select_type = (LinearLayout) findViewById(R.id.tv_select_type);
		tv_select_stage = (LinearLayout) findViewById(R.id.tv_select_stage);
		rl_select_look = (LinearLayout) findViewById(R.id.rl_select_look);
		relative = (RelativeLayout) findViewById(R.id.srl_root);
		tv_select_province_city_tv = (TextView) findViewById(R.id.tv_select_province_city_tv);

		Intent intent1 = getIntent();
		// 获取渠道来源
		channel = CommUtils.nullToEmpty(intent1.getStringExtra("channel"));
		// An empty lookCityName means no region has been chosen: the stored city code becomes
		// "111111", which isShowRecommend and showRecommendDialog treat as no city, and the label
		// reads nationwide.
		if ("".equals(ConstantUtil.lookCityName)) {

			baseShareference.setLookProvinceCode(null);
			baseShareference.setLookCityCode("111111");
			tv_select_province_city_tv.setText("全国");
		} else {
			tv_select_province_city_tv.setText(ConstantUtil.lookCityName);
		}

		// 保存关键字类型
		baseShareference.setValueByKey("keywordsType",
				CommUtils.nullToEmpty(intent1.getStringExtra("keywordsType")));

		tv_select_type_tv = (TextView) findViewById(R.id.tv_select_type_tv);
		tv_select_stage_tv = (TextView) findViewById(R.id.tv_select_stage_tv);
		iv_select_province_city = (ImageView) findViewById(R.id.iv_select_province_city);
		iv_select_type = (ImageView) findViewById(R.id.iv_select_type);
		iv_select_stage = (ImageView) findViewById(R.id.iv_select_stage);
		iv_info_goback = (ImageView) findViewById(R.id.iv_info_goback);
		tv_select_time_tv = (TextView) findViewById(R.id.tv_select_time_tv);
		iv_select_time = (ImageView) findViewById(R.id.iv_select_time);

		/* 获取刚开始进入页面数据 */
		Intent intent = getIntent();
		// A "HOME" extra equal to "HOME" forces the list, whatever CurrentFragment held from an
		// earlier visit.
		if (intent.getStringExtra("HOME") != null
				&& intent.getStringExtra("HOME").equals("HOME")) {
			CurrentFragment = ListFragment;
		}

		infoRight = (TextView) findViewById(R.id.project_info_right);

		// The map is reopened only if it was last shown and the user is still logged in; any other
		// case shows the list and sets CurrentFragment to ListFragment.
		if (CurrentFragment == MapFragment && MyApplication.getInstance().isLogin) {
			replaceToMapFragment();

		} else {

			infoRight.setBackground(getResources().getDrawable(
					R.drawable.project_map));
			replactToListFragment();

			CurrentFragment = ListFragment;
		}

		// Asynchronous; its callback may change the region filter and reload the list once the
		// purchased provinces arrive.
		checkBuy();

		// 获取屏幕分辨率
		Display manager = getWindowManager().getDefaultDisplay();
		screentHeight = manager.getHeight();
		screentWidth = manager.getWidth();

		initTitle();

		initSelectData();
		initSelectStageData();

		// 如果是搜索标签过来,则显示标签内容
		if (!TextUtils.isEmpty(baseShareference.getValueByKey("keywordsType"))) {

			searcheContent.setHint("请输入材料关键字");
		}

		// 初始化地图默认经度
		baseShareference.setChooseLantitude(String.valueOf(StaticValue
				.getLatitude()));
		baseShareference.setChooseLongtitude(String.valueOf(StaticValue
				.getLongitude()));

		abbreviation = new HashMap<String, String>();
		abbreviation.put("12", "住宅");
		abbreviation.put("1", "社区");
		abbreviation.put("2", "酒店");
		abbreviation.put("10", "办公楼");
		abbreviation.put("3", "医疗");
		abbreviation.put("4", "工业");
		abbreviation.put("14", "零售");
		abbreviation.put("6", "文娱康乐");
		abbreviation.put("5", "基础建设");
		abbreviation.put("13", "交通运输");
		abbreviation.put("7", "教育科研");
		abbreviation.put("8", "展览");
		abbreviation.put("9", "司法");
		abbreviation.put("11", "石油燃气");
		abbreviation.put("15", "公园设施");
		abbreviation.put("101", "农牧业");
		abbreviation.put("137", "新区开发");

		stageMap = new HashMap<String, String>();
		stageMap.put("GS", "构思");
		stageMap.put("SJ", "设计");
		stageMap.put("WJCY", "文件草议");
		stageMap.put("SGZB", "施工招标");
		stageMap.put("JBH", "截标后");
		stageMap.put("SGDWZB,ZTSG", "中标/施工");
		stageMap.put("SNZX", "内外装修");
		stageMap.put("GCFB", "工程分包");
		stageMap.put("JGYS", "竣工验收");

		// Keeps the recently chosen cities that refeshProjectList records.
		dao = new VisitDao(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 设置屏幕宽度
		screenWidth = dm.widthPixels;

	}

	/** 每次进入时,设置左上角的文字 */
	public void setText() {

		String type = baseShareference.getLookTypeString();
		String stage = baseShareference.getLookStageString();
		if (!"".equals(type) && null != type) {
			tv_select_type_tv.setText(abbreviation.get(type));
		}
		if (!"".equals(stage) && null != stage) {
			tv_select_stage_tv.setText(stageMap.get(stage));
		}
	}

	/**
	 * Parses R.xml.type on a background thread; typeList is set only in onPostExecute, on the UI
	 * thread. The 17 icons must follow the XML rows after the first, because TypeAdapter offsets
	 * by one.
	 */
	private void initSelectData() {
		typeDrawables = new int[] { R.drawable.search_home,
				R.drawable.search_house, R.drawable.search_hotel,
				R.drawable.search_building, R.drawable.search_hospital,
				R.drawable.search_factory, R.drawable.search_market,
				R.drawable.search_amusement, R.drawable.search_base,
				R.drawable.search_traffic, R.drawable.search_education,
				R.drawable.search_display, R.drawable.search_law,
				R.drawable.search_gas, R.drawable.search_public,
				R.drawable.search_farm, R.drawable.search_newpart, };
		new AsyncTask<Void, Void, List<LookProjectType>>() {

			@Override
			protected List<LookProjectType> doInBackground(Void... params) {
				List<LookProjectType> projectTypeList = XmlUtil
						.parsorProjectTypeXml(LookProjectListActivity.this,
								R.xml.type);
				return projectTypeList;
			}

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(List<LookProjectType> type) {
				typeList = type;
			}
		}.execute();
	}

	/**
	 * Same as initSelectData for R.xml.stage; its 12 icons cover up to 13 rows, row 0 included.
	 */
	private void initSelectStageData() {
		stageDrawables = new int[] { R.drawable.search_part_think,
				R.drawable.search_part_design, R.drawable.search_part_word,
				R.drawable.search_part_doing, R.drawable.search_part_decision,
				R.drawable.search_part_shot, R.drawable.search_part_building,
				R.drawable.search_part_decorate,
				R.drawable.search_part_completion,
				R.drawable.search_part_subpackage, R.drawable.search_part_done,
				R.drawable.search_part_others, };

		new AsyncTask<Void, Void, List<LookProjectType>>() {

			@Override
			protected List<LookProjectType> doInBackground(Void... params) {
				List<LookProjectType> projectStageList = XmlUtil
						.parsorProjectTypeXml(LookProjectListActivity.this,
								R.xml.stage);
				return projectStageList;
			}

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(List<LookProjectType> type) {
				stageList = type;
			}
		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Puts the saved search key back and moves the cursor to its end; otherwise the box is
		// emptied.
		if (MyApplication.isFromCity) {
			searcheContent.setText(baseShareference.getProjectSearchKey());
			searcheContent.setSelection(baseShareference.getProjectSearchKey()
					.length());
		} else {
			searcheContent.setText("");
		}

	}

	/**
	 * commitAllowingStateLoss does not throw if the activity state has already been saved, unlike
	 * the commit used in changeFragment.
	 */
	private void replactToListFragment() {
		fragment = new LookProjectListFragment();

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.replace(R.id.fl_project_list, fragment, "projectList")
				.commitAllowingStateLoss();

		rl_select_look.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题右侧切换按钮
	 */
	private void initTitle() {

		project_info_right = (TextView) findViewById(R.id.project_info_right);
	}

	/**
	 * Wires the search action, the page-jump control and the filter bar; onClick handles the
	 * shared View.OnClickListener cases.
	 */
	public void setListener() {

		// 设置EditText的键盘事件
		searcheContent
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean flag = false;
						// Only the keyboard's search action is handled: hide the keyboard, store
						// the typed key, set isFromCity so onResume keeps it, and load page 1.
						// Returning true consumes the action; any other action returns false.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 搜索按键action
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(
										v.getApplicationWindowToken(), 0);
							}

							MyApplication.isFromCity = true;
							baseShareference.setProjectSearchKey(searcheContent
									.getText().toString());
							fragment.loadProjectDataList(null, 1);
							flag = true;
						}
						return flag;
					}
				});

		// 项目跳页

		iv_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The jump dialog starts on the page the fragment reports, or on 1 if that text is
				// empty; parseInt throws NumberFormatException on text that is not a number.
				int jumpPageNumber = TextUtils.isEmpty(fragment.getNumber()) ? 1
						: Integer.parseInt(fragment.getNumber());

				new JumpPageDialog(LookProjectListActivity.this,
						jumpPageNumber, new JumpPageDialog.JumpPageListener() {

							@Override
							public void confirmOnclick(int page) {
								fragment.loadProjectDataList(null, page);

							}
						}).show();

			}
		});

		// 地域
		tv_select_province_city.setOnClickListener(this);

		// 类型
		tv_select_type.setOnClickListener(this);

		// 阶段
		tv_select_stage.setOnClickListener(this);

		// 返回
		iv_info_goback.setOnClickListener(this);

		// 选择时间
		tv_select_time_tv.setOnClickListener(this);

		project_info_right.setOnClickListener(this);

	}

	// dialog对话框
	public void showMenuDialog() {

		View mView;
		// 实例化SelectPopupWindow
		mView = View.inflate(this, R.layout.dialog_login_warm, null);

		mView.findViewById(R.id.tv_warm_phoneNumber).setOnClickListener(this);
		mView.findViewById(R.id.bt_login_warm).setOnClickListener(this);
		menuWindow = new SelectPopupWindow(this, mView);
		// 显示窗口
		menuWindow.showAtLocation((View) findViewById(R.id.fl_project_list),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Decides whether to offer saving the current filters as a subscription before leaving.
	 * Without a login, or with HomeActivity.subdata null, the page just finishes.
	 */
	private void isShowRecommend() {
		if(MyApplication.getInstance().isLogin && HomeActivity.subdata != null){
			int n=0;
			String cityCode=CommUtils.nullToEmpty(baseShareference.getLookCityCode());
			String typeStr=CommUtils.nullToEmpty(baseShareference.getLookTypeString());
			String stageStr=CommUtils.nullToEmpty(baseShareference.getLookStageString());
			// "0" and "111111" both mean no particular city, so they count as an empty city
			// filter.
			if(cityCode.equals("0") || cityCode.equals("111111")){
				cityCode="";
			}
			
			// Scores each subscription for city, type and stage, one point per match. An empty
			// filter matches a subscription whose field is empty or whose list is large enough to
			// mean all values (474 cities, 17 types, 17 stages). A score under 3 is reset, so n
			// ends at 3 or more only if at least one subscription matched all three. Example:
			// filter city "210100", no type, stage "SJ" against a subscription "210100", empty
			// type, "SJ" gives 1 + 1 + 1 = 3.
			for(SubscribeInfo info:HomeActivity.subdata){
				if(TextUtils.isEmpty(cityCode)){
					if(TextUtils.isEmpty(info.projectCityCode) || info.projectCityCodeList.size()>=474){
						n=n+1;
					}
				}else{
					if(cityCode.equals(info.projectCityCode))
						n=n+1;
				}
				
				if(TextUtils.isEmpty(typeStr)){
					if(TextUtils.isEmpty(info.projectTypeId) || info.projectTypeIdList.size()>=17){
						n=n+1;
					}
				}else if(typeStr.equals(info.projectTypeId))
					n=n+1;
				if(TextUtils.isEmpty(stageStr)){
					if(TextUtils.isEmpty(info.stage) || info.stageList.size()>=17)
						n=n+1;
				}else if(stageStr.equals(info.stage))
					n=n+1;
				if(n<3){
					n=0;
				}
			}

			if(n<3){
				// No subscription matches. The filter is offered only once: a combination already
				// in the stored history finishes the page instead.
				String conditions=CommUtils.nullToEmpty(baseShareference.getValueByKey(searchCondition));
				String currentCondition=cityCode+typeStr+stageStr;
				// All three filters empty would give "", which indexOf finds in any string, so a
				// fixed text stands in for that case.
				if(currentCondition.equals(""))
					currentCondition="000000AA";
				// indexOf is a substring test. Example: with history "|2101001SJ", the current
				// combination "1SJ" (no city, type "1", stage "SJ") counts as already offered.
				if(conditions.indexOf(currentCondition)<0){
					conditions = conditions + "|" + currentCondition;
					baseShareference.setValueByKey(searchCondition, conditions);
				}else{
					finishCurrentPage();
					return;
				}
				showRecommendDialog("");
			}else{
				finishCurrentPage();
			}
		}else{
			finishCurrentPage();
		}
	}

	/**
	 * text pre-fills the name field. After a validation failure the same dialog view is shown
	 * again, so what the user typed stays.
	 */
	private void showRecommendDialog(String text)
	{
		final String cityCode=CommUtils.nullToEmpty(baseShareference.getLookCityCode());
		String typeStr=CommUtils.nullToEmpty(baseShareference.getLookTypeString());
		String stageStr=CommUtils.nullToEmpty(baseShareference.getLookStageString());
		final SubScribeData data=new SubScribeData();
		if(cityCode.equals("0") || cityCode.equals("111111")){
			data.setProjectCityCode("");
		}else{
			data.setProjectCityCode(cityCode);
		}
		data.setProjectTypeId(typeStr);
		data.setStage(stageStr);
		data.setSetDefault("0");
		data.setAccessToken(MyApplication.getInstance().access_token);

		final View view=View.inflate(this, R.layout.add_recommend_view, null);
		final EditText editext=(EditText) view.findViewById(R.id.recommend_name);
		if (!TextUtils.isEmpty(text)) {
			editext.setText(text);
		}

		// Each button closes the dialog it belongs to. To ask again, the view is detached from its
		// old parent and builder.show() builds a new dialog around the same view. The dialog from
		// create() is not kept.
		final AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String recommend_name=editext.getText().toString();
				// Empty names and names equal to an existing planName are rejected; the dialog
				// comes back with a toast.
				if(!TextUtils.isEmpty(recommend_name)){
					//过滤重复的名称，判断名称是否有效。
					for(SubscribeInfo info:HomeActivity.subdata){
						if(recommend_name.equals(info.planName)){
							Toast.makeText(getApplicationContext(), "推荐分类名称不能重复", Toast.LENGTH_SHORT).show();
							((ViewGroup) view.getParent()).removeView(view);
							builder.show();
							return;
						}
					}//for end
					data.setPlanName(recommend_name);

					// Posts the subscription with action 341. On code "1" HomeActivity's
					// subscribeListener is told about the change and the page finishes; any other
					// code shows a server-error toast and the dialog again.
					BaseCommonAsyncTask task=new BaseCommonAsyncTask(LookProjectListActivity.this, new OnCommonPostSuccessListener()
					{
						@Override
						public void onPostSuccess(int action,
								JsonResult result)
						{
							if(action!=0)
							{
								if(result.code.equals("1"))
								{
									if(HomeActivity.subscribeListener!=null){
										HomeActivity.subscribeListener.contentChange();
									}
									finishCurrentPage();
								}else
								{
									Toast.makeText(LookProjectListActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
									((ViewGroup) view.getParent()).removeView(view);
									builder.show();
									return;
								}
							}//if end
						}
					}, 
					341, SubscribeResultBase.class);
					task.execute(data);
				}
				else{
					Toast.makeText(getApplicationContext(), "推荐分类名称不能为空", Toast.LENGTH_SHORT).show();
					((ViewGroup) view.getParent()).removeView(view);
					builder.show();
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finishCurrentPage();
			}
		}).create();

		builder.setView(view);

		builder.show();
	}

	/**结束当前的页面*/
	public void finishCurrentPage() {
		if(MyApplication.getInstance().checkStart.equals("1")){
			MyApplication.getInstance().checkStart="0";
			Intent intent=new Intent(this,HomeActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {

		onClick(iv_info_goback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_warm_phoneNumber:
			// The panel's phone view holds the number as its text; it is trimmed before dialling.
			String phone = ((TextView) v).getText().toString().trim();
			PromptManager.showCallPhone(this, phone);
			menuWindow.dismiss();
			break;
		case R.id.bt_login_warm:
			Intent intent = new Intent(this, UserLoginRegistActivity.class);
			startActivity(intent);
			menuWindow.dismiss();
			break;

		// 选择地域
		case R.id.tv_select_province_city:
			// 彈出省份城市選擇窗口
			provinceCityShowDialog();
			// Highlights the region header while its popup is open.
			tv_select_province_city_tv.setTextColor(getResources().getColor(
					R.color.light_orange));
			iv_select_province_city.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.home_up));

			break;

		// 选择类型
		case R.id.tv_select_type:
			// The type popup is built from typeList, which stays null until the type XML has
			// loaded.
			TypeAdapter type = new TypeAdapter(typeList);
			selectTypeShowDialog(typeList, type, "type");
			tv_select_type_tv.setTextColor(getResources().getColor(
					R.color.light_orange));
			iv_select_type.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.home_up));

			break;
		// 选择阶段
		case R.id.tv_select_stage:

			// 找出当前已经选择的数据

			for (int i = 0; i < stageList.size(); i++) {
				if (!TextUtils.isEmpty(baseShareference.getLookStageString())) {
					if (baseShareference.getLookStageString().equals(
							stageList.get(i).getProjectStage())) {
						stageList.get(i).isChecked = true;
					} else {
						stageList.get(i).isChecked = false;
					}
				}
			}

			stageAdapter stage = new stageAdapter(stageList);
			selectTypeShowDialog(stageList, stage, "stage");
			tv_select_stage_tv.setTextColor(getResources().getColor(
					R.color.light_orange));
			iv_select_stage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.home_up));

			break;

		case R.id.iv_info_goback:

			searcheContent.setInputType(InputType.TYPE_CLASS_TEXT);

			// From the map, back returns to the list. From the list, isShowRecommend reads the
			// filters, and builds any dialog data, before the lines below clear them; finish()
			// does not stop this method, so the clearing still runs.
			if (CurrentFragment == MapFragment) {

				changeFragment();
			} else {

				isShowRecommend();

				baseShareference.setProjectSearchKey("");
				baseShareference.setLookTypeString("");
				baseShareference.setLookStageString("");
				ConstantUtil.releaseTimeBegin = "";
				ConstantUtil.releaseTimeEnd = "";
				ConstantUtil.lookCityName = "";

				MyApplication.isRereshCityList = false;
				ConstantUtil.projectList = null;
			}

			break;
		case R.id.project_info_right:

			// 埋点
			BuriedPointUtil.statisticUserBehavior(LookProjectListActivity.this,
					"4026", null);

			changeFragment();

			break;

		case R.id.tv_select_time_tv:
			// 时间选择
			projectTimeShowDialog();
			tv_select_time_tv.setTextColor(getResources().getColor(
					R.color.light_orange));
			iv_select_time.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.home_up));

			break;

		default:
			break;
		}

	}

	// 显示类型获阶段窗口
	protected void selectTypeShowDialog(final List<LookProjectType> typeList,
			final BaseAdapter adapter, final String type) {

		View view = getLayoutInflater().inflate(R.layout.look_select_popuwindown, null);
		final ListView lv_look_type = (ListView) view
				.findViewById(R.id.lv_look);

		final PopupWindow popuWindowMap = new PopupWindow(view, screentWidth,
				-1, true);
		// 设置按键可点击
		popuWindowMap.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Alpha stays 1.0 both on opening and on dismiss, so the window behind is never dimmed.
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
		popuWindowMap
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp = getWindow()
								.getAttributes();
						lp.alpha = 1.0f;
						getWindow().setAttributes(lp);

						// Resets both the type and the stage headers on any dismiss, whichever
						// list was open.
						tv_select_type_tv.setTextColor(getResources().getColor(
								R.color.black));
						iv_select_type.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.store_down));

						tv_select_stage_tv.setTextColor(getResources().getColor(
								R.color.black));
						iv_select_stage.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.store_down));

					};
				});

		// An empty or null list leaves the ListView without an adapter, so the popup shows no
		// rows.
		if (typeList != null && typeList.size() > 0) {

			lv_look_type.setAdapter(adapter);
		}
		// 显示窗口
		popuWindowMap.showAsDropDown(tv_select_type);
		lv_look_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Keeps a single checked row: every row is unchecked, then the tapped one is
				// checked.
				for (LookProjectType pt : typeList) {
					pt.isChecked = false;
				}
				typeList.get(position).isChecked = true;

				// Type taps send event "4028" and store the type id; stage taps send "4029" and
				// store the stage code.
				if (type.equals("type")) {

					// 埋点
					BuriedPointUtil.statisticUserBehavior(
							LookProjectListActivity.this,
							"4028", null);

					baseShareference.setLookTypeString(typeList.get(position)
							.getTypeId());
					tv_select_type_tv.setText(typeList.get(position)
							.getTypeName().toString());
				} else if (type.equals("stage")) {

					// 埋点
					BuriedPointUtil.statisticUserBehavior(
							LookProjectListActivity.this,
							"4029", null);
					baseShareference.setLookStageString(typeList.get(position)
							.getProjectStage());
					// Reads the stageList field rather than the parameter; onClick passes that
					// same list for "stage", so the row matches.
					tv_select_stage_tv.setText(stageList.get(position)
							.getTypeName().toString());
				}

				adapter.notifyDataSetChanged();
				popuWindowMap.dismiss();
				// A new filter always loads page 1 and resets the paging state and the shared
				// currentPage.
				if (fragment != null) {

					fragment.loadProjectDataList(null, 1);
				}

				iv_back_top.setVisibility(View.GONE);
				iv_number.setVisibility(View.GONE);
				MyApplication.getInstance().currentPage = 1;
				
				iv_back_top.setVisibility(View.GONE);
				iv_number.setVisibility(View.GONE);
				MyApplication.getInstance().currentPage = 1;
				
			}
		});
	}

	// 选择地域
	protected void provinceCityShowDialog() {
		popuWindowMapCity = new ProvinceCityDialog(this,
				tv_select_province_city, screenWidth,cityCodes).show();
		// 初始化右侧字母导航的效果
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
	}

	/**
	 * Scrolls the city list to the section of a touched index letter, one row above the section's
	 * position; an unknown letter (-1) scrolls to the top.
	 */
	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String letter) {
			int position = adapter.getPositionForSection(letter.charAt(0));
			if (position != -1) {
				mCityLit.setSelection(position - 1);
			} else if (position == -1) {
				mCityLit.setSelection(0);
			}
		}

	}

	/**
	 * Hides the letter overlay each time it runs.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	// 显示时间选择窗口
	protected void projectTimeShowDialog() {

		View view = getLayoutInflater()
				.inflate(R.layout.project_time_selector, null);
		final DatePicker release_time_begin_picker = (DatePicker) view
				.findViewById(R.id.release_time_begin_picker);
		final DatePicker release_time_end_picker = (DatePicker) view
				.findViewById(R.id.release_time_end_picker);

		// 设置时间控件的大小
		MyDatePicker.resizePikcer(release_time_begin_picker);
		MyDatePicker.resizePikcer(release_time_end_picker);

		// 如果存在时间设置就取出
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Both stored dates are parsed as yyyy-MM-dd. Calendar.MONTH is zero-based like
		// DatePicker, so it is passed as is. On a parse error the pickers keep their defaults.
		if (!"".equals(ConstantUtil.releaseTimeBegin)) {

			Calendar calendar = Calendar.getInstance();
			try {
				calendar.setTime(sDateFormat
						.parse(ConstantUtil.releaseTimeBegin));
				release_time_begin_picker.init(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH), null);

				calendar.setTime(sDateFormat.parse(ConstantUtil.releaseTimeEnd));
				release_time_end_picker.init(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH), null);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		final PopupWindow popupWindow = new PopupWindow(view, screentWidth, -1,
				true);
		// 设置按键可点击
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
		popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp = getWindow()
								.getAttributes();
						lp.alpha = 1.0f;
						getWindow().setAttributes(lp);

						tv_select_time_tv.setTextColor(getResources().getColor(
								R.color.black));
						iv_select_time.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.store_down));

					};
				});

		TextView restore_default_time = (TextView) view
				.findViewById(R.id.restore_default_time);
		TextView sure_select_time = (TextView) view
				.findViewById(R.id.sure_select_time);
		// Clearing both bounds removes the time filter before the list reloads page 1.
		restore_default_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ConstantUtil.releaseTimeBegin = "";
				ConstantUtil.releaseTimeEnd = "";
				popupWindow.dismiss();
				fragment.loadProjectDataList(null, 1);
			}
		});
		sure_select_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 埋点
				BuriedPointUtil.statisticUserBehavior(
						LookProjectListActivity.this,
						"4093",
						null, "查项目", "选择时间");

				release_time_begin_picker.getYear();
				// DatePicker months are zero-based, hence + 1. Month and day are not zero-padded;
				// SimpleDateFormat still parses one-digit fields when reading.
				String beginDate = String.format("%d-%d-%d",
						release_time_begin_picker.getYear(),
						release_time_begin_picker.getMonth() + 1,
						release_time_begin_picker.getDayOfMonth());
				String endDate = String.format("%d-%d-%d",
						release_time_end_picker.getYear(),
						release_time_end_picker.getMonth() + 1,
						release_time_end_picker.getDayOfMonth());
				ConstantUtil.releaseTimeEnd = endDate;

				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				try {
					Date beginDateNew = sDateFormat.parse(beginDate);
					Date endDateNew = sDateFormat.parse(endDate);
					// 开始时间不能大于结束时间
					if (beginDateNew.after(endDateNew)) {
						Toast.makeText(LookProjectListActivity.this,
								"开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				ConstantUtil.releaseTimeBegin = beginDate;
				ConstantUtil.releaseTimeEnd = endDate;
				popupWindow.dismiss();
				fragment.loadProjectDataList(null, 1);
			}
		});
		// 显示窗口
		popupWindow.showAsDropDown(tv_select_time_tv);
	}

	/**
	 * Asks the server (action 367) which provinces the user has bought. Runs only with a non-empty
	 * access token. On success the codes are comma-joined into cityCodes, e.g. ["11", "12"] gives
	 * "11,12" once the trailing comma is removed.
	 */
	public void checkBuy() {
		BuyCheckArea bCheckArea = new BuyCheckArea();
		bCheckArea.accessToken = MyApplication.getInstance().access_token;
		if (!TextUtils.isEmpty(bCheckArea.accessToken)) {
			BaseCommonAsyncTask task = new BaseCommonAsyncTask(this,
					new OnCommonPostSuccessListener() {
						@Override
						public void onPostSuccess(int action, JsonResult result) {
							if (action != 0) {
								if ("true".equals(result.success)) {

									buyArea = (BuyCheckArea) result.data;
									if (buyArea != null
											&& buyArea.provinceCode != null
											&& buyArea.provinceCode.size() > 0) {
										for (int i = 0; i < buyArea.provinceCode
												.size(); i++) {
											cityStr = buyArea.provinceCode
													.get(i);
											cityCodes = cityCodes
													.append(cityStr);
											cityCodes = cityCodes.append(",");
										}
										cityCodes = cityCodes.deleteCharAt(cityCodes
												.length() - 1);

										// 如果是通过搜索项目来查找,第一次进入默认显示已购买所有省份的項目
										if (channel.equals("searchProject")
												&& "".equals(ConstantUtil.lookCityName)) {

											tv_select_province_city_tv
													.setText("已购买");
											ConstantUtil.lookCityName = "已购买";
											baseShareference
													.setLookCityCode(cityCodes
															.toString());
											baseShareference
													.setLookProvinceCode(cityCodes
															.toString());
											if (fragment != null)
												fragment.loadProjectDataList(null, 1);
										}
									}
								}
							}
						}
					}, 367,
					BuyCheckArea.class);
			task.execute(bCheckArea);
		}
	}

	/**
	 * 切換城市刷新項目列錶
	 * 
	 * @param cityModel
	 */
	public void refeshProjectList(CityInfoProvince cityModel) {

		BuriedPointUtil.statisticUserBehavior(LookProjectListActivity.this,
				"4027", null);

		if (cityModel.type == 1 || cityModel.type == 2) {
			if (cityModel.isSelect) {
				cityModel.isSelect = false;
			} else {
				cityModel.isSelect = true;
			}
			String cityName = cityModel.cityName.replaceAll("所有城市", "");

			// Both codes are cleared first, so an empty name after removal leaves no region code
			// stored.
			baseShareference.setLookCityCode("");
			baseShareference.setLookProvinceCode("");
			if (!TextUtils.isEmpty(cityName)) {
				// Names matching this list (whole provinces, the autonomous regions, the
				// municipalities, the purchased set) store cityID as both province and city code;
				// any other name stores it as the city only.
				if (cityName.contains("全省")
						|| cityName.contains("新疆维吾尔自治区")
						|| cityName.contains("宁夏回族自治区")
						|| cityName.contains("内蒙古自治区")
						|| cityName.contains("广西壮族自治区")
						|| cityName.contains("西藏自治区")
						|| cityName.contains("北京")
						|| cityName.contains("天津")
						|| cityName.contains("重庆")
						|| cityName.contains("已购买")
						|| cityName.contains("上海")) {

					// 全省,直辖市,存code
					baseShareference.setLookProvinceCode(cityModel.cityID);
					baseShareference.setLookCityCode(cityModel.cityID);

				} else {

					baseShareference.setLookCityCode(cityModel.cityID);
					baseShareference.setLookProvinceCode(null);

				}

			}

			ConstantUtil.lookCityName = cityModel.cityName;
			baseShareference.setChooseLantitude(cityModel.Latitude);
			baseShareference.setChooseLongtitude(cityModel.Longitude);
			// 重新加载数据
			popuWindowMapCity.dismiss();
			fragment.loadProjectDataList(null, 1);

			// 修改文字显示

			currentCityName = cityName;
			if (cityName.contains("我的位置")) {
				// For a "我的位置" entry the label drops the name's first five characters.
				currentCityName = cityName.substring(5);
			}

			tv_select_province_city_tv.setText(currentCityName);

			iv_back_top.setVisibility(View.GONE);
			iv_number.setVisibility(View.GONE);
			MyApplication.getInstance().currentPage = 1;
			if (currentCityName != null) {
				// Deleting before inserting keeps one visit row per name, stamped with the latest
				// time.
				dao.delete(currentCityName);
				Date date = new Date();
				DateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String time = format.format(date);
				dao.insert(currentCityName, cityModel.cityID,
						cityModel.Latitude, cityModel.Longitude, time);

			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		MyApplication.isFromCity = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Shows the back-to-top and page-jump controls; hiddleUp hides them.
	 */
	public void showUp() {
		iv_back_top.setVisibility(View.VISIBLE);
		iv_number.setVisibility(View.VISIBLE);
	}

	public void hiddleUp() {
		iv_back_top.setVisibility(View.GONE);
		iv_number.setVisibility(View.GONE);
	}

	// 加载类型
	class TypeAdapter extends BaseAdapter {

		private List<LookProjectType> typeList;

		public TypeAdapter(List<LookProjectType> typeList) {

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

			View view = View.inflate(LookProjectListActivity.this,
					R.layout.search_choose_class_item, null);
			ImageView iv_type_pic = (ImageView) view
					.findViewById(R.id.iv_type_pic);
			TextView tv_typeName = (TextView) view
					.findViewById(R.id.tv_typeName);
			TextView tv_type_des = (TextView) view
					.findViewById(R.id.tv_type_des);
			ImageView ivChoose = (ImageView) view
					.findViewById(R.id.iv_provinceCity_choose);
			if (position == 0) {
				iv_type_pic.setVisibility(View.GONE);
				tv_typeName.setTextSize(17);
				tv_type_des.setVisibility(View.GONE);
			} else {
				iv_type_pic.setBackgroundResource(typeDrawables[position - 1]);
				tv_type_des.setVisibility(View.VISIBLE);
				iv_type_pic.setVisibility(View.VISIBLE);
			}

			tv_typeName.setText(typeList.get(position).getTypeName());
			tv_type_des.setText(typeList.get(position).getTypeDes());

			return view;

		}
	}

	// 加载阶段的adapter
	class stageAdapter extends BaseAdapter {

		List<LookProjectType> stageList;

		public stageAdapter(List<LookProjectType> stageList) {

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

			View view = View.inflate(LookProjectListActivity.this,
					R.layout.look_project_stage, null);
			ImageView iv_look_stage = (ImageView) view
					.findViewById(R.id.iv_look_stage);
			TextView tv_look_stage = (TextView) view
					.findViewById(R.id.tv_look_stage);
			tv_look_stage.setText(stageList.get(position).getTypeName());
			ImageView iv_provinceCity_choose = (ImageView) view
					.findViewById(R.id.iv_provinceCity_choose);

			if (position == 0) {
				iv_look_stage.setVisibility(View.GONE);
				tv_look_stage.setTextSize(17);

			} else {
				iv_look_stage.setBackgroundResource(stageDrawables[position - 1]);
			}
			if (stageList.get(position).isChecked) {

				iv_provinceCity_choose.setVisibility(View.VISIBLE);
			} else {
				iv_provinceCity_choose.setVisibility(View.GONE);

			}

			return view;

		}
	}

}
