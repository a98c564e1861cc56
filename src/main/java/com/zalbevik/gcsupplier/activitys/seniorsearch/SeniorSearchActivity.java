/*
 * Advanced project search screen that turns picker selections into a shared map of query
 * parameters. onCreate restores the dictionary of selectable options from a cached JSON preference
 * or fetches it once with BaseCommonAsyncTask. Each row click opens a picker activity, handing
 * over current values in a Bundle or through the public static lists currentList, currentFistList
 * and currentSecondList. Pickers report back through the static listener fields, which write a
 * summary into child 1 of the row and store codes in the static paramMap. clear() nulls this
 * static state when the screen finishes.
 */
package com.zalbevik.gcsupplier.activitys.seniorsearch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.SeniorSearchListener;
import com.zalbevik.gcsupplier.base.TitleBarActivity;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.beans.CommonBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.CommUtils;
import com.zalbevik.gcsupplier.util.XmlUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高级搜索界面
 */
public class SeniorSearchActivity extends TitleBarActivity {

    private LinearLayout start_date_layout;//开工时间
    private LinearLayout end_date_layout;//完工时间
    private LinearLayout update_date_layout;//项目跟新时间
    private LinearLayout building_storey_layout;//建筑层层数
    private LinearLayout building_area_layout;//总建筑面积
    private LinearLayout total_cost_layout;//总造价
    private LinearLayout foreign_type_layout;//外资类型
    private LinearLayout project_stage_layout;//项目阶段
    private LinearLayout material_info_layout;//材料信息
    private LinearLayout project_category_layout;//项目类别
    private LinearLayout project_area_layout;//项目区域

    private TextView clear_textView;//清空
    private TextView goSearch_textView;//去搜索

    //监听项目阶段和外资性质
    public static SeniorSearchListener.SingleListSelectListener singleListSelectListener;

    //监听开工、完工和项目更新日期
    public static SeniorSearchListener.TimeSelectListener timeSelectListener;

    //监听层数、面积、总造价
    public static SeniorSearchListener.NumberInputSelectListener numberInputSelectListener;

    //监听材料信息
    public static SeniorSearchListener.MaterialInfoSelectListener materialInfoSelectListener;

    //监听地区和项目类别
    public static SeniorSearchListener.DoubleListSelectListener doubleListSelectListener;


    //当前选中列表
    public static List<Map<String, String>> currentList;
    /**
     * Public static map of search parameters. The listeners fill it, and the row clicks read it
     * back to preload the pickers. A list picker stores a list of codes under one key; a range
     * picker stores a lower and an upper string under two keys.
     */
    public static Map<String, Object> paramMap;//生成的参数集合
    //父元素List
    public static List<String> currentFistList;

    /**
     * Second-level option lists for the double-list picker, index-aligned with currentFistList:
     * element i holds the children of header i.
     */
    public static List<List<Map<String, String>>> currentSecondList;
    //省份
    public static List<String> provinceList;

    /**
     * Header names for the project category picker, built in goProjectCategory and index-aligned
     * with projectCategoryList.
     */
    public static List<String> projectCategoryNameList;
    /**
     * Raw option dictionary, either parsed from the cached JSON or taken from the first appData
     * element of the server reply. While it is null, onClick only triggers a load.
     */
    private Map<String, Object> searchConditionMap;//所有查询条件
    /**
     * Holds the options as last returned by the picker, selection state included. It is pulled
     * from searchConditionMap only while null, so reopening the picker shows the previous choices.
     */
    private List<Map<String, String>> projectStageList;//项目阶段List

    private List<List<Map<String, String>>> materialInfoList;//材料信息List

    private List<Map<String, String>> foreignTypeList;//外资类型List

