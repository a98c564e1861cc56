/*
 * Shows one project's detail page inside ProjectInfoActivity and wires up its actions. onResume
 * calls fillDate once; it first shows any offline copy found by the intent's projectNumber, then
 * fetches the detail from the server when online and either nothing is cached or the user is
 * logged in. Each result goes through handleProjectDetail, which saves IDs and text to
 * BaseShareference, calls viewFillData and hands the data to the activity. viewFillData fills the
 * fields, computes the distance to the user and requests nearby projects; when getIsNormal() is
 * not positive, it routes clicks on many fields to getData and its purchase dialog. State is
 * shared through projectDetailInfo, the reference coordinates, the nearby lists and static fields
 * of StaticValue, ConstantUtil and MyApplication, and initView and setContactFragment must have
 * run before the first data arrives.
 */
package com.zalbevik.gcsupplier.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.ZListView.ListViewInScrollView;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.MySignActivity;
import com.zalbevik.gcsupplier.activitys.ProjectDetailMapActivity;
import com.zalbevik.gcsupplier.activitys.ProjectErrorActivity;
import com.zalbevik.gcsupplier.activitys.ProjectHistoryVersionActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.ProjectNoteFragmentCopy;
import com.zalbevik.gcsupplier.adapter.NearProjectAdapter;
import com.zalbevik.gcsupplier.adapter.ProductInfoFollowAdapter;
import com.zalbevik.gcsupplier.base.BaseFragment;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceBean;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceListBean;
import com.zalbevik.gcsupplier.beans.FocusStateBean;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.NearProjectListCopyBean;
import com.zalbevik.gcsupplier.beans.NearProjectParameterBean;
import com.zalbevik.gcsupplier.beans.OnPaySusscessListener;
import com.zalbevik.gcsupplier.beans.OneLevelProjectTypeTabsReleases;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectDetailInfo;
import com.zalbevik.gcsupplier.beans.ProjectDetailReq;
import com.zalbevik.gcsupplier.beans.ProjectInfoFollow;
import com.zalbevik.gcsupplier.beans.ProjectResult;
import com.zalbevik.gcsupplier.beans.TwoLevelProjectTypeTabsReleases;
import com.zalbevik.gcsupplier.dialog.NoPowerDialog;
import com.zalbevik.gcsupplier.dialog.SlipRelativeLayout;
import com.zalbevik.gcsupplier.interfaces.FullOnPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.BaseParams;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.NetUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.service.OffilneProjectService;
import com.zalbevik.gcsupplier.sqlite.dao.FocusDao;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.CommUtils;
import com.zalbevik.gcsupplier.util.ImageBtnWithText;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.util.Tools;
import com.zalbevik.gcsupplier.widget.BuyServiceView;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目概述
 */

@SuppressLint({"ValidFragment", "SimpleDateFormat"})
public class ProjectIntoduceFragment extends BaseFragment implements SlipRelativeLayout.OnFlingListener {

    private static final String TAG = "ProjectIntoduce";
    private ListViewInScrollView lv_projectinfofollow;
    private FrameLayout fl_forcus;
    private FocusDao db;
    // Supplies the contacts tab; viewFillData ends every fill by calling setContactList on it with
    // no null check, so the host must set it before data arrives.
    private ContactFragment contactFragment;
    private RelativeLayout rl_look_contact, rl_add_edite;
    private RelativeLayout lLookMap;
    private ImageBtnWithText projectCategory, projectDetailCategory;
    private LinearLayout ll_projectinfofollow, ll_project_twotype, ll_project_layer, ll_projectTime_remarks,
            ll_subcontractors_remarks, ll_project_state_remarks, ll_project_latest_version,
            ll_project_release_time, ll_project_update_time, ll_demandofari, ll_elevator, ll_total_Investment,
            ll_coveredArea, ll_steelstructure, ll_decoratecondition, ll_project_style, ll_foreign_investment, ll_area_project, ll_heatingmethod;
    private TextView projectName, projectNumber, history_version, projectUpdateTime, projectLatestVersion, projectReleaseTime, tv_subcontractors_remarks,
            tv_projectinfofollow, tv_elevator, tv_demandofari, tv_project_twotype, tv_project_style, tv_foreign_investment,
            tv_wallmateria, tv_steelstructure, tv_decoratecondition, tv_heatingmethod, tv_start_date, tv_finish_date, projectMainConstruction,
            projectMainDesign, indoorOutdoorDecoration, projectScaleName, totalInvestment, tv_projectTime_remarks, tv_project_state_remarks,
            projectCost, projectArea, coveredArea, projectState, tv_project_layer, tv_lookMaps, tv_project_followcontent;
    private ImageView projectUpdateIcon;
    private ImageView iv_img;
    private TextView projectAddress, tMaterialList, tv_edit_note_num, tv_contact_num, tv_distance_me, tv_lookMap, tv_project_near_time;
    private TextView projectDescription, tv_content;
    private TextView tv_time;
    private RelativeLayout rl_project_error, rl_upload_image, rl_send_comment;
    private LinearLayout ly_project_sign;
    private TextView tv_image_num, tv_comment_num;
    private View view;
    private BaseShareference bsf;
    // Request body for the nearby-project search, rebuilt on every viewFillData with the current
    // reference point and a radius value of 5.0.
    private NearProjectParameterBean mNearProjectsUploadbean;
    private ProjectResult mProjectResult;
    // Copies of the loaded detail's name and number taken in viewFillData; the map button reads
    // projectNameDetail to tell whether any detail has loaded yet.
    private String projectNameDetail, projectNumberDetail;
    // projectID2 comes from the loaded detail, projectId from the launching intent's extra (0 when
    // absent), so the two can differ until data loads.
    private int projectID2, projectId;
    private LinearLayout tv_add_view;
    private ListView lv_near_project;
    // Raw nearby list from the server response; it is cleared before each new nearby request and
    // replaced on success.
    private List<Project> mlist;
    // Nearby projects after filtering, sorting and de-duplication; the adapter shows at most its
    // first five entries in the same order, and item clicks index into this list directly.
    private List<Project> newlist;
    NearProjectAdapter mAdapter;
    private Button btn_OpenOrClose;
    private LinearLayout tv_project_near_info;
    private ImageView iv_other_line;
    private ImageView iv_materal_line;
    private View iv_project_des_line;
    // Distance to the user in kilometres rounded to one decimal; it is also the number printed
    // when the distance is exactly zero.
    float distanceKm;
    private ScrollView sContent;
    private int userid;
    private Date startTime;
    private OffilneProjectService offilneProjectService;
    private ProjectDetailInfo projectDetailInfo;
    private List<OneLevelProjectTypeTabsReleases> projectOneList;
    private List<TwoLevelProjectTypeTabsReleases> projectTwoList;
    private List<ProjectInfoFollow> projectInfoFollow;
    private String[] projectcontents;
    private String complete;
    private String refreshtime;
    private List<AccessAreaAndPriceBean> listAreaAndPrice = new ArrayList<AccessAreaAndPriceBean>();
    // Static, so the 800 ms window in isFastDoubleClick is shared by every instance of this
    // fragment rather than kept per page.
    private static long lastClickTime;
    private boolean openOrcloseFlag = false;
    // Set on the first onResume so that coming back to this screen does not reload the project or
    // resend the nearby request.
    private boolean isLoad;
    private ProductInfoFollowAdapter pfadapter;
    // Reference point for the distance label and the nearby search: the coordinates a nearby-item
    // click stored in StaticValue, or the project's own coordinates when those are null or zero.
    Double passlantitude;
    Double passlontitude;
    // The project's own coordinates from the detail, copied into ConstantUtil for the map screen
    // and the navigation dialog; a zero value hides the nearby section.
    private double latitude;
    private double longitude;
    private BaseShareference baseShareference;
    private int isfocus;
    private FocusStateBean state;
    private String streamTime;
    // Display text of the distance, such as 350米 or 2.3公里, passed to the map screen through
    // ConstantUtil and to the sign screen in its bundle.
    private String distance;
    // Looks up the same view id as sContent, so both fields point at one ScrollView; the
    // back-to-top button scrolls through this reference.
    public ScrollView sl_project_content;
    // Root layout that reports a completed fling to onFlingFinished.
    private SlipRelativeLayout slip;
    private View vw;
    // Set only by the Context constructor; the rest of the class uses the inherited context field
    // instead.
    private Context mContext;
    // NearFullBaseAsyncTask.onPostExecute stores the current time minus this value back into it
    // and logs the result as the request time.
    private long currentTime = 0L;

    // No-argument constructor kept for the framework, which recreates fragments through it after a
    // configuration change or process restart.
    public ProjectIntoduceFragment() {
    }

    // Meter text produced in the under-one-kilometre branch of viewFillData.
    String value = null;

    // Keeps the given context in mContext; the ValidFragment lint check on the class is suppressed
    // because of this non-default constructor.
    public ProjectIntoduceFragment(Context coontext) {
        this.mContext = coontext;
    }

    public ContactFragment getContactFragment() {
        return contactFragment;
    }

