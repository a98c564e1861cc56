/*
 * Shows construction projects near a point on a Baidu map, with a sliding list of the same
 * projects below it. A query point is written into one shared request bean: the stored device
 * location, a long-pressed spot, or a project passed in the intent. loadMessage sends the bean as
 * a GET request, and mHandler turns a successful reply into a list that is filtered, sorted
 * nearest first and de-duplicated. That list numbers both the list rows and the map markers, so a
 * marker tap and a list tap can highlight the same project through a shared index. Filter popups
 * for stage, type, update time and range, and three distance buttons, rewrite the bean and reload.
 * The map stays invisible until the first reply or failure arrives.
 */
package com.zalbevik.gcsupplier.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activity.MainActivity;
import com.zalbevik.gcsupplier.activity.RemoteWebViewActivity;
import com.zalbevik.gcsupplier.adapter.SliderHeaderListViewAdapter;
import com.zalbevik.gcsupplier.adapter.SliderHeaderListViewAdapterType;
import com.zalbevik.gcsupplier.adapter.SliderMapAdapter;
import com.zalbevik.gcsupplier.bean.FilterItem;
import com.zalbevik.gcsupplier.bean.Project;
import com.zalbevik.gcsupplier.bean.Version;
import com.zalbevik.gcsupplier.bean.config.SystemConstant;
import com.zalbevik.gcsupplier.bean.request.NearProjectParameterBean;
import com.zalbevik.gcsupplier.bean.response.JsonResult;
import com.zalbevik.gcsupplier.bean.response.NearProjectListBean;
import com.zalbevik.gcsupplier.callback.HttpCallBack;
import com.zalbevik.gcsupplier.widget.MyHomeListView;
import com.zalbevik.gcsupplier.component.SelectPopupWindow;
import com.zalbevik.gcsupplier.component.SliderLayout;
import com.zalbevik.gcsupplier.widget.TopLimitedListView;
import com.zalbevik.gcsupplier.utils.AsynHttp;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.utils.DateUtil;
import com.zalbevik.gcsupplier.util.DensityUtil;
import com.zalbevik.gcsupplier.utils.SPUtil;
import com.zalbevik.gcsupplier.utils.StrUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 地图模块
 */
public class NearProjectFragment extends NavigationFragment implements OnGetGeoCoderResultListener {
    /**
     * Set invisible in initData; made visible again by loadMessage's failure path, by initOverlay,
     * or by either no-data branch of mHandler.
     */
    @BindView(R.id.bdmp_near_project)
    MapView mMapView;     //定义地图
    /**
     * Each of the three buttons writes its distance straight into the request bean and repaints
     * all three backgrounds; none of them updates the distance field that filter selections copy
     * into the bean.
     */
    @BindView(R.id.bt_map_5m)
    Button fiveButton;//选择5公里距离
    @BindView(R.id.bt_map_10m)
    Button tenButton;//选择10公里距离
    @BindView(R.id.bt_map_15m)
    Button tenfiveButton;//选择15公里距离
    /**
     * Holds the result list; marker taps and list taps animate its offset so the list comes into
     * view.
     */
    @BindView(R.id.slider)
    SliderLayout slider; // 自定义控件
    /**
     * Recentres on the stored device location and reloads; hidden in project mode.
     */
    @BindView(R.id.iv_myLocation)
    ImageView currentPositionImageView;
    /**
     * Hint banner; in project mode the text of its first child is replaced, and the iv_close click
     * hides it.
     */
    @BindView(R.id.long_click_layout)
    LinearLayout long_click_layout;

    /**
     * Markers for the current result list, added in list order so that index i here matches row i
     * of newlist and of the adapter; both click listeners rely on that match.
     */
    private List<Marker> mMarker;    //定义百度地图覆盖物Marker
    /**
     * Raw result list from the last non-empty successful reply, before zero-distance entries are
     * dropped and the rest are sorted.
     */
    private List<Project> mlist;     //定义规划内工程列表

    /**
     * Address bubble for the green pin, re-inflated on every addCurrentClickWindow call and turned
     * into the info window bitmap.
     */
    private RelativeLayout pop;//气泡
    View mView;
    private TextView tv_no_data;
    /**
     * Last position read from a marker by addNormalProjectInfoWindow or addCurrentClickWindow.
     */
    LatLng ll;     //点击marker点的地理坐标
    /**
     * Long-pressed point; the map is recentred on it after loading only while isLongClick is true.
     */
    private LatLng currentClickpoint;
    /**
     * Bounds update applied before the map is recentred.
     */
    private MapStatusUpdate msu; //扩大地图视野范围
    /**
     * Display size in raw pixels, read once in initData; used for the slider target offsets and
     * the width of the full-width filter popup.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Eleven icon ids in each array: indexes 0 to 9 go to the first ten results and index 10 to
     * every later one. Blue marks the selected marker, red the others.
     */
    private int[] drawableBlues;
    private int[] drawableReds;
    /**
     * Shared icon descriptor: first the centre-point icon for the device-location marker, then
     * replaced by the green pin on each click-position load; recycled in onDestroy.
     */
    BitmapDescriptor bdl;
    /**
     * The marker currently shown in blue and the red icon it had before, so the next selection can
     * put that icon back.
     */
    private BitmapDescriptor lastPositonIcon;
    private Marker lastPositonMarker;
    // 百度地图模块
    private BaiduMap mBaiduMap;
    /**
     * Last red marker icon created by initOverlay; recycled in onDestroy.
     */
    private BitmapDescriptor bd;
    private OverlayOptions ooA;
    /**
     * Copy of the query point taken in formatListResult and read by paixu and by the
     * de-duplication step.
     */
    private Double passlantitude;
    private Double passlontitude;
    /**
     * Request parameters shared by every load; each entry point writes its own fields into it
     * before calling loadMessage.
     */
    private NearProjectParameterBean mNearProjectParameterBean;
    /**
     * Created on the first non-empty result; later results only replace its list.
     */
    private SliderMapAdapter adapter;//工程列表适配器
    /**
     * Device-location marker, added only outside project mode; taps on it are passed on to the
     * map's default handling.
     */
    private Marker mCurrentPostionMarker;
    /**
     * Green pin for the long-pressed point or for the intent's project; removed before each new
     * point is loaded.
     */
    private Marker mClickPositonMarker;
    private Boolean isFirstVisitHomeBoolean = false;//是否是第一次进入附近工程模块
    TextView tv_project_range;
    // 百度地图地址信息搜索功能
    GeoCoder mSearch = null;
    /**
     * Set to true after a long press and to false after a return to the device location; chooses
     * the centre used in setMapMoveToAndIncludeLatField.
     */
    private Boolean isLongClick = false;
    public boolean goLogin = false;//登录或支付成功后由首页置为 true

