/*
 * Lets the user pick subscription conditions in three tabs (cities, project types, project
 * stages), each shown as a fragment in the fl_subscribe container. Earlier choices arrive as
 * comma-joined ID and name strings in the intent extras. They are split into lists and handed to
 * the fragments, and the three callbacks rebuild the strings from what the fragments report. The
 * finish buttons and the back path first call each fragment's save method, then read the strings.
 * They pass the strings, or only a flag, to MangerSubscribeActivity. The back path may ask first
 * through a dialog.
 */
package com.zalbevik.gcsupplier.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.beans.ProjectStage;
import com.zalbevik.gcsupplier.beans.ProjectType;
import com.zalbevik.gcsupplier.fragment.SelectProvoinceCityFragment;
import com.zalbevik.gcsupplier.fragment.SubscriptionAllProjectFragment;
import com.zalbevik.gcsupplier.fragment.SubscriptionProjectclassFragment;
import com.zalbevik.gcsupplier.interfaces.FragmentCallBack;
import com.zalbevik.gcsupplier.interfaces.FragmentStageCallBack;
import com.zalbevik.gcsupplier.interfaces.FragmentTypeCallBack;
import com.zalbevik.gcsupplier.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Each implemented callback interface belongs to one tab: FragmentCallBack carries cities,
 * FragmentTypeCallBack project types and FragmentStageCallBack project stages.
 */
