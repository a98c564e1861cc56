/*
 * Shows one project location on a Baidu map and lets the user open a nearby-projects screen or
 * hand the destination to an installed navigation app. initView reads the coordinates and names
 * from the launching intent, falls back to the shared location when the latitude is 0, and adds a
 * marker. initEvent then starts a reverse geocode whose callback builds an address popup anchored
 * at that marker, so the marker must exist before the result arrives. The map view's lifecycle is
 * forwarded in onPause, onResume and onDestroy, where the geocoder and the marker bitmap are also
 * released.
 */
package com.zalbevik.gcsupplier.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.bean.config.SystemConstant;
import com.zalbevik.gcsupplier.callback.HttpCallBack;
import com.zalbevik.gcsupplier.component.NavigationActivity;
import com.zalbevik.gcsupplier.utils.AppInfoUtil;
import com.zalbevik.gcsupplier.utils.AsynHttp;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.DensityUtil;
import com.zalbevik.gcsupplier.utils.StrUtil;
import com.gyf.barlibrary.ImmersionBar;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailMapActivity extends NavigationActivity implements
        OnGetGeoCoderResultListener {

    @BindView(R.id.detailmapview)
    MapView mMapView;

    /**
     * Marker icon created in initView and recycled in onDestroy.
     */
    private BitmapDescriptor bd;

    private BaiduMap mBaiduMap;
    /**
     * Set in initView; its position anchors the info window shown for the reverse-geocode result.
     */
    private Marker mClickPositonMarker;
    /**
     * Rebuilt for every reverse-geocode result and hidden again by any touch on it.
     */
    private RelativeLayout pop;

    private String projectName;
    private String projectAddress;
    private double projectLatitude;
    private double projectLongitude;
    /**
     * Created in initEvent and destroyed in onDestroy.
     */
    GeoCoder mSearch = null;
    @BindView(R.id.project_name_text)
    TextView project_name_text;
    @BindView(R.id.address_text)
    TextView address_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the base class finds the content view in
        // place.
        setContentView(R.layout.detailmap);
        super.onCreate(savedInstanceState);

    }

    //地理编码接口回调
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    protected void initStatusBar() {
        mImmersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.black);
        mImmersionBar.init();
    }


    //逆地理编码接口回调,function:根据地理坐标点获取地址信息
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        //地址信息
        String myclickaddress = result.getAddress();
        // Inflates the popup with the address and returns the marker's own position, not the
        // position inside the geocode result.
        LatLng ll = addCurrentClickWindow(mClickPositonMarker, myclickaddress);
        //由Pop布局构建图标
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(pop);
        //构建InfoWindow
        InfoWindow mInfoWindow = new InfoWindow(bitmapDescriptor, ll, DensityUtil.dip2px(this, -17), new InfoWindow.OnInfoWindowClickListener() {
            // Clicks on the info window are accepted and ignored.
            public void onInfoWindowClick() {
            }
        });
        //显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
        pop.setVisibility(View.VISIBLE);
        pop.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Any touch hides the popup, and returning true consumes the event so it does not
                // pass through to the map.
                pop.setVisibility(View.GONE);
                return true;
            }
        });
    }

    /**
     * 构建当前点击位置的信息窗口，返回标记所在坐标
     */
    private LatLng addCurrentClickWindow(Marker markerInfo, String myclickaddress) {
        //加载Pop布局
        pop = new RelativeLayout(this);
        // Inflated without a parent, so the wrap-content layout params are set explicitly just
        // below.
        pop = (RelativeLayout) View.inflate(this, R.layout.clickpop, null);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        pop.setLayoutParams(param);
        TextView clickcontent = (TextView) pop.findViewById(R.id.clickcontent);
        // Only the address line is shown in this popup.
        clickcontent.setVisibility(View.GONE);
        TextView clickaddress = (TextView) pop.findViewById(R.id.clickaddress);
        clickaddress.setText(myclickaddress);

        LatLng ll = markerInfo.getPosition();

        return ll;
    }


    @OnClick(R.id.near_project_btn)
    protected void nearProject() {
        // Reports a user-behaviour event before opening the nearby-projects screen with the
        // project coordinates as extras.
        BuriedPointUtil.statisticUserBehavior(this, "1115", null, "附近地图", "周边项目");
        Bundle bundle = new Bundle();
        bundle.putDouble("projectLatitude", this.projectLatitude);
        bundle.putDouble("projectLongitude", this.projectLongitude);
        goToOther(bundle, NearProjectActivity.class);
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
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

    @OnClick(R.id.project_navigation_btn)
    protected void projectNavigation() {

        BuriedPointUtil.statisticUserBehavior(this, "1116", null, "附近地图", "一键导航");
        // Only installed apps are listed, always in this fixed order, so a dialog index maps to
        // whichever of the four apps are present.
        List<String> list = new ArrayList<String>();
        if (AppInfoUtil.isAvilible(this, "com.baidu.BaiduMap"))//判断是否安装百度地图
            list.add("百度地图");

        if (AppInfoUtil.isAvilible(this, "com.autonavi.minimap"))//判断是否安装高德地图
            list.add("高德地图");

        if (AppInfoUtil.isAvilible(this, "com.tencent.map"))//判断是否安装腾讯地图
            list.add("腾讯地图");

        if (AppInfoUtil.isAvilible(this, "com.sogou.map.android.maps"))//判断是否安装搜狗地图
            list.add("搜狗地图");

        getPackageManager();
        // With no supported app installed, a toast is shown and no dialog opens.
        if (!list.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The first line is 8 characters (indices 0-7), followed by newlines at 8 and 9, with
            // the rest starting at 10.
            SpannableStringBuilder titleSpannable = new SpannableStringBuilder("推荐使用百度地图\n\nApp采用百度数据，使用其他地图会导航偏移");
            // Colours the first line and sets it to 55 px; with SPAN_EXCLUSIVE_INCLUSIVE, text
            // inserted at a span's end would be included in it.
            titleSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8649")), 0, 8,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            titleSpannable.setSpan(new AbsoluteSizeSpan(55), 0, 8,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // From index 8 to the end the text is blue; the size spans below set 40 px from index
            // 10 and 20 px on the second newline, which controls how tall the blank line is.
            titleSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#00BBFF")), 8,
                    titleSpannable.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            titleSpannable.setSpan(new AbsoluteSizeSpan(40), 10,
                    titleSpannable.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            titleSpannable.setSpan(new AbsoluteSizeSpan(20), 9, 10,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            TextView titleTextView = new TextView(this);
            titleTextView.setText(titleSpannable);
            titleTextView.setPadding(0, 10, 0, 10);
            titleTextView.setGravity(Gravity.CENTER);
            builder.setCustomTitle(titleTextView);
            // Copied into an array because setItems takes an array; the click index "which" refers
            // to it.
            final String[] items = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                items[i] = list.get(i);
            }
            builder.setItems(items, new DialogInterface.OnClickListener() {

                // Kept between clicks on this listener and read after the if-chain to decide
                // whether to launch.
                private Intent intent;

                @Override
                public void onClick(final DialogInterface dialog, int which) {

                    // Compared by reference, which matches because the list entries and these
                    // checks are the same string literals; labels built any other way would not
                    // match.
                    if (items[which] == "百度地图") {
                        if (AppInfoUtil.isAvilible(ProjectDetailMapActivity.this, "com.baidu.BaiduMap")) {
                            try {

                                // Parses an intent URI aimed at the Baidu app with a fixed origin
                                // and the project as destination; on URISyntaxException intent
                                // keeps its previous value.
                                intent = Intent.getIntent("intent://map/direction?" +
                                        "origin=latlng:" + 34.264642646862 + "," + 108.95108518068 + "|name:我的位置" +   //起点
                                        "&destination=" + projectLatitude + "," + projectLongitude +
                                        "&mode=driving&" +          //导航路线方式
                                        "src=yourCompanyName|yourAppName#Intent;" +
                                        "scheme=bdapp;package=com.baidu.BaiduMap;end");
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (items[which] == "高德地图") {
                        if (AppInfoUtil.isAvilible(ProjectDetailMapActivity.this, "com.autonavi.minimap")) {
                            //将Marker所在的经纬度的信息转化成gaode坐标

                            double x_pi = 52.35987755982988;
                            // Shifts the project coordinates by fixed offsets and applies small
                            // sin and cos corrections. For example, lat 0.006 and lon 0.0065 give
                            // x = y = 0, so z = 0 and theta = -0.000003, which yields 0, 0.
                            double x = projectLongitude - 0.0065;
                            double y = projectLatitude - 0.006;
                            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
                            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
                            double gg_lon = z * Math.cos(theta);
                            double gg_lat = z * Math.sin(theta);

                            intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://navi?sourceApplication=跑项目&lat=" + gg_lat + "&lon=" + gg_lon + "&dev=0"));
                            intent.setPackage("com.autonavi.minimap");
                        }
                    } else if (items[which] == "腾讯地图") {
                        //将Marker所在的经纬度的信息转化成tencent坐标


                        String tencentUrl = "http://apis.map.qq.com/ws/coord/v1/translate?key=YOUR_TENCENT_MAP_KEY&locations=" + projectLatitude
                                + "," + projectLongitude + "&type=3";

                        // The request is asynchronous; the dialog stays open until the success
                        // callback launches the app and dismisses it.
                        AsynHttp.getData(tencentUrl, new HttpCallBack<String>() {

                            @Override
                            public void success(String strResult) {

                                Double longtitude = null;
                                Double lantitude = null;

                                try {
                                    JSONObject jsonObj = new JSONObject(strResult);
                                    int status = jsonObj.getInt("status");

                                    // Only status 0 reads the first entry of "locations"; any
                                    // other status leaves both coordinates null.
                                    if (status == 0) {
                                        JSONArray jsonArr = jsonObj.getJSONArray("locations");
                                        JSONObject obj = jsonArr.getJSONObject(0);
                                        longtitude = obj.getDouble("lng");
                                        lantitude = obj.getDouble("lat");
                                    }
                                    // The install check runs only after the response arrives; if
                                    // it fails, nothing launches and the dialog stays open.
                                    if (AppInfoUtil.isAvilible(ProjectDetailMapActivity.this, "com.tencent.map")) {
                                        intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("qqmap://map/marker?marker=coord:" + lantitude + "," + longtitude + ";title:目的地;addr:项目所在地&referer=appname"));
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void failure() {

                            }
                        });
                    } else if (items[which] == "搜狗地图") {
                        if (AppInfoUtil.isAvilible(ProjectDetailMapActivity.this, "com.sogou.map.android.maps")) {
                            // Applies the same coordinate transform as the earlier branch.
                            double x_pi = 52.35987755982988;
                            double x = projectLongitude - 0.0065;
                            double y = projectLatitude - 0.006;
                            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
                            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
                            double gg_lon = z * Math.cos(theta);
                            double gg_lat = z * Math.sin(theta);
                            String url = "sgmap://map.sogou.com/map_api?appid=sgmea0001"
                                    + "&allowback=1&to=" + gg_lat + "," + gg_lon
                                    + "&maptype=m&rc=1&by=b&tactic=2&sw=1&maxdis=1000&city=北京";
                            intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url));
                        }
                    }
                    // That branch is excluded because it launches from its own callback; the rest
                    // launch only when an intent was built in this or an earlier click.
                    if (items[which] != "腾讯地图" && intent != null) {
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } else {
            Toast.makeText(this, "您的手机上未安装地图软件,请先下载!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void initView() {
        super.initView();
        setTitle("地图");// 导航标题
        hideRightLayout();
        // 获取传过来的信息
        Intent intent = getIntent();
        // Missing extras default to 0.0.
        projectLatitude = intent.getDoubleExtra("projectLatitude", 0.0D);
        projectLongitude = intent.getDoubleExtra("projectLongitude", 0.0D);
        this.projectName = StrUtil.toValueOf(intent.getStringExtra("projectName"));
        this.projectAddress = StrUtil.toValueOf(intent.getStringExtra("projectAddress"));
        project_name_text.setText(projectName);
        address_text.setText(projectAddress);
        // Only the latitude is tested; when it is 0, both coordinates are replaced by the shared
        // location.
        if (projectLatitude == 0D) {
            projectLongitude = SystemConstant.locationBean.getLongitude();
            projectLatitude = SystemConstant.locationBean.getLatitude();
        }
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // Limits zooming to levels 6 through 18.
        mBaiduMap.setMaxAndMinZoomLevel(6, 18);
        bd = BitmapDescriptorFactory
                .fromResource(R.mipmap.pin_green);
        // 定义Maker坐标点
        LatLng llA = new LatLng(projectLatitude, projectLongitude);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions ooA = new MarkerOptions().position(llA).icon(bd)
                .zIndex(9).draggable(false);


        //设置自定义位置
        MyLocationData locData = new MyLocationData.Builder()
                .direction(100.0f)//设置方向
                .latitude(projectLatitude)
                .longitude(projectLongitude)
                .build();
        //在地图上添加Marker，并显示
        mBaiduMap.setMyLocationData(locData);
        // The cast holds because the options passed in are MarkerOptions.
        mClickPositonMarker = (Marker) (mBaiduMap.addOverlay(ooA));

        //刷新当前位置坐标
        loadCurrentPositionData(llA);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // 实例化一个地理编码查询对象
        mSearch = GeoCoder.newInstance();
        //设置地理编码或者逆地理编码查询结果侦听函数：Geo搜索侦听函数
        mSearch.setOnGetGeoCodeResultListener(this);
        //发起逆地理编码检索（经纬度->地址信息）。
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(projectLatitude, projectLongitude)));
    }

    /**
     * 刷新显示当前的坐标信息
     */
    private void loadCurrentPositionData(LatLng llPoint) {
        // 根据经纬度坐标点更新地图中心点
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llPoint);
        // Applies the new centre immediately, and the same update is then animated.
        mBaiduMap.setMapStatus(u);
        //执行一个底图状态更新的动画
        mBaiduMap.animateMapStatus(u);

    }

    @Override
    public void onDestroy() {
        // The geocoder is released and nulled before the map view is destroyed; the bitmap is
        // recycled after super.onDestroy.
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
        // 回收 bitmap 资源
        if (bd != null) {
            bd.recycle();
            bd = null;
        }
    }

}