    private List<List<Map<String, String>>> projectCategoryList;//项目类别List
    /**
     * Per-province city lists in the same order as provinceList, built by loadCityList or replaced
     * by the area picker's returned data.
     */
    private List<List<Map<String, String>>> cityMapList;
    private BaseShareference baseShareference;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.senior_search_xml);
        // Must be created before bindData, which reads the cached conditions through it.
        baseShareference = new BaseShareference(this);
        bindView();
        bindData();
        bindEvent();
    }

    @Override
    public void bindView() {
        super.bindView();
        tv_base_content.setText("高级搜索");
        start_date_layout = (LinearLayout) findViewById(R.id.start_date_layout);
        end_date_layout = (LinearLayout) findViewById(R.id.end_date_layout);
        update_date_layout = (LinearLayout) findViewById(R.id.update_date_layout);
        building_storey_layout = (LinearLayout) findViewById(R.id.building_storey_layout);
        building_area_layout = (LinearLayout) findViewById(R.id.building_area_layout);
        total_cost_layout = (LinearLayout) findViewById(R.id.total_cost_layout);
        foreign_type_layout = (LinearLayout) findViewById(R.id.foreign_type_layout);
        project_stage_layout = (LinearLayout) findViewById(R.id.project_stage_layout);
        material_info_layout = (LinearLayout) findViewById(R.id.material_info_layout);
        project_category_layout = (LinearLayout) findViewById(R.id.project_category_layout);
        project_area_layout = (LinearLayout) findViewById(R.id.project_area_layout);

        clear_textView = (TextView) findViewById(R.id.clear_textView);
        goSearch_textView = (TextView) findViewById(R.id.goSearch_textView);

    }

    @Override
    public void bindData() {
        super.bindData();
        paramMap = new HashMap<String, Object>();
        // One Gson instance handles both parsing the cache and serialising a fresh server result,
        // so both directions use the same configuration.
        gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        // 优先使用缓存的查询条件
        String searchConditions = CommUtils.nullToEmpty(baseShareference.getValueByKey("searchConditions"));
        if (!TextUtils.isEmpty(searchConditions)) {
            // Gson turns nested JSON objects into maps and arrays into lists inside this
            // Map<String, Object>, which the later unchecked casts to List<Map<...>> rely on.
            searchConditionMap = gson.fromJson(searchConditions, new TypeToken<Map<String, Object>>() {
            }.getType());
        }

        // Returns at once when the cache was parsed; otherwise it starts the network fetch.
        loadSearchCondition();
    }

    /**
     * Fetches the option dictionary only when none is held yet. The request is asynchronous, so
     * searchConditionMap stays null until onPostSuccess runs, and clicks made before then come
     * back here instead of opening a picker.
     */
    public void loadSearchCondition() {
        if (searchConditionMap == null) {
            CommonBean CommonBean = new CommonBean();
            CommonBean.setAccessToken(MyApplication.getInstance().getUser_2().accessToken);

            BaseCommonAsyncTask baseCommonAsyncTask = new BaseCommonAsyncTask(
                    SeniorSearchActivity.this,
                    new OnCommonPostSuccessListener() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void onPostSuccess(int action, JsonResult result) {
                            // Only a non-zero action with success equal to the string "true" is
                            // accepted; any other reply leaves searchConditionMap null, so a later
                            // click retries.
                            if (action != 0) {
                                if ("true".equals(result.success)) {
                                    // Expects data to be a map whose "appData" entry is a
                                    // non-empty list; only its first element is used as the
                                    // dictionary.
                                    List<Map<String, Object>> resultList = (List<Map<String, Object>>) ((Map<String, Object>) result.data).get("appData");
                                    searchConditionMap = resultList.get(0);
                                    // Caching the result lets the next opening of this screen skip
                                    // the request through the branch in bindData.
                                    baseShareference.setValueByKey("searchConditions", gson.toJson(searchConditionMap));
                                }
                            }
                        }
                    }, 431, HashMap.class, false);
            // The request body carries only the signed-in user's access token, and 431 is the
            // action number passed to the task.
            baseCommonAsyncTask.execute(CommonBean);

        }
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        start_date_layout.setOnClickListener(this);//开工时间
        end_date_layout.setOnClickListener(this);//完工时间
        update_date_layout.setOnClickListener(this);//项目跟新时间
        building_storey_layout.setOnClickListener(this);//建筑层层数
        building_area_layout.setOnClickListener(this);//总建筑面积
        total_cost_layout.setOnClickListener(this);//总造价
        foreign_type_layout.setOnClickListener(this);//外资类型
        project_stage_layout.setOnClickListener(this);//项目阶段
        material_info_layout.setOnClickListener(this);//材料信息
        project_category_layout.setOnClickListener(this);//项目类别
        project_area_layout.setOnClickListener(this);//项目区域

        clear_textView.setOnClickListener(this);//清空
        goSearch_textView.setOnClickListener(this);//去搜索

        // Shared by the category and area pickers. Any title other than "项目类别" is treated as an
        // area selection.
        doubleListSelectListener = new SeniorSearchListener.DoubleListSelectListener() {
            @Override
            public void determineClick(String titleName,
                                       List<String> codeList,
                                       String dataString,
                                       List<List<Map<String, String>>> newDataList) {
                if (titleName.equals("项目类别")) {
                    // Each row layout keeps the TextView showing the current selection as its
                    // second child, index 1.
                    TextView textView = (TextView) project_category_layout.getChildAt(1);
                    textView.setText(dataString);

                    paramMap.put("projectTypeIdList", codeList);

                    // Keeps the returned data with its selection state so goProjectCategory reuses
                    // it instead of rebuilding from the dictionary.
                    projectCategoryList = newDataList;
                } else {
                    TextView textView = (TextView) project_area_layout.getChildAt(1);
                    textView.setText(dataString);

                    paramMap.put("projectCityCodeList", codeList);
                    cityMapList = newDataList;
                }
            }
        };


        materialInfoSelectListener = new SeniorSearchListener.MaterialInfoSelectListener() {
            @Override
            public void determineClick(List<List<String>> codeList, String dataString, List<List<Map<String, String>>> newDataList) {
                TextView textView = (TextView) material_info_layout.getChildAt(1);
                textView.setText(dataString);
                materialInfoList = newDataList;

                // The order must match the six groups added in goMaterialSelect, because the i-th
                // code list from the picker is stored under params[i]. A codeList with more than
                // six lists would overrun this array.
                String[] params = new String[]{
                        "finishList",//装修情况
                        "steelStructureDemandList",//钢结构
                        "heatingMethodList",//供暖方式
                        "externalWallMaterialList",//外墙材料
                        "demandOfAirOnditionerList",//空调
                        "elevatorNeedsList"
                };
                int i = 0;
                for (List<String> list : codeList) {
                    paramMap.put(params[i], list);
                    i++;
                }

            }
        };
        singleListSelectListener = new SeniorSearchListener.SingleListSelectListener() {
            @Override
            public void determineClick(String titleName,
                                       List<String> codeList,
                                       String dataString,
                                       List<Map<String, String>> newDataList) {
                // Any title other than "项目阶段" writes to the foreign-investment key, but only
                // "外资类型" also updates a row's text.
                String key = "typesOfForeignInvestmentList";
                if ("项目阶段".equals(titleName)) {
                    key = "stageList";

                    TextView textView = (TextView) project_stage_layout.getChildAt(1);
                    textView.setText(dataString);
                    projectStageList = newDataList;
                } else if ("外资类型".equals(titleName)) {
                    TextView textView = (TextView) foreign_type_layout.getChildAt(1);
                    textView.setText(dataString);
                    foreignTypeList = newDataList;
                }
                paramMap.put(key, codeList);
            }
        };
        timeSelectListener = new SeniorSearchListener.TimeSelectListener() {
            @Override
            public void determineClick(String titleName, String starDate, String endDate) {
                // Defaults to the start-date keys. The other two titles replace both keys before
                // the values are stored.
                String keyMin = "planDateOfCommenceLower", keyMax = "planDateOfCommenceUpper";
                String dataString;
                // An empty start gives "<end>之前" and an empty end gives "<start>之后". If both are
                // empty, the first branch yields just "之前".
                if (TextUtils.isEmpty(starDate)) {
                    dataString = endDate + "之前";
                } else if (TextUtils.isEmpty(endDate)) {
                    dataString = starDate + "之后";
                } else {
                    dataString = starDate + "至" + endDate;
                }
                if ("完工时间".equals(titleName)) {
                    keyMin = "planFinishDateLower";
                    keyMax = "planFinishDateUpper";
                    TextView textView = (TextView) end_date_layout.getChildAt(1);
                    textView.setText(dataString);
                } else if ("项目更新时间".equals(titleName)) {
                    keyMin = "releaseTimeLower";
                    keyMax = "releaseTimeUpper";
                    TextView textView = (TextView) update_date_layout.getChildAt(1);
                    textView.setText(dataString);

                } else {
                    TextView textView = (TextView) start_date_layout.getChildAt(1);
                    textView.setText(dataString);
                }

                // Both bounds are stored even when empty, overwriting any earlier range under
                // these keys.
                paramMap.put(keyMin, starDate);
                paramMap.put(keyMax, endDate);

            }
        };
        numberInputSelectListener = new SeniorSearchListener.NumberInputSelectListener() {
            @Override
            public void determineClick(String titleName, String minValue, String maxValue) {
                // Defaults to floors, with unit 层, for any title other than the two handled below.
                String keyMin = "floorsLower", keyMax = "floorsUpper";
                String unit = "层";
                if ("总建筑面积".equals(titleName)) {
                    unit = "平方米";
                } else if ("总造价".equals(titleName)) {
                    unit = "百万";
                }
                String dataString;
                // With unit 层: min "" and max "20" give "20层以下", min "5" and max "" give "5层以上",
                // and both give "5-20层".
                if (TextUtils.isEmpty(minValue)) {
                    dataString = maxValue + unit + "以下";
                } else if (TextUtils.isEmpty(maxValue)) {
                    dataString = minValue + unit + "以上";
                } else {
                    dataString = minValue + "-" + maxValue + unit;
                }
                if ("总建筑面积".equals(titleName)) {
                    keyMin = "allAreaOfStructureLower";
                    keyMax = "allAreaOfStructureUpper";
                    TextView textView = (TextView) building_area_layout.getChildAt(1);
                    textView.setText(dataString);
                } else if ("总造价".equals(titleName)) {
                    keyMin = "totalProjectCostLower";
                    keyMax = "totalProjectCostUpper";
                    TextView textView = (TextView) total_cost_layout.getChildAt(1);
                    textView.setText(dataString);

                } else {
                    TextView textView = (TextView) building_storey_layout.getChildAt(1);
                    textView.setText(dataString);
                }
                paramMap.put(keyMin, minValue);
                paramMap.put(keyMax, maxValue);

            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // 查询条件尚未加载时先加载
        if (this.searchConditionMap == null) {
            loadSearchCondition();
            return;
        }
        switch (v.getId()) {
            case R.id.start_date_layout:

                Bundle startBundle = new Bundle();
                startBundle.putString("titleName", "开工时间");
                // Existing bounds from paramMap are passed as strings, empty when unset, so the
                // time picker opens with the previous range.
                startBundle.putString("startDate", CommUtils.nullToEmpty(paramMap.get("planDateOfCommenceLower")));
                startBundle.putString("endDate", CommUtils.nullToEmpty(paramMap.get("planDateOfCommenceUpper")));

                // Records a user-behaviour event with a fixed code before navigating. Each row
                // passes its own code and label.
                BuriedPointUtil.statisticUserBehavior(SeniorSearchActivity.this,"4130",null,"高级搜索","开工时间");

                goToOther(TimeSelectActivity.class, startBundle);
                break;

            case R.id.end_date_layout:

                Bundle endBundle = new Bundle();
                endBundle.putString("titleName", "完工时间");
                endBundle.putString("startDate", CommUtils.nullToEmpty(paramMap.get("planFinishDateLower")));
                endBundle.putString("endDate", CommUtils.nullToEmpty(paramMap.get("planFinishDateUpper")));

                BuriedPointUtil.statisticUserBehavior(SeniorSearchActivity.this,"4131",null,"高级搜索","完工时间");

                goToOther(TimeSelectActivity.class, endBundle);
                break;
            case R.id.update_date_layout:

                Bundle updateBundle = new Bundle();
                updateBundle.putString("titleName", "项目更新时间");
                updateBundle.putString("startDate", CommUtils.nullToEmpty(paramMap.get("releaseTimeLower")));
                updateBundle.putString("endDate", CommUtils.nullToEmpty(paramMap.get("releaseTimeUpper")));

                BuriedPointUtil.statisticUserBehavior(SeniorSearchActivity.this,"4133",null,"高级搜索","项目更新时间");

                goToOther(TimeSelectActivity.class, updateBundle);
                break;

            case R.id.building_storey_layout:

                Bundle building_storeyBundle = new Bundle();
                building_storeyBundle.putString("titleName", "建筑层数");
                building_storeyBundle.putString("unit", "层");
                building_storeyBundle.putString("name", "层数");
                // The number picker receives its unit and field name along with the stored bounds.
                // The unit matches the one the listener appends to the summary text.
                building_storeyBundle.putString("minValue", CommUtils.nullToEmpty(paramMap.get("floorsLower")));
                building_storeyBundle.putString("maxValue", CommUtils.nullToEmpty(paramMap.get("floorsUpper")));

                BuriedPointUtil.statisticUserBehavior(SeniorSearchActivity.this,"4127",null,"高级搜索","建筑层数");

                goToOther(NumberInputSearchActivity.class, building_storeyBundle);
                break;


            case R.id.building_area_layout:

                Bundle building_areaBundle = new Bundle();
                building_areaBundle.putString("titleName", "总建筑面积");
                building_areaBundle.putString("unit", "平方米");
                building_areaBundle.putString("name", "面积");
                building_areaBundle.putString("minValue", CommUtils.nullToEmpty(paramMap.get("allAreaOfStructureLower")));
                building_areaBundle.putString("maxValue", CommUtils.nullToEmpty(paramMap.get("allAreaOfStructureUpper")));

                BuriedPointUtil.statisticUserBehavior(SeniorSearchActivity.this,"4128",null,"高级搜索","总建筑面积");

                goToOther(NumberInputSearchActivity.class, building_areaBundle);
                break;

            case R.id.total_cost_layout:

                Bundle total_costBundle = new Bundle();
                total_costBundle.putString("titleName", "总造价");
                total_costBundle.putString("unit", "百万");
                total_costBundle.putString("name", "面积造价");
                total_costBundle.putString("minValue", CommUtils.nullToEmpty(paramMap.get("totalProjectCostLower")));
                total_costBundle.putString("maxValue", CommUtils.nullToEmpty(paramMap.get("totalProjectCostUpper")));

                BuriedPointUtil.statisticUserBehavior(SeniorSearchActivity.this,"4129",null,"高级搜索","总造价");

                goToOther(NumberInputSearchActivity.class, total_costBundle);
                break;

            case R.id.foreign_type_layout:
                Bundle foreign_typeBundle = new Bundle();
                // Lazily taken from the dictionary the first time. After that, the list returned
                // by the picker is reused.
                if (this.foreignTypeList == null) {
                    this.foreignTypeList = (List<Map<String, String>>) searchConditionMap.get("foreignTypeList");
                }
                // The list reaches the picker through the static currentList rather than the
                // Bundle.
                currentList = this.foreignTypeList;
                foreign_typeBundle.putString("titleName", "外资类型");

                BuriedPointUtil.statisticUserBehavior(SeniorSearchActivity.this,"4126",null,"高级搜索","外资类型");

                goToOther(SingleSelectListViewActivity.class, foreign_typeBundle);

                break;
            case R.id.project_stage_layout:
                Bundle project_stageBundle = new Bundle();
                if (this.projectStageList == null) {
                    this.projectStageList = (List<Map<String, String>>) searchConditionMap.get("projectStages");
                }

                BuriedPointUtil.statisticUserBehavior(SeniorSearchActivity.this,"4125",null,"高级搜索","项目阶段");

                currentList = this.projectStageList;
                project_stageBundle.putString("titleName", "项目阶段");
                goToOther(SingleSelectListViewActivity.class, project_stageBundle);

                break;
            case R.id.material_info_layout:

                BuriedPointUtil.statisticUserBehavior(SeniorSearchActivity.this,"4132",null,"高级搜索","材料信息");

                //材料信息
                goMaterialSelect();
                break;
            case R.id.project_category_layout:

                BuriedPointUtil.statisticUserBehavior(SeniorSearchActivity.this,"4124",null,"高级搜索","项目类别");

                goProjectCategory();
                break;
            case R.id.project_area_layout:

                BuriedPointUtil.statisticUserBehavior(SeniorSearchActivity.this,"4123",null,"高级搜索","工程地区");

                goCitySelect();
                break;

            case R.id.clear_textView:
                clearSearchCondition();

                break;
            case R.id.goSearch_textView:
                // Clears the keyword-type preference before opening the result list.
                baseShareference.setValueByKey("keywordsType", "");
                goToOther(SeniorSearchProjectListActivity.class);

                break;
        }

    }

    //清除搜索条件
    public void clearSearchCondition() {
        currentList = null;
        paramMap = new HashMap<String, Object>();
        provinceList = null;
        projectCategoryNameList = null;
        currentFistList = null;
        currentSecondList = null;

        foreignTypeList = null;
        projectStageList = null;
        materialInfoList = null;
        projectCategoryList = null;
        projectCategoryList = null;
        cityMapList = null;


        TextView textView = (TextView) start_date_layout.getChildAt(1);
        textView.setText("");
        TextView textView1 = (TextView) end_date_layout.getChildAt(1);
        textView1.setText("");
        TextView textView11 = (TextView) update_date_layout.getChildAt(1);
        textView11.setText("");
        TextView textView2 = (TextView) building_storey_layout.getChildAt(1);
        textView2.setText("");
        TextView textView3 = (TextView) total_cost_layout.getChildAt(1);
        textView3.setText("");
        TextView textView4 = (TextView) foreign_type_layout.getChildAt(1);
        textView4.setText("");
        TextView textView5 = (TextView) project_stage_layout.getChildAt(1);
        textView5.setText("");
        TextView textView6 = (TextView) material_info_layout.getChildAt(1);
        textView6.setText("");
        TextView textView7 = (TextView) project_category_layout.getChildAt(1);
        textView7.setText("");
        TextView textView8 = (TextView) project_area_layout.getChildAt(1);
        textView8.setText("");
        TextView textView9 = (TextView) building_area_layout.getChildAt(1);
        textView9.setText("");
    }

    /**
     * Builds six groups from the dictionary in the order the material listener maps them to
     * parameter keys, then opens the two-level picker with matching header labels.
     */
    public void goMaterialSelect() {
        Bundle material_infoBundle = new Bundle();
        if (materialInfoList == null) {
            materialInfoList = new ArrayList<List<Map<String, String>>>();
            materialInfoList.add((List<Map<String, String>>) searchConditionMap.get("decorateSituation"));
            materialInfoList.add((List<Map<String, String>>) searchConditionMap.get("steelStructures"));
            materialInfoList.add((List<Map<String, String>>) searchConditionMap.get("heatingStyle"));
            materialInfoList.add((List<Map<String, String>>) searchConditionMap.get("externalWallList"));
            materialInfoList.add((List<Map<String, String>>) searchConditionMap.get("airConditioners"));
            materialInfoList.add((List<Map<String, String>>) searchConditionMap.get("elevators"));
        }
        currentSecondList = materialInfoList;
        // The headers are rebuilt on every call, while the group lists are reused once built.
        currentFistList = new ArrayList<String>() {{
            add("装修情况");
            add("钢结构");
            add("供暖方式");
            add("外墙材料");
            add("空调");
            add("电梯");
        }};
        material_infoBundle.putString("titleName", "材料信息");
        goToOther(DoubleSelectListViewActivity.class, material_infoBundle);

    }

    public void goProjectCategory() {
        Bundle project_categoryBundle = new Bundle();
        currentFistList = new ArrayList<String>();
        // Rebuilds when either list is missing. For each category, dictName becomes header i and
        // its dictinarySon list becomes children i, so both lists stay index-aligned.
        if (this.projectCategoryList == null || this.projectCategoryNameList == null) {
            this.projectCategoryNameList = new ArrayList<String>();
            List<Map<String, Object>> projectCategorys = (List<Map<String, Object>>) searchConditionMap.get("projectCategories");
            this.projectCategoryList = new ArrayList<List<Map<String, String>>>();
            for (Map<String, Object> map : projectCategorys) {
                projectCategoryNameList.add((String) map.get("dictName"));
                List<Map<String, String>> listMap = (List<Map<String, String>>) map.get("dictinarySon");
                this.projectCategoryList.add(listMap);
            }

        }

        currentSecondList = this.projectCategoryList;
        currentFistList = this.projectCategoryNameList;

        project_categoryBundle.putString("titleName", "项目类别");
        goToOther(DoubleSelectListViewActivity.class, project_categoryBundle);

    }

    /**
     * Parses the bundled city XML only when either the province names or the city lists are
     * missing. provinceList is static and is nulled by clearSearchCondition and clear.
     */
    public void goCitySelect() {
        Bundle project_areaBundle = new Bundle();
        if (provinceList == null || this.cityMapList == null) {
            loadCityList();
        }

        currentFistList = provinceList;
        currentSecondList = this.cityMapList;

        project_areaBundle.putString("titleName", "地区选择");
        goToOther(DoubleSelectListViewActivity.class, project_areaBundle);
    }

    /**
     * Splits the parsed entries into provinces (the first 31) and cities (the rest). It strips "全"
     * from province names, sorts provinces with CityComparator, groups cities by a derived
     * province key, and builds provinceList and cityMapList in sorted province order.
     */
    public void loadCityList() {
        List<CityInfoProvince> list = XmlUtil.parsorCityProvinceXml(this, R.xml.cityprovince);

        // Takes only the first 31 entries as provinces, so the file must hold at least 31 entries,
        // or this throws. This subList is a view of the parsed list, so renaming and sorting it
        // below also change the parsed list.
        List<CityInfoProvince> listProvince = list.subList(0, 31);

        for (CityInfoProvince cityInfoProvince : listProvince) {
            // Only the province entries are renamed. City names pass through unchanged.
            String name = cityInfoProvince.cityName.replaceAll("全", "");
            cityInfoProvince.cityName = name;
        }

        // Sorting this view reorders indexes 0 to 30 of the full list.
        Collections.sort(listProvince, new CityComparator());


        provinceList = new ArrayList<String>();
        this.cityMapList = new ArrayList<List<Map<String, String>>>();


        // The cities are all the entries after the provinces.
        List<CityInfoProvince> listCity = list.subList(listProvince.size(), list.size());

        // 按省份编码（前两位 + "0000"）对城市分组
        Map<String, List<Map<String, String>>> cityMap = new HashMap<String, List<Map<String, String>>>();
        for (CityInfoProvince cityInfoProvince : listCity) {
            // The key keeps the first two characters of cityID and appends "0000", so cityID
            // "123456" groups under "120000".
            String key = cityInfoProvince.cityID.substring(0, 2) + "0000";
            List<Map<String, String>> cityList = cityMap.get(key);
            Map<String, String> city = new HashMap<String, String>();
            city.put("dictCode", cityInfoProvince.cityID);
            city.put("dictName", cityInfoProvince.cityName);

            if (cityList == null) {
                cityList = new ArrayList<Map<String, String>>();
                cityList.add(city);
                cityMap.put(key, cityList);
            } else {
                cityList.add(city);
            }
        }
        // Province order here decides the order of both output lists. Every province's own key
        // must match at least one city, since a missing group gives a null list to
        // Collections.sort.
        for (CityInfoProvince cityInfoProvince : listProvince) {
            this.provinceList.add(cityInfoProvince.cityName);
            // Uses the same two-character prefix rule, so a province whose own ID has that form
            // picks up its group.
            String key = cityInfoProvince.cityID.substring(0, 2) + "0000";

            List<Map<String, String>> cityList = cityMap.get(key);

            Collections.sort(cityList, new CityMapComparator());

            this.cityMapList.add(cityList);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs clear as soon as the activity is finishing, so the static listeners and lists are
        // released before onDestroy.
        if (isFinishing()) {
            clear();
        }
    }


    /**
     * Nulls the five static listeners and the shared static lists and map. The instance lists and
     * searchConditionMap are left as they are.
     */
    public void clear() {
        timeSelectListener = null;
        numberInputSelectListener = null;
        singleListSelectListener = null;
        materialInfoSelectListener = null;
        doubleListSelectListener = null;

        currentList = null;
        paramMap = null;
        provinceList = null;
        projectCategoryNameList = null;
        currentFistList = null;
        currentSecondList = null;
    }

    /**
     * Orders province entries by cityID string, with two special IDs. An entry with "111111" on
     * the left always returns -1. "440000" is compared as though it were "131111", so it sorts
     * after "120000" and before "200000".
     */
    private class CityComparator implements Comparator<CityInfoProvince> {
        public CityComparator() {

        }

        @Override
        public int compare(CityInfoProvince lhs, CityInfoProvince rhs) {
            // Only the left-hand side is checked for "111111"; when it appears on the right, the
            // ordinary comparisons below apply.
            if (lhs.cityID.equals("111111")) {
                return -1;
            } else if (lhs.cityID.equals("440000")) {
                return "131111".compareTo(rhs.cityID);
            } else if (rhs.cityID.equals("440000")) {
                return lhs.cityID.compareTo("131111");
            } else {
                return lhs.cityID.compareTo(rhs.cityID);
            }
        }
    }

    /**
     * Applies the same ordering rules as CityComparator, but to the "dictCode" value of city maps.
     * Each map must contain "dictCode", since it is dereferenced directly.
     */
    private class CityMapComparator implements Comparator<Map<String, String>> {
        public CityMapComparator() {

        }

        @Override
        public int compare(Map<String, String> lhs, Map<String, String> rhs) {
            if (lhs.get("dictCode").equals("111111")) {
                return -1;
            } else if (lhs.get("dictCode").equals("440000")) {
                return "131111".compareTo(rhs.get("dictCode"));
            } else if (rhs.get("dictCode").equals("440000")) {
                return lhs.get("dictCode").compareTo("131111");
            } else {
                return lhs.get("dictCode").compareTo(rhs.get("dictCode"));
            }
        }
    }
}