public class SetSubscribeCondition extends FragmentActivity implements
		View.OnClickListener, FragmentCallBack, FragmentTypeCallBack,
		FragmentStageCallBack {

	// 地图,项目类型,项目阶段

	private LinearLayout ll_subscribe_map_select;
	private LinearLayout ll_subscribe_stage_select;
	private LinearLayout ll_subscribe_type_select;

	private ImageView iv_subscribe_map_select;
	private ImageView iv_subscribe_stage_select;
	/**
	 * Tab icon that is switched to its highlighted image when the ll_subscribe_type_select tab,
	 * which shows the stage fragment, is opened.
	 */
	private ImageView rv_subscribe_type_select;

	private FrameLayout fl_condition_finish;
	private FrameLayout iv_contion_back;
	private TextView tv_condition_finish;
	private TextView tv_select_city;
	private TextView tv_project_type;
	private TextView tv_project_stage;

	private FragmentManager mFragmentManager;

	private FragmentTransaction ft;

	/**
	 * The three fragment fields in use are replaced with new instances each time their tab is
	 * opened, so they always refer to the fragment most recently built for that tab.
	 */
	private SelectProvoinceCityFragment provoinceCity;
	private SubscriptionAllProjectFragment allProject;
	/**
	 * Despite its name, this fragment holds the project stage selection: it receives the stage
	 * name and ID lists and is read for psList.
	 */
	private SubscriptionProjectclassFragment projectType;
	private SubscriptionAllProjectFragment allType;
	private SubscriptionProjectclassFragment projectStage;
	private SelectProvoinceCityFragment selectProvoinceFragment;
	/**
	 * ptList, psList and proviceList cache each fragment's current list when another tab is
	 * opened, so a rebuilt fragment can be seeded with it instead of starting empty.
	 */
	private ArrayList<ProjectType> ptList = new ArrayList<ProjectType>();
	private ArrayList<ProjectStage> psList = new ArrayList<ProjectStage>();
	private List<CityInfoProvince> proviceList;
	private ImageView iv_condition_back;

	/**
	 * Also acts as a guard: it stays null until the first onResume, so the setup there runs only
	 * once.
	 */
	private Intent mIntent;
	private String saveData;

	/** 主动订阅: 已选择城市ID */
	private String province = null;
	/** 主动订阅: 已选择项目类型ID */
	private String projectTypeStr = null;
	/** 主动订阅: 已选择项目阶段ID */
	private String projectStageStr = null;

	/** 主动订阅: 已选择城市名 */
	private String provinceName = "";
	/** 主动订阅:已选择项目类型名 */
	private String projectTypeStrName = "";
	/** 主动订阅: 已选择项目阶段名 */
	private String projectStageStrName = "";
	/** 弹出对话框,结束结束时,判断 是否点击"完成"完成标志 */
	private boolean isClickFinish;

	private CustomDialog dialog;

	/**
	 * These lists are null when their source string was null or empty, and every use checks for
	 * null first.
	 */
	private List<String> provinceArray;// 所选择的省name
	private List<String> projectTypeArray;// 所选择的项目类型name
	private List<String> projectTypeIdArray;// 所选择的项目类型id
	private List<String> projectStageArray;// 所选择的项目阶段name
	private List<String> projectStageIdArray;// 所选择的项目阶段id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_subscribe_condition);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Later resumes return here, so returning from another screen does not rebuild the
		// fragments and overwrite what the user has picked.
		if (mIntent != null) {
			return;
		}
		/** 更新数据,更新已选择的数据 */
		mIntent = getIntent();
		Bundle bundle = mIntent.getExtras();
		province = bundle.getString("province");// 已选的城市地图
		projectTypeStr = bundle.getString("projectTypeStr");// 已选的项目类型
		projectStageStr = bundle.getString("projectStageStr");// 已选的项目阶段

		provinceName = bundle.getString("provinceName");// 已选的城市地图
		// The type name travels under the key "projectTypeName", and saveSubscribeCondition writes
		// it back under the same key.
		projectTypeStrName = bundle.getString("projectTypeName");// 已选的项目类型
		projectStageStrName = bundle.getString("projectStageStrName");// 已选的项目阶段

		provinceArray = new ArrayList<String>();// 所选择的省
		projectTypeArray = new ArrayList<String>();// 所选择的项目类型
		projectTypeIdArray = new ArrayList<String>();// 所选择的项目类型
		projectStageArray = new ArrayList<String>();// 所选择的项目阶段
		projectStageIdArray = new ArrayList<String>();// 所选择的项目阶段

		// Example: provinceName "A,B" gives ["A","B"], and a null or empty string gives null.
		provinceArray = splitString(provinceName);
		projectTypeIdArray = splitString(projectTypeStr);
		projectTypeArray = splitString(projectTypeStrName);
		projectStageIdArray = splitString(projectStageStr);
		projectStageArray = splitString(projectStageStrName);

		mFragmentManager = getSupportFragmentManager();
		ft = mFragmentManager.beginTransaction();
		// 选择地图城市
		provoinceCity = new SelectProvoinceCityFragment(this);
		if (provinceArray != null) {
			provoinceCity.setSelectItem(provinceArray);
		}
		// 项目类型
		allProject = new SubscriptionAllProjectFragment(this);
		if (projectTypeArray != null) {
			allProject.setSelectItem(projectTypeArray, projectTypeIdArray);
		}
		// 项目阶段
		projectType = new SubscriptionProjectclassFragment(this);
		if (projectStageArray != null) {
			projectType.setSelectItem(projectStageArray, projectStageIdArray);
		}

		// The city tab is the one shown first.
		ft.replace(R.id.fl_subscribe, provoinceCity);
		ft.commit();

	}

	/**
	 * 用于分割区域,以,
	 */
	private List<String> splitString(String string) {
		// StringTokenizer skips empty tokens, so "3,,7" yields ["3","7"], and a trailing comma
		// adds nothing.
		if (string != null && string != "") {
			List<String> arrayList = new ArrayList<String>();
			StringTokenizer st1 = new StringTokenizer(string, ",");
			while (st1.hasMoreTokens()) {
				arrayList.add(st1.nextToken());
			}
			return arrayList;
		}

		return null;
	}

	private void initView() {
		// 地图,项目类型,项目阶段
		iv_subscribe_map_select = (ImageView) findViewById(R.id.iv_subscribe_map_select);

		ll_subscribe_map_select = (LinearLayout) findViewById(R.id.ll_subscribe_map_select);
		ll_subscribe_stage_select = (LinearLayout) findViewById(R.id.ll_subscribe_stage_select);
		ll_subscribe_type_select = (LinearLayout) findViewById(R.id.ll_subscribe_type_select);

		iv_subscribe_stage_select = (ImageView) findViewById(R.id.iv_subscribe_stage_select);
		rv_subscribe_type_select = (ImageView) findViewById(R.id.rv_subscribe_type_select);

		iv_condition_back = (ImageView) findViewById(R.id.iv_condition_back);
		iv_contion_back = (FrameLayout) findViewById(R.id.iv_contion_back);
		fl_condition_finish = (FrameLayout) findViewById(R.id.fl_condition_finish);
		tv_condition_finish = (TextView) findViewById(R.id.tv_condition_finish);

		tv_select_city = (TextView) findViewById(R.id.tv_select_city);
		tv_project_type = (TextView) findViewById(R.id.tv_project_type);
		tv_project_stage = (TextView) findViewById(R.id.tv_project_stage);

		ll_subscribe_map_select.setOnClickListener(this);
		ll_subscribe_stage_select.setOnClickListener(this);
		ll_subscribe_type_select.setOnClickListener(this);

		// Both back views and both finish views are wired up, so a tap on either the icon or its
		// surrounding frame takes the same path.
		iv_condition_back.setOnClickListener(this);
		iv_contion_back.setOnClickListener(this);
		tv_condition_finish.setOnClickListener(this);
		fl_condition_finish.setOnClickListener(this);
	}

	public void onClick(View v) {
		// A new transaction is begun on every click and committed after the switch, including for
		// the back and finish cases that add nothing to it.
		mFragmentManager = getSupportFragmentManager();
		ft = mFragmentManager.beginTransaction();
		switch (v.getId()) {
		case R.id.iv_contion_back:
			returnBack();
			break;
		case R.id.iv_condition_back:
			returnBack();
			break;
		// 保存订阅条件
		case R.id.fl_condition_finish:
			saveSubscribeCondition();
			finish();
			break;
		case R.id.tv_condition_finish:
			saveSubscribeCondition();
			finish();
			break;

		// 主动订阅
		case R.id.ll_subscribe_map_select:
			// Before the city fragment replaces the current one, the stage and type fragments'
			// lists are captured so they can be restored when those tabs are reopened.
			psList = projectType.getList();
			ptList = allProject.getList();

			if (proviceList != null && proviceList.size() > 0) {
				provoinceCity = new SelectProvoinceCityFragment(this,
						proviceList);
			} else {
				provoinceCity = new SelectProvoinceCityFragment(this);
			}
			if (provinceArray != null) {
				provoinceCity.setSelectItem(provinceArray);
			}
			ft.replace(R.id.fl_subscribe, provoinceCity);
			// The opened tab gets its highlighted icon and the project_error_service text color,
			// and the other two go back to their plain icons and project_info_font_color.
			iv_subscribe_map_select
					.setBackgroundResource(R.drawable.subscribe_map1);
			iv_subscribe_stage_select
					.setBackgroundResource(R.drawable.subscribe_stage1);
			rv_subscribe_type_select
					.setBackgroundResource(R.drawable.subscribe_type2);

			tv_select_city.setTextColor(getResources().getColor(
					R.color.project_error_service));
			tv_project_type.setTextColor(getResources().getColor(
					R.color.project_info_font_color));
			tv_project_stage.setTextColor(getResources().getColor(
					R.color.project_info_font_color));

			break;
		// This id opens the project type fragment (allProject) and highlights tv_project_type.
		case R.id.ll_subscribe_stage_select:
			proviceList = provoinceCity.getList();
			psList = projectType.getList();
			if (ptList != null && ptList.size() > 0) {
				allProject = new SubscriptionAllProjectFragment(this, ptList);
			} else {
				allProject = new SubscriptionAllProjectFragment(this);
			}
			if (projectTypeArray != null) {
				allProject.setSelectItem(projectTypeArray, projectTypeIdArray);
			}

			ft.replace(R.id.fl_subscribe, allProject);
			iv_subscribe_map_select
					.setBackgroundResource(R.drawable.subscribe_map2);

			iv_subscribe_stage_select
					.setBackgroundResource(R.drawable.subscribe_stage2);
			rv_subscribe_type_select
					.setBackgroundResource(R.drawable.subscribe_type2);

			tv_select_city.setTextColor(getResources().getColor(
					R.color.project_info_font_color));
			tv_project_type.setTextColor(getResources().getColor(
					R.color.project_error_service));
			tv_project_stage.setTextColor(getResources().getColor(
					R.color.project_info_font_color));

			break;
		// This id opens the project stage fragment and highlights tv_project_stage.
		case R.id.ll_subscribe_type_select:
			proviceList = provoinceCity.getList();
			ptList = allProject.getList();
			if (psList != null && psList.size() > 0) {
				projectType = new SubscriptionProjectclassFragment(this, psList);
			} else {
				projectType = new SubscriptionProjectclassFragment(this);
			}
			if (projectStageArray != null) {
				projectType
						.setSelectItem(projectStageArray, projectStageIdArray);
			}

			ft.replace(R.id.fl_subscribe, projectType);
			iv_subscribe_map_select
					.setBackgroundResource(R.drawable.subscribe_map2);

			iv_subscribe_stage_select
					.setBackgroundResource(R.drawable.subscribe_stage1);
			rv_subscribe_type_select
					.setBackgroundResource(R.drawable.subscribe_type1);

			tv_select_city.setTextColor(getResources().getColor(
					R.color.project_info_font_color));
			tv_project_type.setTextColor(getResources().getColor(
					R.color.project_info_font_color));
			tv_project_stage.setTextColor(getResources().getColor(
					R.color.project_error_service));

			break;
		default:
			break;
		}
		ft.commit();
	}

	/** 判断是否已设置了订阅条件 */
	public boolean isSelectCon() {
		// Returns false only when all five tested strings are empty. The stage ID string is not
		// among them, but the stage name string is, so a chosen stage alone still counts as set.
		boolean result = false;

		if ((province.equals("")) && (projectTypeStr.equals(""))
				&& (provinceName.equals("")) && (projectTypeStrName.equals(""))
				&& (projectStageStrName.equals(""))) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 点击"完成",保存数据并跳转至主动订阅界面
	 */
	private void saveSubscribeCondition() {

		// The fragments' save methods are called before the fields are read, so any callback they
		// trigger has updated the strings by the time the extras are written.
		if (allProject != null) {
			allProject.getSaveProjectType();// 保存项目类型
		}
		if (projectType != null) {
			projectType.getProjectStage();// 保存项目阶段
		}
		if (provoinceCity != null) {
			provoinceCity.getSaveProvice();// 保存城市
		}

		// Setting this flag means a later returnBack will not show the submit dialog again.
		isClickFinish = true;
		Intent myIntent = new Intent(SetSubscribeCondition.this,
				MangerSubscribeActivity.class);

		// These keys match the ones onResume reads, so the next screen can hand the same extras
		// back when it reopens this one.
		myIntent.putExtra("province", province);
		myIntent.putExtra("projectTypeStr", projectTypeStr);
		myIntent.putExtra("projectStageStr", projectStageStr);

		myIntent.putExtra("provinceName", provinceName);
		myIntent.putExtra("projectTypeName", projectTypeStrName);
		myIntent.putExtra("projectStageStrName", projectStageStrName);

		myIntent.putExtra("isSetSbucribe", true);
		myIntent.putExtra("FromCondition", true);

		startActivity(myIntent);
	}

	/**
	 * 此处为显示是否设置主动订阅对话框
	 */

	private void showCompleDialog() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setMessage("您已设置了订阅条件,是否提交?");
		// "No" leaves without the conditions: it only sends isSetSbucribe true and then finishes
		// this activity.
		customBuilder.setNegativeButton("否",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent myIntent = new Intent(
								SetSubscribeCondition.this,
								MangerSubscribeActivity.class);
						myIntent.putExtra("isSetSbucribe", true);
						startActivity(myIntent);
						finish();
					}
				});
		// "Yes" saves and opens the next screen the same way the finish buttons do, then closes
		// this activity.
		customBuilder.setPositiveButton("是",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						saveSubscribeCondition();
						dialog.dismiss();
						finish();
					}

				});
		dialog = customBuilder.create();
		dialog.show();
	}

	public void callbackFun1(List<CityInfoProvince> proviceList) {
		// 传递城市值
		province = "";
		provinceName = "";
		for (int i = 0; i < proviceList.size(); i++) {

			if (i < proviceList.size() - 1) {
				province = province + proviceList.get(i).cityID + ",";
				provinceName = provinceName + proviceList.get(i).cityName + ",";

			} else {
				province = province + proviceList.get(i).cityID;
				provinceName = provinceName + proviceList.get(i).cityName;
			}
		}

	}

	public void callbackType(ArrayList<ProjectType> selectedTypes,
			List<String> typeArray, List<String> typeIdArray) {

		// The first loop joins the selected types like callbackFun1 does. If nothing is selected
		// but the preselected names are non-empty, the strings are rebuilt from the preselected
		// lists instead.
		projectTypeStr = "";
		projectTypeStrName = "";
		for (int j = 0; j < selectedTypes.size(); j++) {
			if (j < selectedTypes.size() - 1) {
				projectTypeStr = projectTypeStr + selectedTypes.get(j).getId()
						+ ",";
				projectTypeStrName = projectTypeStrName
						+ selectedTypes.get(j).getProjectTypeName() + ",";
			} else {
				projectTypeStr = projectTypeStr + selectedTypes.get(j).getId();
				projectTypeStrName = projectTypeStrName
						+ selectedTypes.get(j).getProjectTypeName();
			}
		}
		if (selectedTypes.size() == 0 && typeArray.size() > 0) {
			for (int i = 0; i < typeArray.size(); i++) {
				// typeIdArray is indexed by typeArray's positions, so it must hold at least as
				// many entries.
				projectTypeStr = projectTypeStr + typeIdArray.get(i) + ",";
				projectTypeStrName = projectTypeStrName + typeArray.get(i)
						+ ",";
			}

			// Removes the trailing comma the loop always adds. For example, names ["A","B"] with
			// IDs ["1","2"] build "1,2,", which becomes "1,2".
			projectTypeStr = projectTypeStr.substring(0,
					projectTypeStr.length() - 1);
			projectTypeStrName = projectTypeStrName.substring(0,
					projectTypeStrName.length() - 1);

			return;
		}

	}

	public void callbackStageFun(ArrayList<ProjectStage> selectedStages,
			List<String> stageArray, List<String> stageIdArray) {
		// 传回项目阶段值
		projectStageStr = "";
		projectStageStrName = "";
		for (int i = 0; i < selectedStages.size(); i++) {

			if (i < selectedStages.size() - 1) {
				projectStageStr = projectStageStr
						+ selectedStages.get(i).getStageId() + ",";
				projectStageStrName = projectStageStrName
						+ selectedStages.get(i).getProjectStageName() + ",";
			} else {
				projectStageStr = projectStageStr
						+ selectedStages.get(i).getStageId();
				projectStageStrName = projectStageStrName
						+ selectedStages.get(i).getProjectStageName();

			}
		}

		if (selectedStages.size() == 0 && stageArray.size() > 0) {
			for (int i = 0; i < stageArray.size(); i++) {
				// stageIdArray must be at least as long as stageArray, since both are read at
				// index i.
				projectStageStr = projectStageStr + stageIdArray.get(i) + ",";
				projectStageStrName = projectStageStrName + stageArray.get(i)
						+ ",";
			}

			// Drops the final comma, so ["X"] with ["5"] ends as "5" and "X".
			projectStageStr = projectStageStr.substring(0,
					projectStageStr.length() - 1);
			projectStageStrName = projectStageStrName.substring(0,
					projectStageStrName.length() - 1);

			return;
		}
	}

	/**
	 * The body is empty and super is not called, so nothing is written to outState.
	 */
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * The system back key takes the same path as the on-screen back views instead of just
	 * finishing.
	 */
	public void onBackPressed() {
		returnBack();
	}

	/**
	 * After the fragments save, there are three outcomes. If conditions are set and finish was not
	 * tapped, the dialog asks first. If nothing is set, the user goes to the manage screen with
	 * isSetSbucribe false and this activity finishes. If conditions are set and finish was already
	 * tapped, nothing further happens.
	 */
	private void returnBack() {

		if (allProject != null) {
			allProject.getSaveProjectType();// 保存项目类型
		}
		if (projectType != null) {
			projectType.getProjectStage();// 保存项目阶段
		}
		if (provoinceCity != null) {
			provoinceCity.getSaveProvice();// 保存城市
		}

		if (isSelectCon()) {// 已经设置了主动订阅条件,且没有点击完成
			if (!isClickFinish) {
				showCompleDialog();// 询问是否提交订阅条件
			}
		} else {

			Intent myIntent = new Intent(SetSubscribeCondition.this,
					MangerSubscribeActivity.class);
			myIntent.putExtra("isSetSbucribe", false);
			startActivity(myIntent);
			finish();
		}

	}
}