    // Must be called before the first viewFillData, because that method ends by passing the
    // related-person list to this fragment.
    public void setContactFragment(ContactFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    // Inflates the layout and binds every view, then reads the user and the intent. Order matters:
    // setListener and viewFillData use the views bound here, and offilneProjectService must exist
    // before fillDate runs in onResume. The sign entry is visible only when the global user type
    // is 4, and getUser_2() must not return null or this throws.
    @Override
    @SuppressLint("NewApi")
    protected View initView(LayoutInflater inflater) {

        // Inflated with no parent, so root layout attributes that need a parent are not applied at
        // this point.
        view = inflater.inflate(R.layout.view_project_introductor, null);
        // Uses the inherited context field, which must already be set when initView runs.
        baseShareference = new BaseShareference(context);
        tMaterialList = (TextView) view.findViewById(R.id.tv_product_material_list);
        sContent = (ScrollView) view.findViewById(R.id.sl_project_content);
        projectName = (TextView) view.findViewById(R.id.tv_project_name);

        tv_heatingmethod = (TextView) view.findViewById(R.id.tv_heatingmethod);
        ll_heatingmethod = (LinearLayout) view.findViewById(R.id.ll_heatingmethod);

        projectCategory = (ImageBtnWithText) view.findViewById(R.id.tv_project_category);
        projectDetailCategory = (ImageBtnWithText) view.findViewById(R.id.tv_project_detail_category);
        projectUpdateTime = (TextView) view.findViewById(R.id.tv_project_update_time);
        ll_project_update_time = (LinearLayout) view.findViewById(R.id.ll_project_update_time);
        projectNumber = (TextView) view.findViewById(R.id.tv_projectnumber);
        projectLatestVersion = (TextView) view.findViewById(R.id.tv_project_latest_version);
        ll_project_latest_version = (LinearLayout) view.findViewById(R.id.ll_project_latest_version);
        projectReleaseTime = (TextView) view.findViewById(R.id.tv_project_release_time);
        ll_project_release_time = (LinearLayout) view.findViewById(R.id.ll_project_release_time);
        ll_project_state_remarks = (LinearLayout) view.findViewById(R.id.ll_project_state_remarks);
        tv_project_state_remarks = (TextView) view.findViewById(R.id.tv_project_state_remarks);
        ll_subcontractors_remarks = (LinearLayout) view.findViewById(R.id.ll_subcontractors_remarks);
        tv_subcontractors_remarks = (TextView) view.findViewById(R.id.tv_subcontractors_remarks);
        ll_projectTime_remarks = (LinearLayout) view.findViewById(R.id.ll_projectTime_remarks);
        tv_projectTime_remarks = (TextView) view.findViewById(R.id.tv_projectTime_remarks);
        tv_project_style = (TextView) view.findViewById(R.id.tv_project_style);
        ll_project_style = (LinearLayout) view.findViewById(R.id.ll_project_style);
        tv_foreign_investment = (TextView) view.findViewById(R.id.tv_foreign_investment);
        ll_foreign_investment = (LinearLayout) view.findViewById(R.id.ll_foreign_investment);
        tv_project_twotype = (TextView) view.findViewById(R.id.tv_project_twotype);
        ll_project_twotype = (LinearLayout) view.findViewById(R.id.ll_project_twotype);
        tv_project_layer = (TextView) view.findViewById(R.id.tv_project_layer);
        ll_project_layer = (LinearLayout) view.findViewById(R.id.ll_project_layer);
        tv_wallmateria = (TextView) view.findViewById(R.id.tv_wallmaterial);
        tv_steelstructure = (TextView) view.findViewById(R.id.tv_steelstructure);
        ll_steelstructure = (LinearLayout) view.findViewById(R.id.ll_steelstructure);
        tv_decoratecondition = (TextView) view.findViewById(R.id.tv_decoratecondition);//装修条件
        ll_decoratecondition = (LinearLayout) view.findViewById(R.id.ll_decoratecondition);
        tv_demandofari = (TextView) view.findViewById(R.id.tv_demandofari);
        ll_demandofari = (LinearLayout) view.findViewById(R.id.ll_demandofari);
        tv_elevator = (TextView) view.findViewById(R.id.tv_elevator);
        ll_elevator = (LinearLayout) view.findViewById(R.id.ll_elevator);
        ll_projectinfofollow = (LinearLayout) view.findViewById(R.id.ll_projectinfofollow);//跟进进度
        lv_projectinfofollow = (ListViewInScrollView) view.findViewById(R.id.lv_projectinfofollow);
        tv_projectinfofollow = (TextView) view.findViewById(R.id.tv_projectinfofollow);
        history_version = (TextView) view.findViewById(R.id.tv_history_version);
        // setFlags replaces the paint's whole flag set, so anti-aliasing is OR-ed back in next to
        // the underline; without it the link text would lose smoothing.
        history_version.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 历史版本下划线

        tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
        tv_finish_date = (TextView) view.findViewById(R.id.tv_finish_date);
        projectMainConstruction = (TextView) view.findViewById(R.id.tv_project_main_construction);
        projectMainDesign = (TextView) view.findViewById(R.id.tv_project_main_design);
        indoorOutdoorDecoration = (TextView) view.findViewById(R.id.tv_indoor_outdoor_decoration);
        projectScaleName = (TextView) view.findViewById(R.id.tv_project_Scale_Name);//工程规模
        totalInvestment = (TextView) view.findViewById(R.id.tv_total_Investment);//总投资
        ll_total_Investment = (LinearLayout) view.findViewById(R.id.ll_total_Investment);
        ly_project_sign = (LinearLayout) view.findViewById(R.id.ly_project_sign);
        /*仅用户类型为4时显示标记线索按钮*/
        if (MyApplication.getInstance().userType == 4) {
            ly_project_sign.setVisibility(View.VISIBLE);
        } else {
            ly_project_sign.setVisibility(View.GONE);
        }
        projectCost = (TextView) view.findViewById(R.id.tv_project_Cost);
        projectArea = (TextView) view.findViewById(R.id.tv_project_area);
        coveredArea = (TextView) view.findViewById(R.id.tv_coveredArea);//占地面积
        ll_coveredArea = (LinearLayout) view.findViewById(R.id.ll_coveredArea);
        ll_area_project = (LinearLayout) view.findViewById(R.id.ll_area_project);
        projectState = (TextView) view.findViewById(R.id.tv_project_state);
        projectUpdateIcon = (ImageView) view.findViewById(R.id.iv_project_update);
        projectAddress = (TextView) view.findViewById(R.id.tv_project_address);
        lLookMap = (RelativeLayout) view.findViewById(R.id.ll_look_map);
        projectDescription = (TextView) view.findViewById(R.id.tv_project_description);
        rl_look_contact = (RelativeLayout) view.findViewById(R.id.rl_look_contact);
        rl_project_error = (RelativeLayout) view.findViewById(R.id.rl_project_error);
        rl_add_edite = (RelativeLayout) view.findViewById(R.id.rl_add_edite);
        fl_forcus = (FrameLayout) view.findViewById(R.id.fl_forcus);
        lv_near_project = (ListView) view.findViewById(R.id.lv_near_project);
        tv_contact_num = (TextView) view.findViewById(R.id.tv_contact_num);
        tv_distance_me = (TextView) view.findViewById(R.id.tv_distance_me);
        tv_edit_note_num = (TextView) view.findViewById(R.id.tv_edit_note_num);
        tv_lookMap = (TextView) view.findViewById(R.id.tv_lookMap);
        tv_lookMaps = (TextView) view.findViewById(R.id.tv_lookMaps);
        tv_project_near_time = (TextView) view.findViewById(R.id.tv_project_near_time);
        tv_project_near_info = (LinearLayout) view.findViewById(R.id.tv_project_near_info);
        iv_project_des_line = view.findViewById(R.id.iv_project_des_line);
        iv_other_line = (ImageView) view.findViewById(R.id.iv_other_line);
        iv_materal_line = (ImageView) view.findViewById(R.id.iv_materal_line);

        // These three line views draw through a software layer instead of hardware rendering; the
        // divider below gets the same treatment only on API 14 and above.
        iv_project_des_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_other_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_materal_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //手势滑动
        slip = (SlipRelativeLayout) view.findViewById(R.id.slip_root_projectinfofrag);
        sl_project_content = (ScrollView) view.findViewById(R.id.sl_project_content);
        // A completed fling on this root closes the host activity through onFlingFinished.
        slip.setOnFlingListener(this);

        if (Build.VERSION.SDK_INT > 13) {
            view.findViewById(R.id.iv_divider).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        db = new FocusDao(getActivity1());
        // Reads the current user's ID once; the value is not refreshed if the login changes while
        // this fragment is alive.
        userid = MyApplication.getInstance().getUser_2().userID;
        // Defaults to 0 when the launching intent carries no projectId extra.
        projectId = getActivity1().getIntent().getIntExtra("projectId", 0);
        // Created here so fillDate can read the offline copy as soon as the first onResume fires.
        offilneProjectService = new OffilneProjectService(getActivity1());


        return view;
    }

    /**
     * 手动计算listview高度
     */
    public void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则 view 不处理
        ListAdapter listAdapter = listView.getAdapter();
        // Sizes a list nested in a ScrollView so it shows all rows at once: every row is built
        // with no recycled view, measured without bounds, and the heights are summed. With no
        // adapter the layout is left untouched.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        final int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {// listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Root ViewGroup rows get explicit wrap_content params, because a row built without a
            // parent may carry no layout params at all.
            if (listItem instanceof ViewGroup) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight():获取子项间分隔符的高度
        // params.height:listView最终高度的计算方式
        params.height = totalHeight + ((listView.getDividerHeight()) * (listAdapter.getCount() + 6));
        listView.setLayoutParams(params);
    }

    // Left empty; loading happens in onResume through fillDate, once the view and the host
    // activity are ready.
    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    // Trims trailing zeros after a decimal point, then a dangling point: 12.500 becomes 12.5 and
    // 100.0 becomes 100. Strings without a dot, or starting with one, come back unchanged, so the
    // integer meter text passed in by viewFillData is never altered.
    public static String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            // The reluctant quantifier still has to reach the end anchor, so the first match
            // removes the whole run of trailing zeros, not just one.
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    // Logs an analytics event, loads the project on the first resume only, and hides the host's
    // bottom bar; the cast requires the host to be ProjectInfoActivity.
    @Override
    public void onResume() {
        MobclickAgent.onEvent(MyApplication.appContext, "ProjectIntoduce");
        // isLoad is flipped before loading starts, so a second resume while a request is still
        // pending does not start another load.
        if (!isLoad) {
            isLoad = true;
            fillDate();
        }
        ((ProjectInfoActivity) getActivity1()).hideBottom();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 加载数据
     */
    private void fillDate() {
        // Loads the project in two stages: an offline copy looked up by the intent's projectNumber
        // is shown at once, then a server response may replace it through the same
        // handleProjectDetail path.
        ProjectInfoActivity activity = (ProjectInfoActivity) getActivity1();
        String projectNumber = getActivity1().getIntent().getStringExtra("projectNumber");
        // 设置离线项目数据
        projectDetailInfo = offilneProjectService.getProjectDetailInfoByNumber(projectNumber);
        // With a cached copy the page is filled before any network work, so a second fill follows
        // when the server answers.
        if (projectDetailInfo != null) {
            handleProjectDetail(projectDetailInfo);
        }
        // Request decision: offline sends nothing; online with no cache, or online and logged in,
        // sends one request; online with a cache but logged out keeps only the cached view.
        ProjectDetailReq r = new ProjectDetailReq();
        // A null access token is sent as an empty string.
        r.setAccessToken(CommUtils.nullToEmpty(MyApplication.getInstance().access_token));
        r.setProjectNumber(projectNumber);
        // The project number goes into shared preferences before any data arrives, so it is stored
        // even when no detail loads.
        baseShareference.setCurrentProjectNumber(String.valueOf(projectNumber));
        // 无网络情况下
        if (!NetUtil.checkNet(activity) && projectDetailInfo == null) {
            // The offline warning appears only when there is also no cached copy to show.
            Toast.makeText(activity, "当前没有网络连接！！", Toast.LENGTH_SHORT).show();
        }
        // 网路情况下
        if (NetUtil.checkNet(activity) && (projectDetailInfo == null || MyApplication.getInstance().isLogin)) {
            // 本地数据库有数据则不启动进度框
            new BaseCommonAsyncTask(this.getActivity1(), new OnCommonPostSuccessListener() {

                @Override
                public void onPostSuccess(int action, JsonResult result) {
                    // The server result is applied only for a non-zero action with data that is
                    // non-null and not equal to an empty string; otherwise the cached view, if
                    // any, stays on screen.
                    if (action != 0 && result != null && result.data != null && !result.data.equals("")) {
                        ProjectIntoduceFragment.this.projectDetailInfo = (ProjectDetailInfo) result.data;
                        handleProjectDetail(projectDetailInfo);
                    }
                }
            }, 344, ProjectDetailInfo.class, projectDetailInfo == null ? true : false).execute(r);
        }
    }

    /**
     * 项目加载完成后分发数据
     *
     * @param projectDetailInfo
     */
    public void handleProjectDetail(ProjectDetailInfo projectDetailInfo) {
        // Pushes the province code and name to the host, saves ID, name and description in shared
        // preferences, fills the views and finally delivers the detail to the activity. This runs
        // for the cached copy and again for the server copy, so every step here must tolerate
        // being repeated.
        ProjectInfoActivity activity = (ProjectInfoActivity) getActivity1();
        activity.areaCode = projectDetailInfo.getProjectProvinceCode();
        activity.areaName = projectDetailInfo.getProjectProvinceName();
        baseShareference.setCurrentProjectId(String.valueOf(projectDetailInfo.getProjectID()));
        baseShareference.setCurrentProjectName(projectDetailInfo.getProjectName());
        baseShareference.setCurrentProjectMessage(projectDetailInfo.getProjectDesc());
        // viewFillData reads the projectDetailInfo field, not this parameter, so callers set the
        // field first, as fillDate does in both paths.
        viewFillData();
        if (activity != null) {
            activity.deliverData(projectDetailInfo);
        }
    }

    // Fills the page from projectDetailInfo in one pass: access flag and distance first, then the
    // nearby request, then each field, the access-dependent click handlers, the date precision
    // texts and finally the contacts tab. Rows with empty values are hidden. It runs once per
    // loaded copy, so a cached copy followed by a server copy fills the page twice and sends two
    // nearby requests.
    private void viewFillData() {
        //记录并对比项目详情数据有无变化
        offilneProjectService.compareProjectDetail(projectDetailInfo);

        // The access flag is stored as text both in preferences and on the application singleton
        // after every fill.
        baseShareference.setPower(projectDetailInfo.getIsNormal() + "");
        MyApplication.getInstance().isNormal = projectDetailInfo.getIsNormal() + "";

        passlantitude = StaticValue.nearProjectIntroduceListLantitudeDouble;
        passlontitude = StaticValue.nearProjectIntroduceListLongtitudeDouble;
        // Zero counts as missing, so coordinates stored by a nearby-item click win; otherwise the
        // project's own coordinates become the reference point.
        if (passlantitude == null || passlontitude == null || 0 == passlantitude || 0 == passlontitude) {
            passlantitude = projectDetailInfo.getLatitude();
            passlontitude = projectDetailInfo.getLongitude();
        }
        //计算距离
        final double distanceMe = DistanceUtil.getDistance(new LatLng(StaticValue.getLatitude(), StaticValue.getLongitude()), new LatLng(passlantitude, passlontitude));
        //获取距离保留一位小数
        distanceKm = (float) (Math.round(distanceMe / 1000 * 10)) / 10;
        //转换公里 小分面
        if (distanceMe < 1000 && distanceMe > 0) {
            // Three cases follow: under one kilometre shows whole metres (456.7 m shows 456米),
            // exactly zero shows distanceKm, which is 0.0, with 米, and anything else shows
            // kilometres such as 2.3公里. Each case prefixes the address with province and city when
            // both are set, otherwise province and district; if neither test passes, the address
            // text is left as it was.
            int meters = (int) Math.floor(distanceMe);
            value = subZeroAndDot(String.valueOf(meters));
            tv_distance_me.setText(Html.fromHtml("一键导航"));
            if (projectDetailInfo.getProjectProvinceName() != "" && projectDetailInfo.getProjectCityName() != "") {
                projectAddress.setText(Html.fromHtml(projectDetailInfo.getProjectProvinceName() + projectDetailInfo.getProjectCityName() + " " + projectDetailInfo.getProjectSite() + "（距我" + "<font color=\"#e90000\">" + meters + "</font>" + "米）"));
            } else if (projectDetailInfo.getProjectDistrictName() != "") {
                projectAddress.setText(Html.fromHtml(projectDetailInfo.getProjectProvinceName() + projectDetailInfo.getProjectDistrictName() + " " + projectDetailInfo.getProjectSite() + "（距我" + "<font color=\"#e90000\">" + meters + "</font>" + "米）"));
            }
            // The same distance text without markup is kept for the map and sign screens.
            distance = meters + "米";
        } else if (distanceMe == 0) {
            tv_distance_me.setText(Html.fromHtml("一键导航"));
            if (projectDetailInfo.getProjectProvinceName() != "" && projectDetailInfo.getProjectCityName() != "") {
                projectAddress.setText(Html.fromHtml(projectDetailInfo.getProjectProvinceName() + projectDetailInfo.getProjectCityName() + " " + projectDetailInfo.getProjectSite() + "（距我" + "<font color=\"#e90000\">" + distanceKm + "</font>" + "米）"));
            } else if (projectDetailInfo.getProjectDistrictName() != "") {
                projectAddress.setText(Html.fromHtml(projectDetailInfo.getProjectProvinceName() + projectDetailInfo.getProjectDistrictName() + " " + projectDetailInfo.getProjectSite() + "（距我" + "<font color=\"#e90000\">" + distanceKm + "</font>" + "米）"));
            }
            distance = distanceKm + "米";
        } else {
            tv_distance_me.setText(Html.fromHtml("一键导航"));
            if (projectDetailInfo.getProjectProvinceName() != "" && projectDetailInfo.getProjectCityName() != "") {
                projectAddress.setText(Html.fromHtml(projectDetailInfo.getProjectProvinceName() + projectDetailInfo.getProjectCityName() + " " + projectDetailInfo.getProjectSite() + "（距我" + "<font color=\"#e90000\">" + distanceKm + "</font>" + "公里）"));
            } else if (projectDetailInfo.getProjectDistrictName() != "") {
                projectAddress.setText(Html.fromHtml(projectDetailInfo.getProjectProvinceName() + projectDetailInfo.getProjectDistrictName() + " " + projectDetailInfo.getProjectSite() + "（距我" + "<font color=\"#e90000\">" + distanceKm + "</font>" + "公里）"));
            }
            distance = distanceKm + "公里";
        }

        // Rebuilt on every fill so the nearby search centres on the reference point chosen just
        // above.
        mNearProjectsUploadbean = new NearProjectParameterBean();
        mNearProjectsUploadbean.setLatitude(passlantitude);
        mNearProjectsUploadbean.setLongitude(passlontitude);
        mNearProjectsUploadbean.setDistance(5.0);
        //先删除集合中的数据在传输
        if (null != mlist && mlist.size() > 0) {
            // Emptied before the new request; the adapter itself is replaced only when a response
            // succeeds.
            mlist.clear();
        }
        // The nearby request runs without a progress indicator. A success needs a non-zero action,
        // a non-null appData list and success equal to the text true; the list is then filtered
        // and sorted before the adapter is rebuilt.
        new BaseCommonAsyncTask(getActivity1(), new OnCommonPostSuccessListener() {
            @Override
            public void onPostSuccess(int action, JsonResult result) {
                NearProjectListCopyBean nearListBean = (NearProjectListCopyBean) result.data;
                if (action != 0 && nearListBean != null && nearListBean.appData != null && "true".equals(result.success)) {
                    mlist = nearListBean.appData;
                    formatListResult();
                    notifyNearProjectAdapterChanged();
                }
            }
        }, UriUtil.NearProjectAction, NearProjectListCopyBean.class, false).execute(mNearProjectsUploadbean);
        // Zero for both coordinates means the location is unknown: the map link is greyed and
        // hidden, an alternative label shows, and navigation turns invisible while keeping its
        // space. isAdded guards getResources, which throws on a detached fragment.
        if (passlantitude == 0 && passlontitude == 0) {
            if (isAdded()) {
                tv_lookMap.setTextColor(getResources().getColor(R.color.hintColor));
            }
            tv_lookMap.setVisibility(View.GONE);
            tv_lookMaps.setVisibility(View.VISIBLE);
            tv_distance_me.setVisibility(View.INVISIBLE);
        }
        // Contact count shown in red between 共有 and 个.
        tv_contact_num.setText(Html.fromHtml("共有" + "<font color=\"#e90000\">" + projectDetailInfo.getLinkUsersCount() + "</font>" + "个"));
        // Parses yyyy-MM-dd in the default locale; the class suppresses the SimpleDateFormat lint
        // warning for this.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (projectDetailInfo != null) {
            projectNameDetail = projectDetailInfo.getProjectName();
            projectNumberDetail = projectDetailInfo.getProjectNumber();
            projectID2 = projectDetailInfo.getProjectID();
            projectName.setText(projectDetailInfo.getViewName());
            Date date = null;
            // Hidden for a null or empty update time; otherwise both branches print the same text
            // from fixed positions, so the value must start with yyyy-MM-dd: yyyy-MM-dd hh:mm
            // becomes yyyy年MM月dd日.
            if (projectDetailInfo.getUpdated_at() == null || projectDetailInfo.getUpdated_at() == "") {
                ll_project_update_time.setVisibility(View.GONE);
            } else {
                ll_project_update_time.setVisibility(View.VISIBLE);
                if (projectDetailInfo.getResultMsg() != "" && projectDetailInfo.getRemainCount() <= 0) {
                    projectUpdateTime.setText(projectDetailInfo.getUpdated_at().substring(0, 4) + "年"
                            + projectDetailInfo.getUpdated_at().substring(5, 7) + "月"
                            + projectDetailInfo.getUpdated_at().substring(8, 10) + "日");
                } else {
                    try {
                        // Only the first ten characters are parsed; the parsed date is formatted
                        // and discarded, so parsing has no effect on the label.
                        date = sdf.parse(projectDetailInfo.getUpdated_at().substring(0, 10));
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    sdf.format(date);
                    projectUpdateTime.setText(projectDetailInfo.getUpdated_at().substring(0, 4) + "年"
                            + projectDetailInfo.getUpdated_at().substring(5, 7) + "月"
                            + projectDetailInfo.getUpdated_at().substring(8, 10) + "日");
                }
            }

            Date startDate = null;
            // Start and finish dates are parsed only when getIsNormal() is positive; the parsed
            // Date is never used, and a time that doesn't parse (month only) is just logged.
            if (projectDetailInfo.getIsNormal() > 0) {
                if (projectDetailInfo.getOnStreamTime() != null && projectDetailInfo.getOnStreamTime() != "") {
                    try {
                        startDate = sdf.parse(projectDetailInfo.getOnStreamTime());
                        sdf.format(startDate);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            projectNumber.setText(projectDetailInfo.getProjectNumber());

            // Hidden when there is no version, otherwise shown as 版本 followed by the value.
            if (projectDetailInfo.getVersion() == null || projectDetailInfo.getVersion() == "") {
                ll_project_latest_version.setVisibility(View.GONE);
            } else {
                ll_project_latest_version.setVisibility(View.VISIBLE);
                projectLatestVersion.setText("版本" + projectDetailInfo.getVersion());
            }

            Date date2 = null;
            // Same rule as the update time: the row hides when empty, and the label is cut from
            // character positions 0-4, 5-7 and 8-10, so a value shorter than ten characters makes
            // substring throw.
            if (projectDetailInfo.getProjectReleaseTime() == null || projectDetailInfo.getProjectReleaseTime() == "") {
                ll_project_release_time.setVisibility(View.GONE);
            } else {
                ll_project_release_time.setVisibility(View.VISIBLE);
                try {
                    date2 = sdf.parse(projectDetailInfo.getProjectReleaseTime());
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                sdf.format(date2);
                if (projectDetailInfo.getResultMsg() != "" && projectDetailInfo.getRemainCount() <= 0) {
                    projectReleaseTime.setText(projectDetailInfo.getProjectReleaseTime().substring(0, 4) + "年"
                            + projectDetailInfo.getProjectReleaseTime().substring(5, 7) + "月"
                            + projectDetailInfo.getProjectReleaseTime().substring(8, 10) + "日");
                } else {
                    projectReleaseTime.setText(projectDetailInfo.getProjectReleaseTime().substring(0, 4) + "年"
                            + projectDetailInfo.getProjectReleaseTime().substring(5, 7) + "月"
                            + projectDetailInfo.getProjectReleaseTime().substring(8, 10) + "日");
                }
            }


            // The three remark rows and the owner type use TextUtils.isEmpty, which treats null
            // and empty alike, and show their row only when there is text.
            if (!TextUtils.isEmpty(projectDetailInfo.getJieduanbeizhu())) {
                ll_project_state_remarks.setVisibility(View.VISIBLE);
                tv_project_state_remarks.setText(projectDetailInfo.getJieduanbeizhu());
            } else {
                ll_project_state_remarks.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(projectDetailInfo.getFenbaobeizhu())) {
                ll_subcontractors_remarks.setVisibility(View.VISIBLE);
                tv_subcontractors_remarks.setText(projectDetailInfo.getFenbaobeizhu());
            } else {
                ll_subcontractors_remarks.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(projectDetailInfo.getGongqibeizhu())) {
                ll_projectTime_remarks.setVisibility(View.VISIBLE);
                tv_projectTime_remarks.setText(projectDetailInfo.getGongqibeizhu());
            } else {
                ll_projectTime_remarks.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(projectDetailInfo.getOwnerType())) {
                ll_project_style.setVisibility(View.VISIBLE);
                tv_project_style.setText(projectDetailInfo.getOwnerType());
            } else {
                ll_project_style.setVisibility(View.GONE);
            }
            // These rows hide for null or empty values and otherwise show the raw text.
            if (projectDetailInfo.getForeignInvestment() == null || projectDetailInfo.getForeignInvestment() == "") {
                ll_foreign_investment.setVisibility(View.GONE);
            } else {
                ll_foreign_investment.setVisibility(View.VISIBLE);
                tv_foreign_investment.setText(projectDetailInfo.getForeignInvestment());
            }
            if (projectDetailInfo.getProjectTypeName() == null || projectDetailInfo.getProjectTypeName() == "") {
                ll_project_twotype.setVisibility(View.GONE);
            } else {
                ll_project_twotype.setVisibility(View.VISIBLE);
                tv_project_twotype.setText(projectDetailInfo.getProjectTypeName());
            }
            if (projectDetailInfo.getProjectlayer() == "" || projectDetailInfo.getProjectlayer() == null) {
                ll_project_layer.setVisibility(View.GONE);
            } else {
                ll_project_layer.setVisibility(View.VISIBLE);
                tv_project_layer.setText(projectDetailInfo.getProjectlayer() + "");
            }

            // Wall material is always set; concatenating an empty string turns a null value into
            // the text null.
            tv_wallmateria.setText(projectDetailInfo.getWallmaterial() + "");
            // With no steel-structure value the row hides but still receives a 未能确定 placeholder.
            if (projectDetailInfo.getSteelStructure() == null || projectDetailInfo.getSteelStructure() == "") {
                ll_steelstructure.setVisibility(View.GONE);
                tv_steelstructure.setText("未能确定");
            } else {
                ll_steelstructure.setVisibility(View.VISIBLE);
                tv_steelstructure.setText(projectDetailInfo.getSteelStructure() + "");
            }

            if (projectDetailInfo.getDecorateCondition() == null || projectDetailInfo.getDecorateCondition() == "") {
                ll_decoratecondition.setVisibility(View.GONE);
            } else {
                ll_decoratecondition.setVisibility(View.VISIBLE);
                tv_decoratecondition.setText(projectDetailInfo.getDecorateCondition() + "");
            }
            if (projectDetailInfo.getHeatingmethod() == null || projectDetailInfo.getHeatingmethod() == "") {
                ll_heatingmethod.setVisibility(View.GONE);
            } else {
                ll_heatingmethod.setVisibility(View.VISIBLE);
                tv_heatingmethod.setText(projectDetailInfo.getHeatingmethod() + "");
            }
            if (projectDetailInfo.getDemandofari() == null || projectDetailInfo.getDemandofari() == "") {
                ll_demandofari.setVisibility(View.VISIBLE);
            } else {
                ll_demandofari.setVisibility(View.GONE);
                tv_demandofari.setText(projectDetailInfo.getDemandofari() + "");
            }
            if (projectDetailInfo.getElevator() == null || projectDetailInfo.getElevator() == "") {
                ll_elevator.setVisibility(View.GONE);
            } else {
                ll_elevator.setVisibility(View.VISIBLE);
                tv_elevator.setText(projectDetailInfo.getElevator() + "");
            }

            // Builds the top-level category line by joining one-level type names with 、 and
            // dropping the final separator, so 住宅 and 商业 give 住宅、商业. Entries whose name is null
            // are skipped.
            projectOneList = projectDetailInfo.getProjectOneList();
            StringBuffer sbf1 = new StringBuffer();

            String categoryStr = "";
            if (null != projectOneList && projectOneList.size() > 0) {
                for (int i = 0; i < projectOneList.size(); i++) {
                    // 拼装字符串
                    if (null != projectOneList.get(i).getProjectOneType()) {
                        categoryStr = projectOneList.get(i).getProjectOneType();
                        sbf1.append(categoryStr);
                        sbf1.append("、");
                    }
                }
                sbf1.deleteCharAt(sbf1.length() - 1);
            }
            projectCategory.setTextViewText(sbf1.toString());

            // Builds one HTML line per one-level type: the name in black, then, when it has
            // two-level types, a colon and those names joined by 、 with the trailing separator
            // removed, then a line break. For 住宅 with 别墅 and 公寓 this gives the black 住宅, then :
            // 别墅、公寓 and a break.
            String projectDetailCategoryStr = "";

            StringBuffer sbf2 = new StringBuffer();

            sbf2.append(projectDetailCategoryStr);
            if (null != projectOneList && projectOneList.size() > 0) {
                for (int i = 0; i < projectOneList.size(); i++) {
                    // 拼装字符串
                    if (null != projectOneList.get(i).getProjectOneType()) {
                        projectDetailCategoryStr = "<font color=\"" + "#000000" + "\">" + projectOneList.get(i).getProjectOneType() + "</font>";
                        sbf2.append(projectDetailCategoryStr);
                        if (null != projectOneList.get(i).getTwoLevelProjectTypeReleases() && projectOneList.get(i).getTwoLevelProjectTypeReleases().size() > 0) {
                            projectTwoList = projectOneList.get(i).getTwoLevelProjectTypeReleases();
                            sbf2.append(" : ");
                            for (int j = 0; j < projectTwoList.size(); j++) {
                                sbf2.append(projectTwoList.get(j).getProjectTwoType() + "、");
                            }
                        } else {
                            sbf2.append("、");
                            sbf2.deleteCharAt(sbf2.length() - 1);
                            sbf2.append("</br>");
                        }
                        sbf2.deleteCharAt(sbf2.length() - 1);//消除掉末尾的一个字符
                        sbf2.append("<br >");
                    }
                }
            }
            // Html.fromHtml turns the font and break tags into styled text for the category
            // widget.
            projectDetailCategory.setTextViewText(Html.fromHtml(String.format(sbf2.toString())));

            // Follow-up records: with access (getIsNormal() positive) they are listed in full;
            // without access a teaser with the record count and a blue 点击查看 link opens the
            // purchase flow, or login when logged out; with no records a fixed notice replaces
            // both.
            projectInfoFollow = projectDetailInfo.getProjectInfoFollow();
            if (projectInfoFollow != null && projectInfoFollow.size() > 0) {
                if (projectDetailInfo.getIsNormal() > 0) {
                    tv_projectinfofollow.setVisibility(View.GONE);
                    ll_projectinfofollow.setVisibility(View.VISIBLE);
                    lv_projectinfofollow.setVisibility(View.VISIBLE);
                    FragmentActivity activity = getActivity1();
                    if (activity != null) {
                        pfadapter = new ProductInfoFollowAdapter(activity, projectInfoFollow);
                    }
                    lv_projectinfofollow.setAdapter(pfadapter);
                    pfadapter.notifyDataSetChanged();
                    // The height helper reads the adapter, so it must run after setAdapter.
                    fixListViewHeight(lv_projectinfofollow);
                } else {
                    ll_projectinfofollow.setVisibility(View.VISIBLE);
                    lv_projectinfofollow.setVisibility(View.GONE);
                    tv_projectinfofollow.setVisibility(View.VISIBLE);
                    tv_projectinfofollow.setText(Html.fromHtml("共有" + projectInfoFollow.size() + "条跟进记录，是我们专业团队挖掘到的项目更新与内幕消息，可以帮助您更好的把握商机！" + "<font color=\"#0000EE\">点击查看</font>"));
                    tv_projectinfofollow.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (MyApplication.getInstance().isLogin) {
                                getData();
                            } else {
                                Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                ll_projectinfofollow.setVisibility(View.VISIBLE);
                lv_projectinfofollow.setVisibility(View.GONE);
                tv_projectinfofollow.setVisibility(View.VISIBLE);
                tv_projectinfofollow.setText("获取此项目时间较早，暂无跟进记录，请持续关注。");
            }
            // A non-empty result message is cached with remainCount on the application singleton
            // and shown as the host's title, which stays hidden for user type 4; with no message
            // the title is hidden.
            if (!Tools.isEmpty(projectDetailInfo.getResultMsg())) {
                MyApplication.getInstance().resultMsg = projectDetailInfo.getResultMsg();
                MyApplication.getInstance().remainCount = projectDetailInfo.getRemainCount();
                if (null != this.getActivity1()) {
                    ProjectInfoActivity activity = (ProjectInfoActivity) this.getActivity1();
                    activity.tv_title.setText(projectDetailInfo.getResultMsg() + "");
                    if (MyApplication.getInstance().userType == 4) {
                        activity.tv_title.setVisibility(View.GONE);
                    } else {
                        activity.tv_title.setVisibility(View.VISIBLE);
                    }
                }
                // When TextUtils also finds the message empty here, the same back-to-top touch
                // handling as in setListener is installed, replacing that listener.
                if (TextUtils.isEmpty(projectDetailInfo.getResultMsg())) {
                    sContent.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                ((ProjectInfoActivity) getActivity1()).showUp();
                                ((ProjectInfoActivity) getActivity1()).iv_back_top.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BuriedPointUtil.statisticUserBehavior(getActivity1(), "4054", null);
                                        sl_project_content.scrollTo(0, 0);
                                        ((ProjectInfoActivity) getActivity1()).hiddleUp();
                                    }
                                });
                                if (sContent.getScrollY() == 0) {
                                    ((ProjectInfoActivity) getActivity1()).hiddleUp();
                                }
                            }
                            return false;
                        }
                    });
                }
            } else {
                if (null != this.getActivity1()) {
                    ProjectInfoActivity activity = (ProjectInfoActivity) this.getActivity1();
                    activity.tv_title.setVisibility(View.GONE);
                }
            }
            // With access these fields lose the purchase-flow click handlers; this matters because
            // a cached copy without access may have installed them before the server copy arrived.
            if (projectDetailInfo.getIsNormal() > 0) {
                if (getActivity1() != null) {
                    ProjectInfoActivity activity1 = (ProjectInfoActivity) this.getActivity1();
                    activity1.tv_title.setOnClickListener(null);
                }
                projectState.setOnClickListener(null);
                tv_wallmateria.setOnClickListener(null);
                tv_steelstructure.setOnClickListener(null);
                tv_decoratecondition.setOnClickListener(null);
                tv_heatingmethod.setOnClickListener(null);
                tv_demandofari.setOnClickListener(null);
                projectDescription.setOnClickListener(null);
                ll_projectTime_remarks.setOnClickListener(null);
                tv_subcontractors_remarks.setOnClickListener(null);
                tv_start_date.setOnClickListener(null);
                tv_finish_date.setOnClickListener(null);
            } else if (getActivity1() != null) {
                // Without access, the title and each detail field share one rule: a logged-in
                // click calls getData, which opens the no-access dialog, and a logged-out click
                // opens the login screen.
                ProjectInfoActivity activity1 = (ProjectInfoActivity) this.getActivity1();
                activity1.tv_title.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (MyApplication.getInstance().isLogin) {
                            getData();
                        } else {
                            Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                tv_wallmateria.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getInstance().isLogin) {
                            getData();
                        } else {
                            Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                tv_steelstructure.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (MyApplication.getInstance().isLogin) {
                            getData();
                        } else {
                            Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                            startActivity(intent);
                        }
                    }
                });

                tv_decoratecondition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (MyApplication.getInstance().isLogin) {
                            getData();
                        } else {
                            Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                tv_heatingmethod.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (MyApplication.getInstance().isLogin) {
                            getData();
                        } else {
                            Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                projectMainConstruction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (MyApplication.getInstance().isLogin) {
                            getData();
                        } else {
                            Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                projectMainDesign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (MyApplication.getInstance().isLogin) {
                            getData();
                        } else {
                            Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                indoorOutdoorDecoration.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (MyApplication.getInstance().isLogin) {
                            getData();
                        } else {
                            Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                tv_elevator.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (MyApplication.getInstance().isLogin) {
                            getData();
                        } else {
                            Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                tv_demandofari.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (MyApplication.getInstance().isLogin) {
                            getData();
                        } else {
                            Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                tv_subcontractors_remarks.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (MyApplication.getInstance().isLogin) {
                            getData();
                        } else {
                            Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                ll_projectTime_remarks.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (MyApplication.getInstance().isLogin) {
                            getData();
                        } else {
                            Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                projectDescription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (MyApplication.getInstance().isLogin) {
                            getData();
                        } else {
                            Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                tv_start_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (MyApplication.getInstance().isLogin) {
                            getData();
                        } else {
                            Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                tv_finish_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (MyApplication.getInstance().isLogin) {
                            getData();
                        } else {
                            Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
            Date endDate = null;
            if (projectDetailInfo.getIsNormal() > 0) {
                if (projectDetailInfo.getCompleteTime() != null && projectDetailInfo.getCompleteTime() != "") {
                    try {
                        endDate = sdf.parse(projectDetailInfo.getCompleteTime());
                        sdf.format(endDate);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // Non-numeric cost text makes formatProjectCost throw NumberFormatException, which is
            // caught so the label keeps its previous text.
            try {
                CharSequence pCost = formatProjectCost(projectDetailInfo.getProjectCost());
                projectCost.setText(pCost);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Space gets an m² suffix; an empty value hides its row.
            if (!TextUtils.isEmpty(projectDetailInfo.getSpace())) {
                projectArea.setText(projectDetailInfo.getSpace() + "m²");
            } else {
                ll_area_project.setVisibility(View.GONE);
            }
            // Covered area hides for an empty string or 0; other values get an m² suffix.
            if ("".equals(projectDetailInfo.getCoveredArea()) || projectDetailInfo.getCoveredArea().equals("0")) {
                ll_coveredArea.setVisibility(View.GONE);
            } else {
                coveredArea.setText(projectDetailInfo.getCoveredArea() + "m²");
            }
            projectState.setText(projectDetailInfo.getProjectStage());
            // Note count shown as 共N条笔记.
            tv_edit_note_num.setText("共" + projectDetailInfo.getNote() + "条笔记");
            // Description and material list are set only when non-empty, so otherwise the layout's
            // text stays; the material list is trimmed first.
            if (!Tools.isEmpty(projectDetailInfo.getProjectDesc())) {
                projectDescription.setText(projectDetailInfo.getProjectDesc());
            }
            if (!Tools.isEmpty(projectDetailInfo.getMaterialList())) {
                tMaterialList.setText(projectDetailInfo.getMaterialList().trim());//项目材料列表
            }

            // Start date text depends on the precision code and is applied only when both the code
            // and the date are non-empty: 1 prints year and month, 2 prints the year and the
            // quarter taken from the month digits, 3 prints the year, and any other code prints
            // the raw value. With code 2 and month 08 the text is yyyy年第三季度.
            if (!TextUtils.isEmpty(projectDetailInfo.getPlanDateOfCommencePrecision()) && !TextUtils.isEmpty(projectDetailInfo.getOnStreamTime())) {
                if ((projectDetailInfo.getPlanDateOfCommencePrecision().equals("1") || projectDetailInfo.getPlanDateOfCommencePrecision().equals("2") || projectDetailInfo.getPlanDateOfCommencePrecision().equals("3"))) {
                    if (projectDetailInfo.getPlanDateOfCommencePrecision().equals("1")) {
                        tv_start_date.setText(projectDetailInfo.getOnStreamTime().substring(0, 4) + "年" + projectDetailInfo.getOnStreamTime().substring(5, 7) + "月");
                    } else if (projectDetailInfo.getPlanDateOfCommencePrecision().equals("2")) {
                        if (projectDetailInfo.getOnStreamTime().substring(5, 7).equals("01") || projectDetailInfo.getOnStreamTime().substring(5, 7).equals("02") || projectDetailInfo.getOnStreamTime().substring(5, 7).equals("03")) {
                            tv_start_date.setText(projectDetailInfo.getOnStreamTime().substring(0, 4) + "年第一季度");
                        } else if (projectDetailInfo.getOnStreamTime().substring(5, 7).equals("04") || projectDetailInfo.getOnStreamTime().substring(5, 7).equals("05") || projectDetailInfo.getOnStreamTime().substring(5, 7).equals("06")) {
                            tv_start_date.setText(projectDetailInfo.getOnStreamTime().substring(0, 4) + "年第二季度");
                        } else if (projectDetailInfo.getOnStreamTime().substring(5, 7).equals("07") || projectDetailInfo.getOnStreamTime().substring(5, 7).equals("08") || projectDetailInfo.getOnStreamTime().substring(5, 7).equals("09")) {
                            tv_start_date.setText(projectDetailInfo.getOnStreamTime().substring(0, 4) + "年第三季度");
                        } else if (projectDetailInfo.getOnStreamTime().substring(5, 7).equals("10") || projectDetailInfo.getOnStreamTime().substring(5, 7).equals("11") || projectDetailInfo.getOnStreamTime().substring(5, 7).equals("12")) {
                            tv_start_date.setText(projectDetailInfo.getOnStreamTime().substring(0, 4) + "年第四季度");
                        }
                    } else if (projectDetailInfo.getPlanDateOfCommencePrecision().equals("3")) {
                        tv_start_date.setText(projectDetailInfo.getOnStreamTime().substring(0, 4) + "年");
                    }
                } else {
                    tv_start_date.setText(projectDetailInfo.getOnStreamTime());
                }
            }
            // Finish date follows the same precision codes as the start date, reading
            // getFinishDatePrecesion and getCompleteTime.
            if (!TextUtils.isEmpty(projectDetailInfo.getFinishDatePrecesion()) && !TextUtils.isEmpty(projectDetailInfo.getCompleteTime())) {
                if ((projectDetailInfo.getFinishDatePrecesion().equals("1") || projectDetailInfo.getFinishDatePrecesion().equals("2") || projectDetailInfo.getFinishDatePrecesion().equals("3"))) {
                    if (projectDetailInfo.getFinishDatePrecesion().equals("1")) {
                        tv_finish_date.setText(projectDetailInfo.getCompleteTime().substring(0, 4) + "年" + projectDetailInfo.getCompleteTime().substring(5, 7) + "月");
                    } else if (projectDetailInfo.getFinishDatePrecesion().equals("2")) {
                        if (projectDetailInfo.getCompleteTime().substring(5, 7).equals("01") || projectDetailInfo.getCompleteTime().substring(5, 7).equals("02") || projectDetailInfo.getCompleteTime().substring(5, 7).equals("03")) {
                            tv_finish_date.setText(projectDetailInfo.getCompleteTime().substring(0, 4) + "年第一季度");
                        } else if (projectDetailInfo.getCompleteTime().substring(5, 7).equals("04") || projectDetailInfo.getCompleteTime().substring(5, 7).equals("05") || projectDetailInfo.getCompleteTime().substring(5, 7).equals("06")) {
                            tv_finish_date.setText(projectDetailInfo.getCompleteTime().substring(0, 4) + "年第二季度");
                        } else if (projectDetailInfo.getCompleteTime().substring(5, 7).equals("07") || projectDetailInfo.getCompleteTime().substring(5, 7).equals("08") || projectDetailInfo.getCompleteTime().substring(5, 7).equals("09")) {
                            tv_finish_date.setText(projectDetailInfo.getCompleteTime().substring(0, 4) + "年第三季度");
                        } else if (projectDetailInfo.getCompleteTime().substring(5, 7).equals("10") || projectDetailInfo.getCompleteTime().substring(5, 7).equals("11") || projectDetailInfo.getCompleteTime().substring(5, 7).equals("12")) {
                            tv_finish_date.setText(projectDetailInfo.getCompleteTime().substring(0, 4) + "年第四季度");
                        }
                    } else if (projectDetailInfo.getFinishDatePrecesion().equals("3")) {
                        tv_finish_date.setText(projectDetailInfo.getCompleteTime().substring(0, 4) + "年");
                    }
                } else {
                    tv_finish_date.setText(projectDetailInfo.getCompleteTime());
                }
            }
            // A zero latitude or longitude hides the nearby section; this checks the project's own
            // location, not the reference point used for the search.
            latitude = projectDetailInfo.getLatitude();
            longitude = projectDetailInfo.getLongitude();
            if (latitude == 0 || longitude == 0) {
                tv_project_near_info.setVisibility(View.GONE);
            }
            projectMainConstruction.setText(projectDetailInfo.getBodyConstructionStageName());//主体工程施工单位
            projectMainDesign.setText(projectDetailInfo.getBodyDesignStageName());//主体工程设计单位
            indoorOutdoorDecoration.setText(projectDetailInfo.getInOutdoorFinishStageName());//室内外装饰单位
            projectScaleName.setText(projectDetailInfo.getProjectScaleName());//工程规模
            // Total investment uses the same 万/亿 formatting as the cost; an empty value hides its
            // row.
            if (!TextUtils.isEmpty(projectDetailInfo.getTotalInvestment())) {
                CharSequence tInvestment = formatProjectCost(projectDetailInfo.getTotalInvestment());
                totalInvestment.setText(tInvestment);
            } else {
                ll_total_Investment.setVisibility(View.GONE);
            }
        }
        // Runs after every fill, outside the null check, so the contacts tab follows each new copy
        // of the detail.
        contactFragment.setContactList(projectDetailInfo.getProjectRelatePerson());
    }

    // Opens the no-access dialog anchored on the host's title when getIsNormal() is zero or less,
    // and does nothing otherwise; a successful payment in the dialog is forwarded to the host's
    // paySuccsessCallback.
    public void getData() {
        if (projectDetailInfo.getIsNormal() <= 0) {
            final ProjectInfoActivity activity = (ProjectInfoActivity) getActivity1();
            new NoPowerDialog(activity, activity.tv_title, new OnPaySusscessListener() {

                @Override
                public void paySusscess() {
                    activity.paySuccsessCallback();
                }
            }).show();
        }
    }

    // Shows the purchase panel: a BuyServiceView set up with the project's province and with the
    // discount, background and activity-text arrays from the bean, wrapped in a popup at the
    // bottom centre over the title. Closing dismisses the popup, and a payment success goes to the
    // host's callback when the host is still set.
    private void showBuyView(AccessAreaAndPriceListBean accessAreaAndPriceListBean) {
        final ProjectInfoActivity activity = (ProjectInfoActivity) getActivity1();
        BuyServiceView view = new BuyServiceView(activity, true, projectDetailInfo.getProjectProvinceCode(), projectDetailInfo.getProjectProvinceName());
        view.setDiscountArray(accessAreaAndPriceListBean.getDiscountArray());
        view.setMonthBackgroundArray(accessAreaAndPriceListBean.getMonthBackgroundArray());
        view.setActivityTextArray(accessAreaAndPriceListBean.getActivityTextArray());
        view.init();
        final SelectPopupWindow buyWindow = new SelectPopupWindow(activity, view.getView());
        buyWindow.showAtLocation(activity.tv_title, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        view.setCloseCloseListener(new BuyServiceView.OnCloseListener() {

            @Override
            public void close() {
                buyWindow.dismiss();
            }
        });

        view.setPaySusscessListener(new OnPaySusscessListener() {

            @Override
            public void paySusscess() {
                if (activity != null) {
                    activity.paySuccsessCallback();
                }
            }
        });
    }


    /**
     * 格式化项目投资
     *
     * @param projectCost
     */
    protected CharSequence formatProjectCost(String projectCost) {
        // Converts the text value to yi units by multiplying by 1,000,000 and dividing by 10,000 ×
        // 10,000; below 1 it switches to wan. For 50 the yi value is 0.5, so 50 × 1,000,000 /
        // 10,000 gives 5000.0万; 300 gives 3.0亿. Double.toString keeps at least one decimal, and a
        // non-numeric value throws NumberFormatException.
        CharSequence cost;
        Double yiCost = Double.valueOf(projectCost) * 1000000;
        yiCost = yiCost / (10000 * 10000);
        if (yiCost < 1) {
            yiCost = Double.valueOf(projectCost) * 1000000 / 10000;
            cost = yiCost.toString() + "万";
        } else {
            cost = yiCost.toString() + "亿";
        }
        return cost;
    }


    // Registers this fragment as the click listener for the contact, error, note and sign entries,
    // which onClick handles, and attaches inline handlers for the rest; all of these views come
    // from initView.
    @Override
    protected void setListener() {
        rl_look_contact.setOnClickListener(this);
        rl_project_error.setOnClickListener(this);
        rl_add_edite.setOnClickListener(this);
        ly_project_sign.setOnClickListener(this);
        /**
         * 点击进入附近项目
         */
        lv_near_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //在此位置进入项目详细跳转
                Bundle bundle = new Bundle();
                // Positions index newlist directly; the adapter shows newlist's first five entries
                // in the same order, so they line up.
                bundle.putInt("projectId", newlist.get(position).getProjectID());
                bundle.putString("projectNumber", newlist.get(position).getProjectNumber());
                Double positionlantitude = newlist.get(position).getProjectLatitude();
                Double positionlongtitude = newlist.get(position).getProjectLongitude();
                // The tapped project's coordinates go into StaticValue, so the next page measures
                // distance and searches nearby projects from them.
                StaticValue.nearProjectIntroduceListLantitudeDouble = positionlantitude;
                StaticValue.nearProjectIntroduceListLongtitudeDouble = positionlongtitude;
                Intent intent = new Intent(getActivity1(), ProjectInfoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // The current page finishes, so moving between nearby projects replaces this
                // screen instead of stacking it.
                getActivity1().finish();
            }
        });
        // Opening the map needs login; a logged-in tap also records an analytics event before the
        // data check.
        tv_lookMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin) {
                    BuriedPointUtil.statisticUserBehavior(getActivity1(), "4042", null);
                    // The map screen reads these ConstantUtil fields; a missing name or zero
                    // latitude means the detail has not loaded, so a 暂无数据 toast shows instead.
                    if (projectNameDetail != null && latitude != 0) {
                        ConstantUtil.projectName = projectNameDetail;
                        ConstantUtil.projectNumber = projectNumberDetail;
                        ConstantUtil.lantitude = latitude;
                        ConstantUtil.longtitude = longitude;
                        ConstantUtil.projectID = projectID2;
                        ConstantUtil.distance = distance;
                        startActivity(ProjectDetailMapActivity.class);
                    } else {
                        Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(context, UserLoginRegistActivity.class);
                    startActivity(intent);
                }
            }
        });

        //一键导航
        tv_distance_me.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //统计点击项目导航次数
                BuriedPointUtil.statisticUserBehavior(getActivity1(), "4073", null);
                // The dialog's handlers read the destination from ConstantUtil, so it is set
                // before the dialog opens.
                ConstantUtil.lantitude = latitude;
                ConstantUtil.longtitude = longitude;
                //获取可用地图程序
                List<String> list = new ArrayList<String>();
                // Candidates are added in a fixed order, each only when its package is installed;
                // the labels are the same literals that the dialog handler compares against.
                if (isAvilible(context, "com.baidu.BaiduMap")) {
                    list.add("百度地图");
                }

                if (isAvilible(context, "com.autonavi.minimap")) {
                    list.add("高德地图");
                }

                if (isAvilible(context, "com.tencent.map")) {
                    list.add("腾讯地图");
                }

                if (isAvilible(context, "com.sogou.map.android.maps")) {
                    list.add("搜狗地图");
                }
                alertDialog(list);
                PackageManager pm = context.getPackageManager();
                boolean permission = (PackageManager.PERMISSION_GRANTED ==
                        pm.checkPermission("android.permission.GET_TASKS",
                                "packageName"));
                if (!permission) {
                    Toast.makeText(context, "请在本机设置-应用程序中允许跑项目访问应用列表", Toast.LENGTH_SHORT);
                }
            }
        });
        projectCategory.setOnClickListener();
        projectDetailCategory.setOnClickListener();

        // Opens the version history screen with this project's number and name; it reads
        // projectDetailInfo, so it expects a loaded detail.
        history_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //跳转到历史版本页
                Intent intent = new Intent(getActivity1(), ProjectHistoryVersionActivity.class);
                intent.putExtra("projectNumber", projectDetailInfo.getProjectNumber());
                intent.putExtra("ProjectName", projectDetailInfo.getProjectName());
                startActivity(intent);

            }
        });

        //监听滑动状态决定显示回到顶部按钮
        sContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift the back-to-top button appears and its click is rebound to scroll
                // this page to the top and hide it; if the page is already at the top, the button
                // is hidden right away.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ProjectInfoActivity) getActivity1()).showUp();
                    ((ProjectInfoActivity) getActivity1()).iv_back_top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BuriedPointUtil.statisticUserBehavior(getActivity1(), "4054", null);
                            sl_project_content.scrollTo(0, 0);
                            ((ProjectInfoActivity) getActivity1()).hiddleUp();
                        }
                    });
                    if (sContent.getScrollY() == 0) {
                        ((ProjectInfoActivity) getActivity1()).hiddleUp();
                    }
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
                return false;
            }
        });
    }