    /**
     * Address from the latest reverse-geocode result; null until one arrives, which the green-pin
     * tap checks before showing the window.
     */
    String myclickaddress;
    /**
     * Filter values kept across requests. typeQ and stage hold the chosen filter ids, and distance
     * holds the range in km. An empty id belongs to the "all" entry, and every filter selection
     * copies these three into the bean before it reloads.
     */
    private String typeQ = "";
    private String stage = "";
    private int distance = 5;
    //筛选
    private SliderHeaderListViewAdapterType sliderHeaderAdapterType;
    private ArrayList<FilterItem> updateTime;
    private String updateTimes;
    private ArrayList<FilterItem> range;
    private TopLimitedListView sliderFrameInnerListVIew;
    boolean isShow = false;
    private MyHomeListView lv_popuwindow;
    private SliderHeaderListViewAdapter sliderHeaderAdapter;
    /**
     * Popup built by the latest showPopiWindow call; each call replaces it.
     */
    private PopupWindow popuWindowMap;
    /**
     * Filter entries built in initSliderData; the first entry of each list has an empty id and
     * stands for "all".
     */
    private ArrayList<FilterItem> progressMap;
    private ArrayList<FilterItem> categoryMap;
    private RelativeLayout rl_project_type, rl_project_progress, rl_update_time;

    /**
     * The filtered, sorted list shown in the slider and drawn as markers.
     */
    private ArrayList<Project> newlist;
    View sliderListHeader;
    private SelectPopupWindow menuWindow;
    LatLng llInfo;
    /**
     * Address window built by onGetReverseGeoCodeResult and anchored at the green pin.
     */
    InfoWindow mInfoWindow;