    // Handles the clicks registered with this fragment, then passes every click on to the base
    // class.
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.fl_project_goback:
                // Both back controls clear the saved project name and message before finishing the
                // host.
                baseShareference.setCurrentProjectName("");
                baseShareference.setCurrentProjectMessage("");
                getActivity1().finish();
                break;
            case R.id.iv_project_goback:
                baseShareference.setCurrentProjectName("");
                baseShareference.setCurrentProjectMessage("");
                getActivity1().finish();
                break;
            case R.id.rl_project_error:
                //跳转到项目纠错页
                Intent errorIntent = new Intent(getActivity1(), ProjectErrorActivity.class);
                errorIntent.putExtra("ProjectName", projectDetailInfo.getProjectName());
                errorIntent.putExtra("ID", projectDetailInfo.getProjectID());
                startActivity(errorIntent);
                break;
            // Asks the host to show item 1 through setCurrentItem after recording an analytics
            // event.
            case R.id.rl_look_contact:
                BuriedPointUtil.statisticUserBehavior(getActivity1(), "4039", null);
                ((ProjectInfoActivity) getActivity1()).setCurrentItem(1);
                break;
            case R.id.rl_add_edite:
                // Note-taking needs login; checkClickStart is set to 1 on the application
                // singleton before the note screen opens.
                if (MyApplication.getInstance().isLogin) {
                    BuriedPointUtil.statisticUserBehavior(getActivity1(), "4044", null);
                    MyApplication.getInstance().checkClickStart = "1";
                    startActivity(ProjectNoteFragmentCopy.class);
                } else {
                    Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                    startActivity(intent);
                }
                break;
            // Marking needs login; the bundle carries the name, the ID and number as strings,
            // channel 1 and the distance text.
            case R.id.ly_project_sign:
                if (MyApplication.getInstance().isLogin) {
                    Intent i_sign = new Intent(getActivity1(), MySignActivity.class);
                    Bundle b_sing = new Bundle();
                    b_sing.putString("projectName", projectDetailInfo.getProjectName());
                    b_sing.putString("projectId", String.valueOf(projectDetailInfo.getProjectID()));
                    b_sing.putString("projectNumber", String.valueOf(projectDetailInfo.getProjectNumber()));
                    b_sing.putInt("channel", 1);
                    b_sing.putString("distance", distance);
                    i_sign.putExtras(b_sing);
                    startActivity(i_sign);
                } else {
                    Intent intent = new Intent(getActivity1(), UserLoginRegistActivity.class);
                    startActivity(intent);
                }
                break;
        }
        super.onClick(arg0);
    }

    //获取项目的id
    private String getProjectID() {
        // Creates the preferences helper on first use and returns the project ID that
        // handleProjectDetail saved there.
        if (null == bsf) {
            bsf = new BaseShareference(this.getActivity1());
        }
        String projectID = bsf.getCurrentProjectId();
        return projectID;

    }


    @Override
    public void onDestroy() {
        // Stops the sharing SDK for the host before the base teardown.
        ShareSDK.stopSDK(getActivity1());
        super.onDestroy();
    }

    @Override
    public void onFlingFinished() {
        // Called by the root layout after a fling; closes the page with the tran_in and tran_out
        // animations.
        getActivity1().finish();
        getActivity1().overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
    }

    /**
     * 去掉与当前项目位置重合的数据并按距离排序
     */
    private void formatListResult() {
        // Builds newlist from mlist, dropping entries exactly zero distance from the reference
        // point, then bubble-sorts it by ascending distance. Example: distances 3, 0 and 1 km
        // become 3 and 1 after filtering, then 1 and 3. Each comparison recomputes both distances,
        // so n entries cost on the order of n² distance calls.
        newlist = new ArrayList<Project>();
        for (int i = 0; i < mlist.size(); i++) {
            final Double distance1 = DistanceUtil.getDistance(new LatLng(passlantitude, passlontitude), new LatLng(mlist.get(i).getProjectLatitude(), mlist.get(i).getProjectLongitude()));
            if (distance1 != 0) {
                newlist.add(mlist.get(i));
            }
        }
        for (int i = 0; i < newlist.size() - 1; i++) {
            for (int j = 0; j < newlist.size() - i - 1; j++) {
                paixu(j);
            }
        }
    }

    // One bubble-sort step: swaps positions j and j + 1 when the first is farther from the
    // reference point; callers keep j + 1 below the list size.
    private void paixu(int j) {
        //计算Markers中两两距离
        final Double distance1 = DistanceUtil.getDistance(new LatLng(passlantitude, passlontitude), new LatLng(newlist.get(j).getProjectLatitude(), newlist.get(j).getProjectLongitude()));
        final Double distance2 = DistanceUtil.getDistance(new LatLng(passlantitude, passlontitude), new LatLng(newlist.get(j + 1).getProjectLatitude(), newlist.get(j + 1).getProjectLongitude()));
        //按照两点之间距离进行排序
        if (distance1 > distance2) {
            Collections.swap(newlist, j, j + 1);
        }
    }

    // Before display, entries sitting exactly on the reference point are removed, and where two
    // neighbours share an ID or a name the earlier one is dropped; because the list is sorted by
    // distance, duplicates from one location sit next to each other. An empty or one-item list
    // skips the loop.
    private void notifyNearProjectAdapterChanged() {
        //去除与当前项目位置相同及相邻重复的项
        for (int i = 0; i < (newlist.size() - 1); i++) {
            boolean jj = newlist.get(i).getProjectLatitude() == passlantitude.doubleValue() && newlist.get(i).getProjectLongitude() == passlontitude.doubleValue();
            if (jj) {
                newlist.remove(i);
            }
            if (newlist.get(i).getProjectID() == newlist.get(i + 1).getProjectID() || newlist.get(i).getProjectName().equals(newlist.get(i + 1).getProjectName())) {
                newlist.remove(i);
            }
        }
        // Shows at most five entries: with 7 items subList(0, 5) is a view of the first five, and
        // with 4 items the whole list is used. The list is then resized to fit inside the scroll
        // page.
        mAdapter = new NearProjectAdapter(getActivity1(), newlist.size() > 4 ? newlist.subList(0, 5) : newlist, passlantitude, passlontitude);
        lv_near_project.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        fixListViewHeight(lv_near_project);
    }

    //防止多次点击
    public static boolean isFastDoubleClick() {
        // Returns true when less than 800 ms have passed since the last accepted click, and only
        // accepted clicks update lastClickTime. With taps at 0, 500 and 1000 ms, the second is
        // rejected and the third, 1000 ms after the first, is accepted. A zero or negative gap
        // counts as accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param context
     * @param packageName：应用包名
     * @return
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Lists every installed package on each call and checks for the name; the navigation
            // click calls this up to four times, and the dialog calls it again for the chosen app.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    // With no map app installed, a long toast asks the user to install one; otherwise a list
    // dialog opens with a styled title and one row per available app.
    @SuppressLint("CutPasteId")
    public void alertDialog(final List<String> list) {
        if (list.isEmpty()) {
            Toast.makeText(context, "您的手机上未安装地图软件,请先下载!", Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            SpannableStringBuilder htmlText = new SpannableStringBuilder("推荐使用百度地图" + "\n\n" + "App采用百度数据，使用其他地图会导航偏移");
            // The title is 推荐使用百度地图 (8 characters), two newlines, then a note. Spans: 0-8 orange
            // at 55 px, 8 to the end blue, the second newline (9-10) at 20 px to size the gap, and
            // 10 to the end at 40 px. AbsoluteSizeSpan with a single int argument is in pixels.
            htmlText.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8649")), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//起点位置，终点位置，更新的範圍
            htmlText.setSpan(new AbsoluteSizeSpan(55), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//起点位置，终点位置，更新的範圍
            htmlText.setSpan(new ForegroundColorSpan(Color.parseColor("#00BBFF")), 8, htmlText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            htmlText.setSpan(new AbsoluteSizeSpan(40), 10, htmlText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//起点位置，终点位置，更新的範圍
            htmlText.setSpan(new AbsoluteSizeSpan(20), 9, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//起点位置，终点位置，更新的範圍
            TextView view = new TextView(getActivity1());
            view.setText(htmlText);
            view.setBackgroundResource(R.drawable.a);
            view.setPadding(0, 10, 0, 10);
            view.setGravity(Gravity.CENTER);
            builder.setCustomTitle(view);
            // Copies the labels into an array because setItems takes an array and the click
            // handler indexes it with which.
            final String[] items = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                items[i] = list.get(i);
            }
            builder.setItems(items, new DialogInterface.OnClickListener() {
                //设置列表内容及其监听事件
                private Intent intent;

                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    // Labels are compared with == against literals; this matches because identical
                    // string literals in one class are interned to the same object, so the labels
                    // must stay these literals.
                    if (items[which] == "百度地图") {
                        if (isAvilible(context, "com.baidu.BaiduMap")) {
                            try {
                                // Builds an intent from an intent: URI asking the Baidu map app
                                // for a driving route to the ConstantUtil coordinates; a malformed
                                // URI is only logged and leaves the intent as it was.
                                intent = Intent.getIntent("intent://map/direction?origin=latlng:34.264642646862,108.95108518068|name:我的位置&destination=" + ConstantUtil.lantitude + "," + ConstantUtil.longtitude + "&mode=driving&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                // 起点为固定坐标（纬度34.264642646862，经度108.95108518068），终点为项目坐标，驾车导航
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (items[which] == "高德地图") {
                        // 百度坐标转换为高德（国测局）坐标
                        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
                        // Applies the well-known BD-09 to GCJ-02 conversion: shift by 0.0065 and
                        // 0.006, compute radius z and angle theta with small sine and cosine
                        // corrections, then project back to longitude and latitude.
                        double x = ConstantUtil.longtitude - 0.0065;
                        double y = ConstantUtil.lantitude - 0.0060;
                        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
                        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
                        double gg_lon = z * Math.cos(theta);
                        double gg_lat = z * Math.sin(theta);
                        if (isAvilible(context, "com.autonavi.minimap")) {
                            // Opens the Amap navigation URI with the converted coordinates and
                            // restricts the intent to the Amap package.
                            intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=跑项目&lat=" + gg_lat + "&lon=" + gg_lon + "&dev=0"));
                            intent.setPackage("com.autonavi.minimap");
                        }
                    } else if (items[which] == "腾讯地图") {
                        //调用腾讯地图接口,需先将百度坐标转换为腾讯坐标
                        new Thread(new Runnable() {
                            // The coordinate translation is a network call, so it runs on a new
                            // thread; the platform forbids network access on the main thread.
                            @Override
                            public void run() {
                                Double longtitude = null;
                                Double lantitude = null;
                                String path = "http://apis.map.qq.com/ws/coord/v1/translate?key=YOUR_QQ_MAP_KEY&locations=" + ConstantUtil.lantitude + "," + ConstantUtil.longtitude + "&type=3";
                                HttpGet httpGet = new HttpGet(path);
                                try {
                                    HttpResponse response = new DefaultHttpClient().execute(httpGet);
                                    // Coordinates are taken only for HTTP 200 with status 0, from
                                    // the first entry of locations.
                                    if (response.getStatusLine().getStatusCode() == 200) {
                                        String strResult = EntityUtils.toString(response.getEntity());
                                        JSONObject jsonObj = new JSONObject(strResult);
                                        int status = jsonObj.getInt("status");
                                        if (status == 0) {
                                            JSONObject item = jsonObj.getJSONArray("locations").getJSONObject(0);
                                            longtitude = item.getDouble("lng");
                                            lantitude = item.getDouble("lat");
                                        }
                                    }
                                } catch (ClientProtocolException e1) {
                                    e1.printStackTrace();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                } catch (JSONException e) {
                                    System.out.println(e.getMessage());
                                    e.printStackTrace();
                                }
                                // This branch starts the activity and dismisses the dialog inside
                                // the thread, which is why the shared start code below skips the
                                // Tencent entry.
                                if (isAvilible(context, "com.tencent.map")) {
                                    intent = new Intent("android.intent.action.VIEW", Uri.parse("qqmap://map/marker?marker=coord:" + lantitude + "," + longtitude + ";" + "title:目的地;" + "addr:项目所在地&referer=appname"));
                                    startActivity(intent);
                                    dialog.dismiss();
                                }

                            }
                        }).start();

                    } else if (items[which] == "搜狗地图") {
                        // 百度坐标转换为国测局坐标
                        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
                        // Same BD-09 to GCJ-02 conversion as the Amap branch.
                        double x = ConstantUtil.longtitude - 0.0065;
                        double y = ConstantUtil.lantitude - 0.0060;
                        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
                        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
                        double gg_lon = z * Math.cos(theta);
                        double gg_lat = z * Math.sin(theta);
                        // Builds the Sogou map URI with the converted destination; the other query
                        // parameters are fixed values.
                        if (isAvilible(context, "com.sogou.map.android.maps")) {
                            String url = "sgmap://map.sogou.com/map_api?appid=YOUR_SOGOU_APPID&allowback=1&to=" + gg_lat + "," + gg_lon + "&maptype=m" + "&rc=1&by=b" + "&tactic=2" + "&sw=1" + "&maxdis=1000" + "&city=北京";
                            intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        }
                    }
                    // Every other choice starts its intent here, when one was built, and then
                    // closes the dialog.
                    if (items[which] != "腾讯地图") {
                        if (intent != null) {
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                }
            });
            // Shows the dialog and lets a touch outside it cancel the dialog.
            builder.show().setCanceledOnTouchOutside(true);
        }
    }

    // Returns the detail currently held: the offline copy until a server copy arrives, or null
    // before either loads.
    public ProjectDetailInfo getProjectDetailInfo() {
        return projectDetailInfo;
    }

    // Replaces the stored detail without refreshing any view; viewFillData must run for the page
    // to change.
    public void setProjectDetailInfo(ProjectDetailInfo projectDetailInfo) {
        this.projectDetailInfo = projectDetailInfo;
    }

    public OffilneProjectService getOffilneProjectService() {
        return offilneProjectService;
    }

    public void setOffilneProjectService(OffilneProjectService offilneProjectService) {
        this.offilneProjectService = offilneProjectService;
    }

    // 监听接口线程方法实现
    public class NearFullBaseAsyncTask extends AsyncTask<Object, Integer, JasonResult> {

        /**
         * Network task that posts its first parameter, with the base parameters for its action, to
         * the base URI on a background thread, then hands the parsed result to a
         * FullOnPostSuccessListener on the main thread. As an inner class with a private
         * constructor, it can only be created inside this fragment, and it reads and writes the
         * fragment's currentTime.
         */
        protected Activity activity;
        protected FullOnPostSuccessListener listener;
        protected int action;

        /**
         * Keeps the host activity for base parameters and toasts, the callback, and the action
         * code that selects the request.
         */
        private NearFullBaseAsyncTask(Activity activity, FullOnPostSuccessListener onPostSuccessListener, int action) {
            this.activity = activity;
            listener = onPostSuccessListener;
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JasonResult doInBackground(Object... params) {
            // BaseParams supplies the common parameters for the action, and DataUtil performs the
            // blocking post.
            JasonResult jr = null;
            BaseParams bp = BaseParams.getInstance();
            DataUtil data = new DataUtil();

            // Only params[0] is sent, so execute must receive at least one argument.
            jr = data.postJasonResult(UriUtil.getUriBase(), bp.getBaseParams(action, activity), params[0]);
            return jr;
        }

        @Override
        protected void onPostExecute(JasonResult result) {
            // Stores the current time minus the earlier currentTime back into the field and logs
            // the result in milliseconds.
            currentTime = System.currentTimeMillis() - currentTime;
            Log.w("timecost", "请求数据耗时：" + currentTime + "毫秒");
            // A cancelled task delivers nothing; otherwise a null result or a missing listener
            // shows the generic error toast.
            if (!this.isCancelled()) {
                if (result != null && listener != null) {
                    listener.onFullPostSuccess(action, result);
                } else {
                    Toast.makeText(activity, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Overloads the final varargs execute with a single argument: with no network a toast
         * shows and the task is not started; otherwise the argument is wrapped into the varargs
         * call.
         */
        public void execute(Object params) {
            if (NetUtil.checkNet(activity)) {
                super.execute(params);
            } else {
                Toast.makeText(activity, "当前没有网络连接！！", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