    /**
     * Point of the latest query; currentLatitude and currentLongtitude mirror it and start from
     * the stored location.
     */
    private LatLng currentPt;
    private Double currentLatitude;
    private Double currentLongtitude;
    /**
     * Coordinates from the opening intent, 0.0 when absent; a positive latitude switches the
     * screen into project mode.
     */
    double projectLatitude;
    double projectLongitude;


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.near_project, container, false);
    }

    @Override
    protected void rightLayoutClick() {
        // The right title area opens the range popup, dropped below tv_project_range.
        showPopiWindow(range, "range");
    }

    private void setSelectState(RelativeLayout relativeLayout, boolean isSelected) {
        ((TextView) (relativeLayout.getChildAt(0))).setTextColor(getContext().getResources().getColor(isSelected ? R.color.tap_bar_selected : R.color.map_lable_color));
        ((TextView) (relativeLayout.getChildAt(1))).setTextColor(getContext().getResources().getColor(!isSelected ? R.color.map_lable_color : R.color.tap_bar_selected));
        ((TextView) (relativeLayout.getChildAt(1))).setText(isSelected ? "{icon-up}" : "{icon-down}");
    }

    @Override
    public void refresh() {
    }

    @Override
    public void recovery() {
    }

    @Override
    public void initData() {
        // Builds the views and the map, then loads once. Project mode centres on the intent
        // coordinates with a green pin; otherwise a location marker is added and the stored
        // location is queried.
        super.initData();
        isShow = true;
        if (getCurrentActivity() instanceof MainActivity) {
            slider.setBottomHeight(49);
            hideBackLayout();
        }
        slider.initView();//初始化布局
        // Starts empty so that clearMarker and the marker-click loop can run before any results
        // arrive.
        mMarker = new ArrayList<>();
        bdl = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_center_point);
        Intent intent = getCurrentActivity().getIntent();
        projectLatitude = intent.getDoubleExtra("projectLatitude", 0.0);
        projectLongitude = intent.getDoubleExtra("projectLongitude", 0.0);
        // Starts from the stored location; the first request bean gets the same values and a 5 km
        // radius.
        currentLatitude = SystemConstant.locationBean.getLatitude();
        currentLongtitude = SystemConstant.locationBean.getLongitude();
        mNearProjectParameterBean = new NearProjectParameterBean();
        mNearProjectParameterBean.setLatitude(currentLatitude);
        mNearProjectParameterBean.setLongitude(currentLongtitude);
        mNearProjectParameterBean.setDistance(5);
        setTitle("附近工程");
        // Stays hidden until a reply or a failure is handled, so no map is shown before the first
        // load finishes.
        mMapView.setVisibility(View.INVISIBLE);
        tv_project_range = (TextView) right_layout.findViewById(R.id.tv_project_range);
        // The slider's content is slider_bottom: the filter header, the empty-state text and the
        // result list.
        View slider_bottom = View.inflate(getCurrentActivity(), R.layout.slider_bottom, null);// 加载自定义布局
        tv_no_data = (TextView) slider_bottom.findViewById(R.id.tv_no_data);
        sliderListHeader = slider_bottom.findViewById(R.id.ll_list_header);
        sliderFrameInnerListVIew = (TopLimitedListView) slider_bottom.findViewById(R.id.sliderFrameInnerListVIew);
        slider.setContentView(slider_bottom, new LinearLayout.LayoutParams(-1, -1));// 添加到布局中
        mBaiduMap = mMapView.getMap();            //添加百度地图
        mMapView.showZoomControls(false);         //不显示百度地图的缩放按钮
        mBaiduMap.setMaxAndMinZoomLevel(6.0F, 18.0F);    //设置地图的放大的界限的大小
        bd = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_gcoding);//初始化共通的规划内覆盖物的进度颜色的图片
        DisplayMetrics dm = new DisplayMetrics();                       //获取手机分辨率;
        // Raw pixel size of the default display, used later for slider offsets and popup width.
        getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        rl_project_type = (RelativeLayout) slider_bottom.findViewById(R.id.rl_project_type);
        rl_project_progress = (RelativeLayout) slider_bottom.findViewById(R.id.rl_project_progress);
        rl_update_time = (RelativeLayout) slider_bottom.findViewById(R.id.rl_update_time);
        // Fills the filter lists that the three header listeners below pass to showPopiWindow.
        initSliderData();
        rl_project_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectState(rl_project_type, true);
                showPopiWindow(categoryMap, "type");
            }
        });
        rl_project_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectState(rl_project_progress, true);
                showPopiWindow(progressMap, "progress");
            }
        });
        rl_update_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectState(rl_update_time, true);
                showPopiWindow(updateTime, "updateTime");
            }
        });
        // Example: the marker at result index 3 gets the fourth blue icon when selected, and index
        // 12 gets the last entry.
        drawableBlues = new int[]{R.mipmap.common_poimark_selected_blue_1,
                R.mipmap.common_poimark_selected_blue_2,
                R.mipmap.common_poimark_selected_blue_3,
                R.mipmap.common_poimark_selected_blue_4,
                R.mipmap.common_poimark_selected_blue_5,
                R.mipmap.common_poimark_selected_blue_6,
                R.mipmap.common_poimark_selected_blue_7,
                R.mipmap.common_poimark_selected_blue_8,
                R.mipmap.common_poimark_selected_blue_9,
                R.mipmap.common_poimark_selected_blue_10,
                R.mipmap.map_select_page_view_center};
        drawableReds = new int[]{R.mipmap.poi_marker_1,
                R.mipmap.poi_marker_2, R.mipmap.poi_marker_3,
                R.mipmap.poi_marker_4, R.mipmap.poi_marker_5,
                R.mipmap.poi_marker_6, R.mipmap.poi_marker_7,
                R.mipmap.poi_marker_8, R.mipmap.poi_marker_9,
                R.mipmap.poi_marker_a, R.mipmap.route_bus_icon_end};


        // A positive projectLatitude from the intent means the map was opened around one project.
        // In that mode the locate button is hidden and long-press is disabled here. initEvent also
        // sets a long-press listener, which ignores presses in this mode.
        if (projectLatitude > 0) {
            currentPositionImageView.setVisibility(View.GONE);
            // Loads around the project and drops the green pin; reverse geocoding is skipped
            // because projectLatitude is not zero.
            clearAndLoadCurrentClickPositionData(new LatLng(projectLatitude, projectLongitude));
            mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {

                @Override
                public void onMapLongClick(LatLng point) {
                    //空实现,屏蔽掉长按选址的功能
                }
            });
            ((TextView) (long_click_layout.getChildAt(0))).setText("点击绿色大头针可返回原项目");
        } else {
            // Device-location marker, kept out of mMarker so that initOverlay's clearMarker never
            // removes it.
            LatLng llA = new LatLng(SystemConstant.locationBean.getLatitude(), SystemConstant.locationBean.getLongitude());
            OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdl)
                    .zIndex(9).draggable(false);
            mCurrentPostionMarker = (Marker) (mBaiduMap.addOverlay(ooA));
            // A stored city of 全国 is taken as "no location fix": the dialog explains this and
            // loads only after it is confirmed.
            if (!SystemConstant.locationBean.getCity().equals("全国")) {
                clearAndLoadCurrentPositionData(new LatLng(SystemConstant.locationBean.getLatitude(), SystemConstant.locationBean.getLongitude()));
            } else {
                showOptionDialog();
            }
        }
    }

    @OnClick(R.id.iv_close)
    protected void closeLongClickLayout() {
        long_click_layout.setVisibility(View.GONE);
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    private void loadCurrentPositionData(LatLng point) {
        // Animates only the map centre to the point; the zoom and the request bean are left as
        // they are.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(point);
        mBaiduMap.animateMapStatus(u);

    }

    //定位失败提示
    protected void showOptionDialog() {
        // The request is sent only from the positive button, using the same stored coordinates as
        // the direct path.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getCurrentActivity());
        builder.setTitle("提示");
        builder.setMessage("未获得您的定位，默认展示天安门附近工程，您可以尝试在“设置-应用管理-权限”中打开定位权限。");
        builder.setPositiveButton("继续体验",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        clearAndLoadCurrentPositionData(new LatLng(SystemConstant.locationBean.getLatitude(), SystemConstant.locationBean.getLongitude()));
                    }
                });
        builder.show();

    }

    private void clearAndLoadCurrentPositionData(LatLng point) {
        // Returns to the device point. It recentres, clears isLongClick so the loaded view is
        // centred here, removes the green pin and any open info window, and reloads with the
        // filters already in the bean.
        loadCurrentPositionData(point);
        currentPt = point;
        isLongClick = false;
        currentLatitude = currentPt.latitude;
        currentLongtitude = currentPt.longitude;
        mNearProjectParameterBean.setLatitude(currentLatitude);
        mNearProjectParameterBean.setLongitude(currentLongtitude);
        if (mClickPositonMarker != null) {
            mClickPositonMarker.remove();
        }
        mBaiduMap.hideInfoWindow();
        loadMessage();
    }

    private void clearAndLoadCurrentClickPositionData(LatLng point) {

        loadCurrentPositionData(point);
        if (mClickPositonMarker != null) {
            mClickPositonMarker.remove();
        }

        currentPt = point;
        currentLatitude = currentPt.latitude;
        currentLongtitude = currentPt.longitude;
        mNearProjectParameterBean.setLatitude(currentLatitude);
        mNearProjectParameterBean.setLongitude(currentLongtitude);
        mNearProjectParameterBean.setStage(stage);
        mNearProjectParameterBean.setType(typeQ);
        mNearProjectParameterBean.setDistance(distance);

        // Replaces the shared descriptor, so onDestroy recycles the green pin and not the centre
        // icon.
        bdl = BitmapDescriptorFactory
                .fromResource(R.mipmap.pin_green);
        OverlayOptions ooB = new MarkerOptions().position(point).icon(bdl)
                .zIndex(9).draggable(false);
        mClickPositonMarker = (Marker) (mBaiduMap.addOverlay(ooB));
        // Reverse geocoding needs mSearch from initEvent; project mode skips it, and that also
        // covers the call made from initData.
        if (projectLatitude == 0) {
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
        }
        loadMessage();

    }

    // 首次进入附近工程时跳转到使用说明页
    private void operateGuidePage() {
        isFirstVisitHomeBoolean = SPUtil
                .getBoolean(
                        "isFristVisitNearProject",
                        true);
        if (isFirstVisitHomeBoolean) {
            Bundle bundle = new Bundle();
            bundle.putString("url",
                    "file:///android_asset/Android/1.html");
            bundle.putString("lable", "如何使用附近工程");
            getCurrentActivity().goToOther(bundle,RemoteWebViewActivity.class);
            getCurrentActivity().finish();
        }
    }

    @Override
    public void loadMessage() {

        // The anonymous TypeToken subclass keeps the generic type, so the reply is parsed into
        // JsonResult<NearProjectListBean> and not into a raw map.
        Type objectType = new TypeToken<JsonResult<NearProjectListBean>>() {
        }.getType();
        // Sends the shared bean as a GET to api/projects. Both outcomes go through mHandler before
        // touching views: success as message what=100, failure as a posted Runnable.
        AsynHttp.executeNetworkRequest("api/projects", mNearProjectParameterBean, objectType, getCurrentActivity(), new HttpCallBack<JsonResult<NearProjectListBean>>() {
            @Override
            public void success(JsonResult<NearProjectListBean> result) {
                mHandler.obtainMessage(100, result).sendToTarget();
            }

            @Override
            public void failure() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMapView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, "GET");

    }

    /**
     * Drops any entry at exactly the query point, then removes entry i when it has the same number
     * or name as entry i+1. Only neighbours are compared, so the distance sort in formatListResult
     * decides which duplicates sit side by side. The list that remains drives both the adapter and
     * initOverlay, which keeps marker and row indexes aligned.
     */
    private void notifyNearProjectAdapterChanged() {
        // 去掉当前点的工程，去重
        for (int i = 0; i < newlist.size() - 1; i++) {
            if (StrUtil.parseDouble(newlist.get(i).getLatitude()) == passlantitude.doubleValue()
                    && StrUtil.parseDouble(newlist.get(i)
                    .getLongitude()) == passlontitude.doubleValue()) {
                newlist.remove(i);

            }
            //去重
            if (newlist.get(i).getNo() == (newlist.get(i + 1).getNo()) || newlist.get(i).getName().equals(newlist.get(i + 1).getName())) {
                newlist.remove(i);
            }
        }
        // The adapter keeps the coordinates it was created with; later results only replace its
        // list.
        if (adapter == null) {
            adapter = new SliderMapAdapter(getCurrentActivity(), currentLatitude, currentLongtitude);
            adapter.setProjectList(newlist);
        } else {
            adapter.setProjectList(newlist);
            adapter.notifyDataSetChanged();
        }
        // Markers are rebuilt from the same list just handed to the adapter, one per row in the
        // same order.
        initOverlay(newlist); // 初始化规划内工程覆盖物
        sliderFrameInnerListVIew.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // mSearch is created here, so reverse geocoding can only run after initEvent.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        setThreeDistanceChooseClick();
        currentPositionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same choice as in initData: a real city reloads around the stored location, and
                // the nationwide value shows the dialog.
                if (!SystemConstant.locationBean.getCity().equals("全国")) {
                    clearAndLoadCurrentPositionData(new LatLng(SystemConstant.locationBean.getLatitude(), SystemConstant.locationBean.getLongitude()));
                } else {
                    showOptionDialog();
                }
                isLongClick = false;

            }
        });
        mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {
                if (projectLatitude > 0) {
                    return;
                }
                // Outside project mode the pressed point becomes the query centre, and the map is
                // recentred on it after the results load.
                currentClickpoint = point;
                BuriedPointUtil.statisticUserBehavior(getCurrentActivity(), "1108",
                        null, "附近地图", "长按选择目的地");
                clearAndLoadCurrentClickPositionData(point);
                isLongClick = true;
            }
        });

        /**
         *  列表滚到顶部后由滑动布局接管滑动
         */
        sliderFrameInnerListVIew.setOnScrollToTop(new TopLimitedListView.OnScrollToTop() {
            @Override
            public void scrollEnd() {
                slider.movingAnimate(false);
            }

            @Override
            public void moving(int lastSeen) {
                slider.slide(lastSeen);
            }
        });

        /**
         * 点击地图时隐藏信息窗口
         */
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0) {
                mBaiduMap.hideInfoWindow();
            }
        });

        /**
         * 点击覆盖物时进行的操作
         */
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Returning false passes the tap on to the map's default handling; returning true
                // consumes it.
                BuriedPointUtil.statisticUserBehavior(getCurrentActivity(), "1109",
                        null, "附近地图", "点击地图某一点");
                if (marker == mCurrentPostionMarker) {
                    return false;
                }

                if (marker == mClickPositonMarker) {
                    // In project mode the green pin works as a way back: tapping it finishes the
                    // host activity.
                    if (projectLatitude > 0) {
                        getCurrentActivity().finish();
                        return false;
                    }
                    // The window shown is the one built by the last reverse-geocode result.
                    // hasAddress is true when the address is null or empty, so the negated test
                    // means an address exists. Without an address a toast asks the user to wait,
                    // and the tap falls through to the code below.
                    llInfo = addCurrentClickWindow(mClickPositonMarker, myclickaddress);
                    boolean hasAddress = myclickaddress == null || myclickaddress.isEmpty();
                    if (!hasAddress) {
                        mBaiduMap.showInfoWindow(mInfoWindow);
                        return false;
                    } else {
                        Toast.makeText(getCurrentActivity(), "请稍后再获取当前点击位置！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    llInfo = addNormalProjectInfoWindow(marker);

                }
                // Puts the red icon back on the previously selected marker before a new one is
                // chosen.
                if (lastPositonMarker != null) {
                    lastPositonMarker.setIcon(lastPositonIcon);
                }

                // Only project markers are in mMarker, so the green pin and the location marker
                // never match here. For project i the slider opens if it is closed, the list
                // scrolls to row i, and the marker is recentred and turned blue.
                for (int i = 0; mMarker != null && i < mMarker.size(); i++) {
                    if (marker == mMarker.get(i)) {

                        if (slider.isColse()) {
                            // With screenHeight 1920: 1920 * 13 / 20 is 1248 in int math, minus
                            // 0.5 and 220 gives 1027.5, which the cast turns into 1027.
                            int finalValue = (int) (screenHeight * 13 / 20 - 0.5f - 220);
                            slider.startSlideAnimator(slider.getMaxTopmargin(), finalValue);
                        }
                        setListViewPos(i);
                        lastPositonMarker = marker;
                        // The red icon is saved before it is swapped, so the next selection can
                        // restore it.
                        lastPositonIcon = lastPositonMarker.getIcon();
                        loadCurrentPositionData(new LatLng(
                                lastPositonMarker.getPosition().latitude,
                                lastPositonMarker.getPosition().longitude));
                        lastPositonMarker
                                .setIcon(i < 10 ? BitmapDescriptorFactory
                                        .fromResource(drawableBlues[i])
                                        : BitmapDescriptorFactory
                                        .fromResource(drawableBlues[10]));
                    }
                }

                return true;
            }

            /**
             * 设置普通的（非当前点击位置和当前位置的）项目的信息窗口
             * @param marker
             * @return
             */
            private LatLng addNormalProjectInfoWindow(Marker marker) {
                // Passes the marker position through the map projection to a screen point and
                // back, stores the position in ll, and returns the converted point.
                LatLng llInfo;
                ll = marker.getPosition();
                Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
                return llInfo;

            }

        });

        /**
         * 点击列表中的项目时，列表和地图上都进行的操作
         */
        sliderFrameInnerListVIew
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            final int position, long arg3) {
                        // Does the same as a marker tap, from the list side. position is used
                        // directly as the mMarker index, which relies on initOverlay adding one
                        // marker per row, in order.
                        if (lastPositonMarker != null) {
                            lastPositonMarker.setIcon(lastPositonIcon);
                        }
                        BuriedPointUtil.statisticUserBehavior(getCurrentActivity(), "1110", null,
                                "附近地图", "点击列表中项目");
                        lastPositonMarker = mMarker.get(position);
                        lastPositonIcon = (lastPositonMarker.getIcon());
                        loadCurrentPositionData(new LatLng(lastPositonMarker
                                .getPosition().latitude,
                                lastPositonMarker.getPosition().longitude));
                        lastPositonMarker
                                .setIcon(position < 10 ? BitmapDescriptorFactory
                                        .fromResource(drawableBlues[position])
                                        : BitmapDescriptorFactory
                                        .fromResource(drawableBlues[10]));
                        // With screenHeight 1920: 7 * 1920 / 20 is 672, minus 0.5 and 220 gives
                        // 451.5, cast to 451, a smaller target than the 1027 used for marker taps.
                        int finalValue = (int) (7 * screenHeight / 20 - 0.5f - 220);
                        slider.toAnimator(finalValue);
                        // The scroll to the tapped row runs 400 ms later, after the slider
                        // animation has been started.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sliderFrameInnerListVIew.smoothScrollToPosition(position);
                            }
                        }, 400);
                    }
                });
    }

    private void setThreeDistanceChooseClick() {
        // Each click sends only a new distance; the stage, type and date range already in the bean
        // are kept.
        fiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choose5distanceColor();
                mNearProjectParameterBean.setDistance(5);
                loadMessage();
                BuriedPointUtil.statisticUserBehavior(getCurrentActivity(), "1105",
                        null, "附近地图", "选择范围-5公里");
            }
        });

        // The 10 and 15 km buttons restyle, set the distance sent in the request and reload.
        tenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose10distanceColor();
                mNearProjectParameterBean.setDistance(10);
                loadMessage();
                BuriedPointUtil.statisticUserBehavior(getCurrentActivity(), "1106",
                        null, "附近地图", "选择范围-10公里");
            }
        });

        tenfiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose15distanceColor();
                mNearProjectParameterBean.setDistance(15);
                loadMessage();
                BuriedPointUtil.statisticUserBehavior(getCurrentActivity(), "1107",
                        null, "附近地图", "选择范围-15公里");
            }
        });
    }

    /**
     * Each of the three painters sets all three backgrounds, so exactly one button shows the
     * yellow variant after any click.
     */
    private void choose5distanceColor() {
        fiveButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.map_yellow_bg));
        tenButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.map_white_middle_bg));
        tenfiveButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.map_white_right_bg));
    }

    private void choose10distanceColor() {
        fiveButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.map_white_bg));
        tenButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.map_yellow_middle_bg));
        tenfiveButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.map_white_right_bg));
    }

    private void choose15distanceColor() {
        fiveButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.map_white_bg));
        tenButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.map_white_middle_bg));
        tenfiveButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.map_yellow_right_bg));
    }

    // 清除覆盖物
    private void clearMarker() {
        // Removes only the markers listed in mMarker; initOverlay replaces the list itself right
        // after.
        for (Marker marker : mMarker) {
            marker.remove();
        }
    }

    // 初始化规划内工程覆盖物
    private void initOverlay(List<Project> list) {
        // Rebuilds every project marker. lastPositonMarker is reset because the marker it pointed
        // to has just been removed, and a later tap must not restore an icon onto it.
        this.clearMarker();
        lastPositonMarker = null;
        mMarker = new ArrayList<>();// 规划内覆盖物管理层对象
        if (list != null && list.size() >= 1) {

            // The first ten results get the numbered red icons, and all later ones share
            // drawableReds[10]; a 12-item list uses indexes 0 to 9 and then index 10 twice.
            for (int i = 0; list != null && i < (list.size()); i++) {
                LatLng llA = new LatLng(StrUtil.parseDouble(list.get(i)      //设置规划内工程坐标
                        .getLatitude()), StrUtil.parseDouble(list.get(i)
                        .getLongitude()));
                if (i < 10) {
                    bd = BitmapDescriptorFactory
                            .fromResource(drawableReds[i]);         //设置规划内工程的图标
                } else {
                    bd = BitmapDescriptorFactory
                            .fromResource(drawableReds[10]);
                }
                if (bd != null) {
                    ooA = new MarkerOptions()
                            .position(llA)
                            .icon(bd)
                            .zIndex(9)
                            .draggable(false);
                    Marker m = (Marker) mBaiduMap.addOverlay(ooA);      //设置规划内工程对象  覆盖物
                    mMarker.add(m);
                }
            }

            // 设置当前位置在地图中
            MyLocationData locData = new MyLocationData.Builder()
                    .direction(100).latitude(currentLatitude)
                    .longitude(currentLongtitude).build();
            mBaiduMap.setMyLocationData(locData);

            // 扩大有marker的地图范围
            setMapMoveToAndIncludeLatField(getMinLan(list), getMinLong(list), getMaxLan(list), getMaxLong(list));

            mMapView.setVisibility(View.VISIBLE);


            // 将地图缩放级别设为15
            MapStatus mMapStatus = new MapStatus.Builder().zoom(15).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        } else {
            // Reached when the list is null or empty; from mHandler the raw list is non-empty, but
            // formatListResult can still leave it empty by dropping zero-distance entries.
            Toast.makeText(getCurrentActivity(),
                    "很抱歉！当前位置暂无在建项目，请扩大范围试试", Toast.LENGTH_SHORT)
                    .show();
            mMapView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Index 9 unless the list has 9 or fewer items, in which case the last index is used: size 4
     * gives 3, size 9 gives 8, size 10 or 15 gives 9. initOverlay checks for at least one item
     * before calling this.
     */
    private LatLng getMaxLan(List<Project> mlist2) {// 取第10个（不足10个时取最后一个）项目的坐标
        int index = 9;
        if (mlist2.size() <= 9) {
            index = mlist2.size() - 1;
        }
        double maxX = StrUtil.parseDouble(mlist2.get(index).getLatitude());
        double maxY = StrUtil.parseDouble(mlist2.get(index).getLongitude());
        return new LatLng(maxX, maxY);
    }

    /**
     * Uses the same index rule as getMaxLan and returns the same point.
     */
    private LatLng getMaxLong(List<Project> mlist2) {// 取第10个（不足10个时取最后一个）项目的坐标
        int index = 9;
        if (mlist2.size() <= 9) {
            index = mlist2.size() - 1;
        }
        double maxX = StrUtil.parseDouble(mlist2.get(index).getLatitude());
        double maxY = StrUtil.parseDouble(mlist2.get(index).getLongitude());
        return new LatLng(maxX, maxY);
    }

    /**
     * Scans every item and keeps the whole point with the smallest longitude; (30.1, 120.5) and
     * (30.4, 120.2) give (30.4, 120.2). The test is strict, so on ties the earlier item wins.
     */
    private LatLng getMinLong(List<Project> mlist2) {// 获取最小的经度值
        double minX = StrUtil.parseDouble(mlist2.get(0).getLatitude());
        double minY = StrUtil.parseDouble(mlist2.get(0).getLongitude());
        for (int i = 0; i < mlist2.size(); i++) {
            if (StrUtil.parseDouble(mlist2.get(i).getLongitude()) < minY) {
                minX = StrUtil.parseDouble(mlist2.get(i).getLatitude());
                minY = StrUtil.parseDouble(mlist2.get(i).getLongitude());
            }
        }
        return new LatLng(minX, minY);
    }

    /**
     * Same scan on latitude; (30.1, 120.5) and (30.4, 120.2) give (30.1, 120.5). On ties the
     * earlier item wins.
     */
    private LatLng getMinLan(List<Project> mlist2) { // 获取最小的纬度值
        double minX = StrUtil.parseDouble(mlist2.get(0).getLatitude());
        double minY = StrUtil.parseDouble(mlist2.get(0).getLongitude());
        for (int i = 0; i < mlist2.size(); i++) {
            if (StrUtil.parseDouble(mlist2.get(i).getLatitude()) < minX) {
                minX = StrUtil.parseDouble(mlist2.get(i).getLatitude());
                minY = StrUtil.parseDouble(mlist2.get(i).getLongitude());
            }
        }
        return new LatLng(minX, minY);
    }

    /**
     * initOverlay passes the minimum-latitude point, the minimum-longitude point and then the two
     * index-9 points. After fitting the map to them, the centre moves without a zoom change: to
     * the long-pressed point when isLongClick is set, otherwise to the current query point.
     */
    private void setMapMoveToAndIncludeLatField(LatLng mix, LatLng max, LatLng maxLan, LatLng maxLong) {
        // 用各边界点构建地图视野范围
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(mix);
        builder.include(max);
        builder.include(maxLan);
        builder.include(maxLong);
        LatLngBounds bounds = builder.build();
        msu = MapStatusUpdateFactory.newLatLngBounds(bounds);
        mBaiduMap.setMapStatus(msu);

        // 再将地图中心移到当前位置或长按选择的位置
        MapStatusUpdate msu_f = MapStatusUpdateFactory.newLatLng(new LatLng(currentLatitude, currentLongtitude));
        if (isLongClick) {
            msu_f = MapStatusUpdateFactory.newLatLng(currentClickpoint);
        }
        mBaiduMap.setMapStatus(msu_f);


    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            // The map view needs the fragment's pause and resume passed on to it.
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    /** 销毁方法 */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Recycles the two shared descriptors and empties the marker list after the base class has
        // run its own teardown.
        if (bd != null) {
            bd.recycle();
            bd = null;
        }

        if (bdl != null) {
            bdl.recycle();
            bdl = null;
        }

        if (mMarker != null) {
            mMarker.clear();
        }
    }

    /** 地理编码结果，未使用 */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
    }

    /**
     * Range entries from initSliderData; null until initData has run.
     */
    public ArrayList<FilterItem> getRange() {
        return range;
    }

    /** 逆地理编码结果：在点击位置显示地址 */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Stores the address, rebuilds the bubble for the green pin and shows it as an info window
        // with a y offset of -17 dp converted to pixels. Tapping the window hides it, and touching
        // the bubble view hides the bubble.
        myclickaddress = result.getAddress();
        llInfo = addCurrentClickWindow(mClickPositonMarker, myclickaddress);
        // 要绑定到对应的Marker对象上，所以要传入这个Marker对象来确定经纬度坐标，不然会画不上去
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(pop);
        mInfoWindow = new InfoWindow(bitmapDescriptor, llInfo, DensityUtil.dip2px(getCurrentActivity(), -17), new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                mBaiduMap.hideInfoWindow();
            }
        });
        mBaiduMap.showInfoWindow(mInfoWindow);
        pop.setVisibility(View.VISIBLE);
        pop.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pop.setVisibility(View.GONE);
                return true;
            }
        });

    }

    private LatLng addCurrentClickWindow(Marker mClickPositionMarker, String s) {
        // Inflates a fresh clickpop bubble into pop and puts the address into it (a null address
        // shows as empty text). Returns the marker's position as the anchor for the window.
        pop = new RelativeLayout(getCurrentActivity());
        pop = (RelativeLayout) View.inflate(getCurrentActivity(), R.layout.clickpop, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        pop.setLayoutParams(params);
        address = (TextView) pop.findViewById(R.id.clickaddress);

        address.setText(s);
        ll = mClickPositionMarker.getPosition();
        return ll;

    }


    /**
     * Address text view inside the current pop bubble, reassigned on every addCurrentClickWindow
     * call.
     */
    TextView address;

    public void initSliderData() {
        //筛选


        progressMap = new ArrayList<>();
        // Stage and type entries come from the PROJECT_STAGE and PROJECT_BUILDING_TYPE
        // dictionaries, each after an "all" entry with an empty id, so choosing it clears that
        // filter. A missing dictionary leaves only the "all" entry.
        Version.DictVersion dictStage = SystemConstant.getDictMap().get("PROJECT_STAGE");
        Version.DictVersion dictType = SystemConstant.getDictMap().get("PROJECT_BUILDING_TYPE");
        progressMap.add(new FilterItem("全部阶段", ""));
        if (dictStage != null) {
            for (Version.DictInfo dict : dictStage.getCells()) {
                progressMap.add(new FilterItem(dict.getVal(), dict.getKey()));
            }
        }
        categoryMap = new ArrayList<>();
        categoryMap.add(new FilterItem("全部类别", ""));
        if (dictType != null) {
            for (Version.DictInfo dict : dictType.getCells()) {
                categoryMap.add(new FilterItem(dict.getVal(), dict.getKey()));
            }
        }
        range = new ArrayList<>();
        // Range ids are the km values as text. The update-time entries carry names only and are
        // matched by name in showPopiWindow.
        range.add(new FilterItem("5公里", "5"));
        range.add(new FilterItem("10公里", "10"));
        range.add(new FilterItem("15公里", "15"));

        updateTime = new ArrayList<>();
        updateTime.add(new FilterItem("全部"));
        updateTime.add(new FilterItem("最近一天"));
        updateTime.add(new FilterItem("最近一周"));
        updateTime.add(new FilterItem("最近一个月"));
        updateTime.add(new FilterItem("最近两个月"));


        ArrayList<List<FilterItem>> groups = new ArrayList<>();
        groups.add(progressMap);
        groups.add(categoryMap);
        groups.add(range);
        groups.add(updateTime);
    }

    //popu下拉选择框的实现
    public void showPopiWindow(final List<FilterItem> filterItem, final String type) {
        // Opens one filter list. The range list is a narrow dropdown under the title's range text;
        // the others fill the display width below the slider header. Choosing an item marks it
        // checked and dismisses the popup. It then updates the matching header text and kept
        // field, copies stage, type and distance into the bean, and reloads.
        View view = null;

        view = getCurrentActivity().getLayoutInflater().inflate(R.layout.popup_window, null);

        if (type.equals("range")) {
            // The range branch shows the list with id lv_popuwindow_black and hides the one with
            // id lv_popuwindow; the other branch does the reverse.
            lv_popuwindow = (MyHomeListView) view.findViewById(R.id.lv_popuwindow_black);
            MyHomeListView lv_popuwindow_black = (MyHomeListView) view.findViewById(R.id.lv_popuwindow);
            lv_popuwindow_black.setVisibility(View.GONE);
            /**参数的解释：
             * 1：popuWindow的内容视图
             * 2、3：popuWindow的宽和高
             * 4：点击除了popuWindow外的其他区域可以使其消失。*/
            popuWindowMap = new PopupWindow(view, DensityUtil.dip2px(getContext(), 100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popuWindowMap.setFocusable(true);
            popuWindowMap.setOutsideTouchable(true);
            //设置背景后，点击除了popuWindow外的其他区域才能使其消失
            popuWindowMap.setBackgroundDrawable(new BitmapDrawable());
            WindowManager windowManager = (WindowManager) getCurrentActivity().getSystemService(Context.WINDOW_SERVICE);
            // The x offset is half the display width minus half the popup width: width 1080 and a
            // 100 dp popup at density 3 (300 px) give 540 - 150 = 390, applied relative to
            // tv_project_range.
            int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popuWindowMap.getWidth() / 2;
            popuWindowMap.showAsDropDown(tv_project_range, xPos, 0);

            sliderHeaderAdapter = new SliderHeaderListViewAdapter(filterItem, getCurrentActivity());
            lv_popuwindow.setAdapter(sliderHeaderAdapter);

        } else {
            view.setBackgroundColor(getResources().getColor(R.color.itemnormal));
            MyHomeListView lv_popuwindow_black = (MyHomeListView) view.findViewById(R.id.lv_popuwindow_black);
            lv_popuwindow_black.setVisibility(View.GONE);
            lv_popuwindow = (MyHomeListView) view.findViewById(R.id.lv_popuwindow);

            sliderHeaderAdapter = new SliderHeaderListViewAdapter(filterItem, getCurrentActivity());
            lv_popuwindow.setAdapter(sliderHeaderAdapter);

            // As wide as the display, with MATCH_PARENT height, dropping from the slider header.
            popuWindowMap = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popuWindowMap.setBackgroundDrawable(new ColorDrawable(0xffffffff));
            popuWindowMap.showAsDropDown(sliderListHeader, 0, 0);

            // Alpha is set to fully opaque here and again on dismiss, so the window is not left
            // dimmed.
            WindowManager.LayoutParams lp = getCurrentActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getCurrentActivity().getWindow().setAttributes(lp);

            // This adapter replaces the one set a few lines above, so the list ends up showing
            // SliderHeaderListViewAdapterType.
            sliderHeaderAdapterType = new SliderHeaderListViewAdapterType(filterItem, getCurrentActivity());
            lv_popuwindow.setAdapter(sliderHeaderAdapterType);
        }

        WindowManager wm = getCurrentActivity().getWindowManager();
        int location[] = new int[2];
        // The room below the type header is the display height minus the header's screen top minus
        // its height, e.g. 1920 - 1200 - 120 = 600. The popup height is lowered to that only when
        // its stored height is larger.
        rl_project_type.getLocationOnScreen(location);
        if (wm.getDefaultDisplay().getHeight() - location[1] - rl_project_type.getHeight() < popuWindowMap.getHeight()) {
            popuWindowMap.setHeight(wm.getDefaultDisplay().getHeight() - location[1] - rl_project_type.getHeight());
        }

        final ArrayList<String> typeList = new ArrayList<String>();
        final ArrayList<String> progressList = new ArrayList<String>();
        final ArrayList<Double> rangList = new ArrayList<Double>();
        popuWindowMap.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Every dismissal, a selection included, resets all three headers to the unselected
            // look.
            @Override
            public void onDismiss() {
                setSelectState(rl_project_type, false);
                setSelectState(rl_project_progress, false);
                setSelectState(rl_update_time, false);
                WindowManager.LayoutParams lp = getCurrentActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getCurrentActivity().getWindow().setAttributes(lp);
            }
        });


        // The update-date bounds go into the bean as year-month-day strings.
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        //这里设置了监听
        lv_popuwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int positon, long arg3) {
                slider.isUp = true;
                slider.tapAnimate(false);
                // Only one entry stays checked: all are cleared before the chosen one is set.
                for (int i = 0; i < filterItem.size(); i++) {
                    filterItem.get(i).setChecked(false);
                }
                filterItem.get(positon).setChecked(true);
                typeList.clear();
                rangList.clear();
                progressList.clear();
                popuWindowMap.dismiss();
                // A new parameter bean is created only when the update-time filter is chosen;
                // other selections keep the current bean, so a chosen date range stays. Stage,
                // type and distance come back from the fields below.
                if (type.equals("updateTime")) {
                    mNearProjectParameterBean = new NearProjectParameterBean();
                }
                mNearProjectParameterBean.setLatitude(currentLatitude);
                mNearProjectParameterBean.setLongitude(currentLongtitude);
                // distanceString holds the chosen entry's display name for every filter kind, not
                // only for range.
                String distanceString = filterItem.get(positon).getFilterName();


                if (type.equals("type")) {
                    // 工程类别选择赛事(type)
                    typeList.add(distanceString);
                    ((TextView) rl_project_type.getChildAt(0)).setText(filterItem.get(positon).getFilterName());
                    // The id is kept, not the name; the empty id of the "all" entry clears the
                    // type filter.
                    typeQ = filterItem.get(positon).getFilterId();
                    BuriedPointUtil.statisticUserBehavior(getCurrentActivity(), "1113",
                            null, "附近地图", "选择类别");

                } else if (type.equals("progress")) {
                    BuriedPointUtil.statisticUserBehavior(getCurrentActivity(), "1114",
                            null, "附近地图", "选择阶段");

                    progressList.add(distanceString);
                    ((TextView) rl_project_progress.getChildAt(0)).setText(filterItem.get(positon).getFilterName());
                    stage = filterItem.get(positon).getFilterId();
                } else if (type.equals("updateTime")) {
                    //更新时间筛选完成后只有更新日期相关信息，所以这里直接拿值用于筛选即可
                    BuriedPointUtil.statisticUserBehavior(getCurrentActivity(), "1112",
                            null, "附近地图", "更新时间");
                    progressList.add(distanceString);

                    ((TextView) rl_update_time.getChildAt(0)).setText(distanceString);
                    // The upper bound is today in each case, and the lower bound is one day, seven
                    // days, one month or two months back. The "all" entry and any other name send
                    // empty strings.
                    if (distanceString.equals("最近一天")) {
                        mNearProjectParameterBean.setMaxUpdate(dateFormat.format(new Date()));
                        mNearProjectParameterBean.setMinUpdate(dateFormat.format(DateUtil.addDay(new Date(), -1)));
                    } else if (distanceString.equals("最近一周")) {
                        mNearProjectParameterBean.setMaxUpdate(dateFormat.format(new Date()));
                        mNearProjectParameterBean.setMinUpdate(dateFormat.format(DateUtil.addDay(new Date(), -7)));
                    } else if (distanceString.equals("最近一个月")) {
                        mNearProjectParameterBean.setMaxUpdate(dateFormat.format(new Date()));
                        mNearProjectParameterBean.setMinUpdate(dateFormat.format(DateUtil.addMonth(new Date(), -1)));
                    } else if (distanceString.equals("最近两个月")) {
                        mNearProjectParameterBean.setMaxUpdate(dateFormat.format(new Date()));
                        mNearProjectParameterBean.setMinUpdate(dateFormat.format(DateUtil.addMonth(new Date(), -2)));
                    } else {
                        mNearProjectParameterBean.setMaxUpdate("");
                        mNearProjectParameterBean.setMinUpdate("");
                    }

                } else if (type.equals("range")) {
                    //距离只有点击5公里,10公里,15公里才有返回
                    if (distanceString.equals("5公里")) {
                        // Only these three names change distance; any other name leaves the kept
                        // value as it was.
                        rangList.add(5d);
                        tv_project_range.setText("5公里");
                        distance = 5;
                    } else if (distanceString.equals("10公里")) {
                        rangList.add(10d);
                        tv_project_range.setText("10公里");
                        distance = 10;

                    } else if (distanceString.equals("15公里")) {
                        rangList.add(15d);
                        tv_project_range.setText("15公里");
                        distance = 15;
                    }
                }
                //这里向服务器传递命令请求数据即可
                mNearProjectParameterBean.setStage(stage);
                mNearProjectParameterBean.setType(typeQ);
                mNearProjectParameterBean.setDistance(distance);
                loadMessage();
            }
        });
    }


    private void formatListResult() {
        // Copies mlist into newlist without the entries at zero distance from the query point,
        // then bubble-sorts newlist nearest first through paixu. Example distances 800, 300, 1200:
        // the first pass swaps them to 300, 800, 1200, and the second pass finds nothing to move.
        newlist = new ArrayList<>();
        // Snapshot of the query point, read by paixu and by notifyNearProjectAdapterChanged.
        passlantitude = currentLatitude;
        passlontitude = currentLongtitude;
        for (int i = 0; i < mlist.size(); i++) {
            Double distance1 = DistanceUtil.getDistance(
                    new LatLng(passlantitude, passlontitude), new LatLng(
                            StrUtil.parseDouble(mlist.get(i).getLatitude()),
                            StrUtil.parseDouble(mlist.get(i).getLongitude())));
            if (distance1 != 0) {
                newlist.add(mlist.get(i));
            }
        }

        // n - 1 passes; pass i stops at n - i - 1 because the i farthest items are already at the
        // end.
        for (int i = 0; i < newlist.size() - 1; i++) {
            for (int j = 0; j < newlist.size() - i - 1; j++) {
                paixu(j);
            }
        }
    }


    /**
     * 根据距离由小到大排序
     *
     * @param j
     */
    private void paixu(int j) {
        // Recomputes both distances on every call and swaps j and j + 1 only when the left one is
        // strictly farther, so equal distances keep their order.
        Double distance1 = DistanceUtil.getDistance(
                new LatLng(passlantitude, passlontitude), new LatLng(
                        StrUtil.parseDouble(newlist.get(j).getLatitude()),
                        StrUtil.parseDouble(newlist.get(j).getLongitude())));
        Double distance2 = DistanceUtil.getDistance(
                new LatLng(passlantitude, passlontitude), new LatLng(
                        StrUtil.parseDouble(newlist.get(j + 1).getLatitude()),
                        StrUtil.parseDouble(newlist.get(j + 1).getLongitude())));
        if (distance1 > distance2) {
            if (j >= 0 && j + 1 < newlist.size()) {
                Collections.swap(newlist, j, j + 1);
            }
        }
    }

    /**
     * Network success is posted here as what=100 so the list and markers are updated on the main
     * thread. A failed request only makes the map visible, so the previous results stay on screen.
     */
    Handler mHandler = new Handler() {
        // Runs on the looper of the thread that built the fragment, since the Handler was created
        // without a looper argument.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // The cast is unchecked; loadMessage is the only sender of what=100 in this
                    // class.
                    JsonResult<NearProjectListBean> result = (JsonResult<NearProjectListBean>) msg.obj;
                    NearProjectListBean nearListBean = result.getResult();
                    if (result.success) {
                        // Both a null or empty result list and a failed result show the no-data
                        // text. Markers from the previous search are cleared for an empty list.
                        if (null != nearListBean && nearListBean.getResultList() != null && nearListBean.getResultList().size() > 0) {
                            mlist = nearListBean.getResultList();
                            tv_no_data.setVisibility(View.GONE);
                            sliderFrameInnerListVIew.setVisibility(View.VISIBLE);
                            formatListResult();
                            notifyNearProjectAdapterChanged();
                        } else {
                            clearMarker();
                            mMapView.setVisibility(View.VISIBLE);
                            sliderFrameInnerListVIew.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                            Toast.makeText(getCurrentActivity(), "没数据哦！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mMapView.setVisibility(View.VISIBLE);
                        sliderFrameInnerListVIew.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                        Toast.makeText(getCurrentActivity(), "没数据哦！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private void setListViewPos(int pos) {
        // Smooth scrolling from API level 8 (FROYO) on; below that the list jumps to the row with
        // setSelection.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            sliderFrameInnerListVIew.smoothScrollToPosition(pos);
        } else {
            sliderFrameInnerListVIew.setSelection(pos);
        }
    }

}
