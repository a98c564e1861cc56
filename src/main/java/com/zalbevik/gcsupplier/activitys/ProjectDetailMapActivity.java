/*
 * Shows one construction project on a Baidu map and lets the user start navigation in an installed
 * map app, list nearby projects and filter them. On start it reads the project's name and
 * coordinates from ConstantUtil, pins the project, reverse-geocodes the pin for its address bubble
 * and, for one user type, adds a sign-in marker and picks a zoom from the distance between the two
 * points. The nearby button and each filter choice post a request with action 356. A worker thread
 * filters that result and sorts it by distance, and the UI thread then turns it into numbered
 * markers and a list in the bottom slider. The marker list mMarker and the sorted newlist share
 * indexes, and marker and list clicks rely on this to highlight the same project in both places.
 */
package com.zalbevik.gcsupplier.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.adapter.SliderHeaderListViewAdapter;
import com.zalbevik.gcsupplier.adapter.SliderHeaderListViewAdapterStage;
import com.zalbevik.gcsupplier.adapter.SliderHeaderListViewAdapterType;
import com.zalbevik.gcsupplier.adapter.SliderHeaderListViewAdapterUpdateTime;
import com.zalbevik.gcsupplier.adapter.SliderMapAdapter;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.FilterItem;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.NearProjectCopyBean;
import com.zalbevik.gcsupplier.beans.NearProjectListCopyBean;
import com.zalbevik.gcsupplier.beans.NearProjectParameterBean;
import com.zalbevik.gcsupplier.beans.NearProjectSendBean;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.interfaces.FullOnPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.BaseParams;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.NetUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.DensityUtil;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.widget.LoadingDialog;
import com.zalbevik.gcsupplier.widget.MyHomeListView;
import com.zalbevik.gcsupplier.widget.SliderLayout;
import com.zalbevik.gcsupplier.widget.TopLimitedListView;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/** 项目详情地图页面
 * */
public class ProjectDetailMapActivity extends BaseActivity implements
		OnGetGeoCoderResultListener {
	/**
	 * The map widget is destroyed, resumed and paused from this activity's own lifecycle methods
	 * near the end of the class.
	 */
	private MapView mMapView;
	private LoadingDialog mLoadingDialog;

	private BaiduMap mBaiduMap;

	private FrameLayout fl_home, fl_back,fl_project_range;

	private ImageView iv_home, iv_back;
	ImageView iv_project_type,iv_project_progress,iv_update_time;

	private TextView tv_detailmap_tv1, tv_detailmap_tv2, tv_detailmap_tv3, tv_project_detail_type;
	TextView tv_project_type,tv_project_range,tv_project_progress,tv_update_time;

	private LinearLayout ll_ambitus_project, ll_detail_project_info_big,
			ll_once_navigation;

	private LinearLayout ll_detailmap;
	private TextView tv_detail_distance_me, tv_no_data;
	private View iv_detail_divider;
	/**
	 * Working coordinates. ii() and drawable() set them from the project pin, but formatListResult
	 * overwrites them with the StaticValue position, so what they hold depends on which of these
	 * ran last.
	 */
	private Double la;
	private Double lo;
	/**
	 * The project's coordinates copied from ConstantUtil in initData. Filter requests, the sign-in
	 * zoom and the sort in initOverlay all use them as the fixed centre.
	 */
	private Double lantitude;//latitude;
	private Double longtitude;// longitude;

	BitmapDescriptor bd;
	LatLng ll;
	/**
	 * Position of the project pin built by ii(). initView uses it as the first camera target and
	 * as the reverse-geocode location.
	 */
	LatLng llA;
	LatLng llInfo;
	/**
	 * Index into mlist, not into the sorted newlist, of the nearby project last tapped.
	 * ll_look_info opens this entry when mlist is non-empty.
	 */
	private int currentClickProjectInfo;

	/**
	 * The project pin. The marker click handler compares tapped markers against it by reference,
	 * so it must be reassigned each time ii() redraws the pin after a map clear.
	 */
	Marker mMarkerA;
	InfoWindow mInfoWindow;

	/**
	 * Maps the category labels built in initSliderData to the type codes sent in requests. The
	 * keys must match those labels exactly, because a missing key makes the lookup return null.
	 */
	private Map<String, String> abbreviation;
	/**
	 * Maps stage labels to stage codes. One label expands to two comma-separated codes.
	 */
	private Map<String, String> stageMap;

	private NearProjectSendBean nearSendBean;

	private SDKReceiver mReceiver;

	private OverlayOptions ooA;
	
	private MapStatusUpdate msu;
	
	private LinearLayout ll_look_info;

	private NearProjectListCopyBean nearListBean;
	/**
	 * Raw list returned by the server. newlist holds the same entries after filtering and sorting.
	 */
	private List<NearProjectCopyBean> listNearProject;
	private List<Project> mlist;
	private NearProjectParameterBean mNearProjectParameterBean;

	GeoCoder mSearch = null; // 搜索模块
	InfoWindow.OnInfoWindowClickListener listener = null;
	private RelativeLayout rl_detail_maps, rl_project_type;
	private RelativeLayout rl_detailmap_text;
	private RelativeLayout rl_range;
	private SliderLayout slider;
	private View sliderListHeader;
	private TopLimitedListView sliderFrameInnerListVIew;
	/**
	 * Current type filter, sent as a comma-separated list. The default holds all 17 codes that
	 * appear as values in abbreviation.
	 */
	private String typeQ = "12,1,2,10,3,4,14,6,5,13,7,8,9,11,15,101,137";
	/**
	 * Current stage filter. The default lists 11 codes, two of which no single stage label maps
	 * to, so only the "all stages" choice requests them.
	 */
	private String stage = "GS,SJ,WJCY,SGZB,JBH,SGDWZB,SNZX,GCFB,ZTSG,JGYS,QTJD";
	/**
	 * Search radius, matching the range labels: 5, 10 or 15.
	 */
	private double distance = 5;
	/**
	 * When true, the result handlers add the click and current-position markers, distances are
	 * measured from currentPt, and initOverlay skips fitting the camera and then resets this flag
	 * to false.
	 */
	private Boolean isLongClick = false;
	private PopupWindow popuWindowMap;
	private MyHomeListView lv_popuwindow;
	private SliderHeaderListViewAdapter sliderHeaderAdapter;
	private SliderHeaderListViewAdapterStage sliderHeaderAdapterStage;
	private SliderHeaderListViewAdapterType sliderHeaderAdapterType;
	private SliderHeaderListViewAdapterUpdateTime sliderHeaderAdapterUpdateTime;
	private ArrayList<FilterItem> categoryMap;
	private ArrayList<FilterItem> progressMap;
	private ArrayList<FilterItem> range;
	private ArrayList<FilterItem> updateTime;
	private SliderMapAdapter adapter;
	private ArrayList<Project> newlist;
	/**
	 * Nearby-project markers in the same order as newlist, so index i in one list refers to the
	 * same project as index i in the other.
	 */
	private ArrayList<Marker> mMarker;
	/**
	 * Stays null until the update-time filter is used. After that it holds the chosen label text,
	 * which is sent as is.
	 */
	private String updateTimes;
	private LatLng currentPt;
	/**
	 * Centre from which formatListResult, paixu and initOverlay measure distances.
	 */
	private Double passlantitude ;
	private Double passlontitude;

	private String projectName;// 接收上一级传递过来的项目名称
	private Marker mClickPositonMarker;
	private Marker mCurrentPostionMarker;
	String myclickaddress;
	private RelativeLayout pop;
	TextView address;


	/** 错误回调广播 */
	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		/**
		 * Receives the two SDK broadcasts registered in init. Both branches are empty, so nothing
		 * changes on receipt.
		 */
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			if (s.equals(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR)) {
			} else if (s.equals(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_NETWORK_ERROR)) {
			}
		}
	}

	@Override
	public void init() {
		// Registers the receiver before any view setup, and onDestroy unregisters it. Removing
		// either side breaks the pairing: a receiver that is never unregistered leaks, and
		// unregisterReceiver throws if nothing was registered.
		setContentView(R.layout.detailmap);

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR);
		iFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_NETWORK_ERROR);
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);

		// initData must run before initView, because initView reads the coordinates and project
		// name it loads.
		initData();
		initView();

	}

	private void initData() {
		// The project's name and coordinates come from static fields in ConstantUtil rather than
		// from the launching intent, so whoever starts this activity must set them first.
		projectName = ConstantUtil.projectName;
		lantitude = ConstantUtil.lantitude;
		longtitude = ConstantUtil.longtitude;
		abbreviation = new HashMap<String, String>();
		// Each value appears in the default typeQ string. Picking, for example, the label 酒店 makes
		// the request filter on type "2" alone.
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
		stageMap = new HashMap<String, String>();
		stageMap.put("构思", "GS");
		stageMap.put("设计", "SJ");
		stageMap.put("文件草议", "WJCY");
		stageMap.put("施工招标", "SGZB");
		stageMap.put("截标后", "JBH");
		// One stage label covers two backend stages, so choosing it sends "SGDWZB,ZTSG" as the
		// stage filter.
		stageMap.put("中标/施工", "SGDWZB,ZTSG");
		stageMap.put("内外装修", "SNZX");
		stageMap.put("工程分包", "GCFB");

	}

	/** 画图 */

	private void ii() {
		// Redraws the project pin. If either coordinate is null, llA keeps its earlier value, and
		// any exception while building the overlay is printed and swallowed. Callers run this
		// after every map clear to put the pin back.
		try {
			la = lantitude;
			lo = longtitude;
			if (la != null && lo != null) {
				llA = new LatLng(la, lo);
			}

			bd = BitmapDescriptorFactory.fromResource(R.drawable.pin_green);
			ooA = new MarkerOptions().position(llA).icon(bd).zIndex(5);
			// Storing the returned marker is what lets the marker click handler recognise taps on
			// the project pin.
			mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initSignView(boolean isZoom) {
		// Only users whose type is 4 get the sign-in marker, the sign-in bubble and the
		// distance-based zoom. Everyone else keeps the default camera.
		if(MyApplication.getInstance().userType == 4) {
			LatLng latLng = new LatLng(StaticValue.getLatitude(), StaticValue.getLongitude());
			OverlayOptions ooA = new MarkerOptions().position(latLng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_center_point))
					.zIndex(5).draggable(false);
			mBaiduMap.addOverlay(ooA);
			// The bubble is offset by -17dp so it sits above the point. Tapping it opens the
			// sign-in screen with the project's details and channel 1 if logged in, and the login
			// screen otherwise.
			mBaiduMap.showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromResource(R.drawable.sign), 
					latLng, DensityUtil.dip2px(this, -17), new InfoWindow.OnInfoWindowClickListener() {
				
				@Override
				public void onInfoWindowClick() {
					if(MyApplication.getInstance().isLogin) {
						Intent intent = new Intent(ProjectDetailMapActivity.this, MySignActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("projectName", ConstantUtil.projectName);
						bundle.putString("projectId", String.valueOf(ConstantUtil.projectID));
						bundle.putString("projectNumber", ConstantUtil.projectNumber);
						bundle.putInt("channel", 1);
						bundle.putString("distance", ConstantUtil.distance);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Intent intent = new Intent(ProjectDetailMapActivity.this, UserLoginRegistActivity.class);
						startActivity(intent);
					}
					
				}
			}));
			
			if(isZoom) {
				// Picks the first index whose threshold in zoomLevel is below the distance in
				// metres and uses 4 plus that index as the zoom. For 3000 m, index 10 (2000) is
				// the first below, giving zoom 14. For 2,500,000 m the result is index 0 and zoom
				// 4. At a distance of 0 nothing is below, so i reaches 17 and the zoom is 21,
				// above the maximum of 18 set in initView.
				Double distance = DistanceUtil.getDistance(new LatLng(StaticValue.getLatitude(), StaticValue.getLongitude()),
						new LatLng(lantitude, longtitude));
				int i = 0;
				for (; i < 17; i++) {
					if (zoomLevel[i] < distance) {
						break;
					}
				}

				float zoom = 4 + i;
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
						new MapStatus.Builder().zoom(zoom).build())); 
			}
		}	
	}

	/**
	 * Distance thresholds in metres, in descending order, used by initSignView. Each index is one
	 * step closer in zoom.
	 */
	int[] zoomLevel = { 2000000, 1000000, 500000, 200000, 100000, 50000, 25000,
			20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20, 0 };
	/**
	 * Builds the address bubble shown over the project pin when it is tapped. It fills the address
	 * from myclickaddress, which onGetReverseGeoCodeResult sets asynchronously, and hides the
	 * category, update, close and go views. It also swaps the panel so the address row shows and
	 * the large info block is hidden.
	 */
	private void drawable(){
		pop = new RelativeLayout(this);
		pop = (RelativeLayout) View.inflate(this, R.layout.pop, null);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pop.setLayoutParams(params);
		TextView content=(TextView)pop.findViewById(R.id.content);
		TextView category=(TextView)pop.findViewById(R.id.category);
		ImageView update =(ImageView)pop.findViewById(R.id.gengxin);
		ImageView xx = (ImageView) pop.findViewById(R.id.xx);
		final ImageView go=(ImageView)pop.findViewById(R.id.go);
		content.setText("地址:\n" + myclickaddress);
		category.setVisibility(View.GONE);
		update.setVisibility(View.GONE);
		xx.setVisibility(View.GONE);
		go.setVisibility(View.GONE);
		// Resets la and lo to the pin, so a following nearby search or a tap on ll_look_info with
		// no nearby list uses the project's position.
		la = mMarkerA.getPosition().latitude;
		lo = mMarkerA.getPosition().longitude;
		LatLng lls = new LatLng(la, lo);
		ll_detail_project_info_big.setVisibility(View.GONE);
		iv_detail_divider.setVisibility(View.VISIBLE);
		ll_detailmap.setVisibility(View.VISIBLE);

		// Tapping the bubble only hides it.
		listener = new InfoWindow.OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				mBaiduMap.hideInfoWindow();
			}

		};
		// The bubble is a bitmap snapshot of the inflated view, so the view must be filled in
		// before fromView is called; text set after this line does not show.
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(pop);
		try {
			mInfoWindow = new InfoWindow(bitmapDescriptor, lls,
					DensityUtil.dip2px(ProjectDetailMapActivity.this, -17), listener);
			content.setText("地址:\n" + myclickaddress);
		} catch (Exception e) {
		}					
		mBaiduMap.showInfoWindow(
				mInfoWindow);
	}
	private void initView() {

		// The geocoder and its listener are set up before reverseGeoCode below, because the
		// address reply arrives through onGetReverseGeoCodeResult on this activity.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mMapView = (MapView) findViewById(R.id.detailmapview);
		mBaiduMap = mMapView.getMap();
		
		// Limits the zoom to the range 3 to 18.
		mBaiduMap.setMaxAndMinZoomLevel(3f, 18f);
		// The map must exist before ii() adds the pin, and the pin's position llA must exist
		// before the camera is aimed at it below.
		ii();
		
		initSignView(true);

		MapStatusUpdate ms = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().target(llA).build());
		mBaiduMap.setMapStatus(ms);
		mBaiduMap.animateMapStatus(ms);

		// Requests the address of the pin. The reply fills myclickaddress, which drawable() shows
		// in the bubble.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(llA));
		
		iv_home = (ImageView) findViewById(R.id.iv_detailmap_home);
		fl_home = (FrameLayout) findViewById(R.id.fl_detailmap_home);
		iv_back = (ImageView) findViewById(R.id.iv_detailMap_goback);
		fl_back = (FrameLayout) findViewById(R.id.fl_detailMap_goback);
		tv_detailmap_tv3 = (TextView) findViewById(R.id.tv_detailmap_tv3);
		tv_detailmap_tv2 = (TextView) findViewById(R.id.tv_detailmap_tv2);
		tv_detailmap_tv1 = (TextView) findViewById(R.id.tv_detailmap_tv1);
		ll_ambitus_project = (LinearLayout) findViewById(R.id.ll_ambitus_project);
		ll_once_navigation = (LinearLayout) findViewById(R.id.ll_once_navigation);
		tv_project_detail_type = (TextView) findViewById(R.id.tv_project_detail_type);
		tv_detail_distance_me = (TextView) findViewById(R.id.tv_detail_distance_me);
		ll_look_info = (LinearLayout) findViewById(R.id.ll_look_info);
		ll_detail_project_info_big = (LinearLayout) findViewById(R.id.ll_detail_project_info_big);
		iv_detail_divider = findViewById(R.id.iv_detail_divider);
		ll_detailmap = (LinearLayout) findViewById(R.id.ll_detailmap);

		tv_detailmap_tv1.setText(projectName);
		// The icon and the frame around it both lead home, and the back icon and its frame both
		// finish the activity, so either touch target works.
		iv_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				goToOther(HomeActivity.class);
			}
		});
		fl_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				goToOther(HomeActivity.class);
			}
		});
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				finish();
			}
		});
		fl_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				finish();
			}
		});

		// Opens the navigation chooser listing only those of four known map apps that are
		// installed. alertDialog shows a toast instead of a dialog when none are installed.
		tv_detailmap_tv3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BuriedPointUtil.statisticUserBehavior(ProjectDetailMapActivity.this, "4064", null);
				
				List<String> list = new ArrayList<String>();
				 if(isAvilible(ProjectDetailMapActivity.this,"com.baidu.BaiduMap")){
					 list.add("百度地图");
				 }
				 if(isAvilible(ProjectDetailMapActivity.this,"com.autonavi.minimap")){
					 list.add("高德地图");
				 }
				 if(isAvilible(ProjectDetailMapActivity.this,"com.tencent.map")){
					 list.add("腾讯地图");
				 }
				 if(isAvilible(ProjectDetailMapActivity.this,"com.sogou.map.android.maps")){
					 list.add("搜狗地图");
				 }
				 alertDialog(list);
	
				boolean unableQuick = (getPackageManager().checkPermission(Manifest.permission.GET_TASKS, "packageName") == PackageManager.PERMISSION_GRANTED);  
				if (!unableQuick) {  
				    Toast.makeText(ProjectDetailMapActivity.this, "请在本机设置-应用程序中允许跑项目访问应用列表", Toast.LENGTH_SHORT);
				}  
			}
		});

		ll_ambitus_project.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A nearby search needs a logged-in user, because the access token is sent with
				// the request. Otherwise the login screen opens.
				if(MyApplication.getInstance().isLogin) {
					BuriedPointUtil.statisticUserBehavior(ProjectDetailMapActivity.this, "4065", null);
					
					tv_detailmap_tv2.setTextColor(getResources().getColor(
							R.color.project_zhoubian_project));
					NearProjectParameterBean mNearProjectsUploadbean = new NearProjectParameterBean();
					// Starts at a 5 km radius with every stage and type around la and lo, and
					// switches the map panel from the address row to the range bar and slider.
					mNearProjectsUploadbean.setDistance(5.0);
					mNearProjectsUploadbean.setLatitude(la);
					mNearProjectsUploadbean.setLongitude(lo);
					mNearProjectsUploadbean.accessToken = MyApplication.getInstance().access_token;
					mNearProjectsUploadbean.projectStage = "GS,SJ,WJCY,SGZB,JBH,SGDWZB,SNZX,GCFB,ZTSG,JGYS,QTJD";
					mNearProjectsUploadbean.projectType = "12,1,2,10,3,4,14,6,5,13,7,8,9,11,15,101,137";
					rl_detail_maps.setVisibility(View.VISIBLE);
					rl_range.setVisibility(View.VISIBLE);
					rl_detailmap_text.setVisibility(View.GONE);
					loadMessage(mNearProjectsUploadbean);
				} else {
					Intent intent = new Intent(ProjectDetailMapActivity.this, UserLoginRegistActivity.class);
					startActivity(intent);
				}

			}
		});

		ll_look_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no nearby list loaded, this opens the current project. Otherwise it opens
				// the nearby project last selected through a marker or list tap, passing its
				// coordinates through StaticValue. In both cases this activity then finishes.
				if (mlist == null || mlist.isEmpty()) {
					Bundle bundle = new Bundle();
					bundle.putInt("pid", ConstantUtil.projectID);
					bundle.putString("projectNumber", ConstantUtil.projectNumber);
					bundle.putString("projectName", ConstantUtil.projectName);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					StaticValue.nearProjectIntroduceListLantitudeDouble = la;
					StaticValue.nearProjectIntroduceListLongtitudeDouble = lo;
					intent.setClass(ProjectDetailMapActivity.this,
							ProjectInfoActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("pid", mlist.get(currentClickProjectInfo)
							.getPid());
					bundle.putString("projectNumber",
							mlist.get(currentClickProjectInfo).getProjectNumber());
					bundle.putString("projectName",
							mlist.get(currentClickProjectInfo)
									.getProjectName());
					Intent intent = new Intent();
					intent.putExtras(bundle);
					StaticValue.nearProjectIntroduceListLantitudeDouble = mlist
							.get(currentClickProjectInfo).getProjectLatitude();
					StaticValue.nearProjectIntroduceListLongtitudeDouble = mlist
							.get(currentClickProjectInfo).getProjectLongitude();
					intent.setClass(ProjectDetailMapActivity.this,
							ProjectInfoActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				finish();

			}
		});

		// Marker taps either restore the project view, when the project pin is tapped, or
		// highlight one nearby project in both the map and the list. Returning true stops the SDK
		// from handling the tap itself.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				mBaiduMap.hideInfoWindow();
				BuriedPointUtil.statisticUserBehavior(ProjectDetailMapActivity.this, "4070", null);
				
				//设置地址返回
				if(marker == mMarkerA){
					// Clearing removes every overlay, so the pin, the sign-in marker and the
					// address bubble are redrawn in that order, and the nearby panel is hidden
					// again.
					mBaiduMap.clear();
					rl_detail_maps.setVisibility(View.GONE);
					rl_range.setVisibility(View.GONE);
					rl_detailmap_text.setVisibility(View.VISIBLE);
					tv_detailmap_tv2.setTextColor(getResources().getColor(
							R.color.black));
					ii();
					initSignView(true);
					drawable();
				}
				// Walks every nearby marker: the tapped one turns to its selected icon and all
				// others are reset to their unselected icon. The first ten markers use their own
				// numbered icons, and every later marker shares the icon at index 10.
				for (int i = 0; mMarker != null &&i < mMarker.size(); i++) {
					if( marker ==  mMarker.get(i)){
						// 显示底部列表
						 if(slider.isColse()){
							 // Opens the slider if closed. With integer math first, a screen
							 // height of 1920 gives 1920*13/20 = 1248, and 1248 - 0.5 - 220 =
							 // 1027.5, which is cast to 1027.
							 int finalValue = (int) (screenHeight * 13 / 20 -.5f - 220.0f);
							 slider.startSlideAnimator(slider.getMaxTopmargin(), finalValue);
							}
						
						// newlist was built from mlist's own entries, so indexOf finds the tapped
						// project's position in the unsorted server list.
						currentClickProjectInfo = mlist.indexOf(newlist.get(i));
						setListViewPos(i);
						if(i<10){
							mMarker.get(i)
							.setIcon(BitmapDescriptorFactory.fromResource(drawableBlues[i]));
							slider.setVisibility(View.VISIBLE);

						}else if(i>=10){
							
						    // From the eleventh marker on, the selected icon is applied by adding
						    // a new overlay at the same point and putting it back in mMarker at
						    // the same index. This keeps mMarker aligned with newlist.
						    double la = mMarker.get(i).getPosition().latitude;
				    		double lo = mMarker.get(i).getPosition().longitude;
				    		mMarker.remove(i);
				    		LatLng llA = new LatLng(la, lo);
				    		if(i<10){
				    			bd = BitmapDescriptorFactory.fromResource(drawableBlues[i]);	
				    		}else{
				    			bd = BitmapDescriptorFactory.fromResource(drawableBlues[10]);	
				    		}
							ooA = new MarkerOptions().position(llA).icon(bd)
									.zIndex(9).draggable(false);
							Marker m = (Marker)(mBaiduMap.addOverlay(ooA));
							mMarker.add(i, m);
							slider.setVisibility(View.VISIBLE);
						}

					}else {
						if(i<10){
							mMarker.get(i)
							.setIcon(BitmapDescriptorFactory.fromResource(drawableReds[i]));	
						}else {
							mMarker.get(i)
							.setIcon(BitmapDescriptorFactory.fromResource(drawableReds[10]));	
						}
					}
				}
				return true;
			}

			
		});

		// Screen size is read here for the slider's open position and the full-width filter popup.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// These views are looked up after the click listeners above are registered. That order
		// works only because those listeners dereference the views on user taps, which come after
		// initView returns.
		rl_detail_maps = (RelativeLayout) findViewById(R.id.rl_detail_maps);
		rl_detailmap_text = (RelativeLayout) findViewById(R.id.rl_detailmap_text);
		rl_range = (RelativeLayout) findViewById(R.id.rl_range);
		tv_project_range = (TextView) findViewById(R.id.tv_project_range);
		slider = (SliderLayout) findViewById(R.id.slider);
		View slider_bottom = View.inflate(this, R.layout.slider_bottom, null);
		sliderListHeader = slider_bottom.findViewById(R.id.ll_list_header);
		sliderFrameInnerListVIew = (TopLimitedListView) slider_bottom.findViewById(R.id.sliderFrameInnerListVIew);
		tv_no_data = (TextView) slider_bottom.findViewById(R.id.tv_no_data);
		// Lets the list drive the slider: drags at the top of the list move the slider, and the
		// end of a drag lets it settle.
		sliderFrameInnerListVIew.setOnScrollToTop(new TopLimitedListView.OnScrollToTop() {
			
			@Override
			public void scrollEnd() {
				slider.movingAnimate(false);
			}

			@Override
			public void moving(int offset) {
				slider.slide(offset);
			}
		});
		
		slider.setContentView(slider_bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// Sets the slider to two stop positions. The list click handler sets two again.
		slider.setGearsNumber(2);
		initSliderData();
		
		
	    fl_project_range =(FrameLayout) findViewById(R.id.fl_project_range); 
	    // The range bar records two statistic events and then opens the distance popup.
	    fl_project_range.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BuriedPointUtil.statisticUserBehavior(ProjectDetailMapActivity.this, "4066", null);
				BuriedPointUtil.statisticUserBehavior(ProjectDetailMapActivity.this, "4071", null);
				showPopiWindow(range, "range");
			}
		});
		rl_project_type = (RelativeLayout) slider_bottom.findViewById(R.id.rl_project_type);
		tv_project_type = (TextView) slider_bottom.findViewById(R.id.tv_project_type);
		iv_project_type = (ImageView) slider_bottom.findViewById(R.id.iv_project_type);
		// Each header highlights its label and flips its arrow while its popup is open. The
		// dismiss listener in showPopiWindow resets them.
		rl_project_type.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BuriedPointUtil.statisticUserBehavior(ProjectDetailMapActivity.this, "4068", null);
				
				tv_project_type.setTextColor(getResources().getColor(R.color.light_orange));
				iv_project_type.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_up));
				showPopiWindow(categoryMap,"type");
			}
		});
		RelativeLayout rl_project_progress = (RelativeLayout) slider_bottom.findViewById(R.id.rl_project_progress);
		tv_project_progress = (TextView) slider_bottom.findViewById(R.id.tv_project_progress);
		iv_project_progress = (ImageView) slider_bottom.findViewById(R.id.iv_project_progress);
		rl_project_progress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BuriedPointUtil.statisticUserBehavior(ProjectDetailMapActivity.this, "4069", null);
				
				tv_project_progress.setTextColor(getResources().getColor(R.color.light_orange));
				iv_project_progress.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_up));
				showPopiWindow(progressMap,"progress");
			}
		});
		RelativeLayout rl_update_time = (RelativeLayout) slider_bottom.findViewById(R.id.rl_update_time);
		tv_update_time = (TextView) slider_bottom.findViewById(R.id.tv_update_time);
		iv_update_time = (ImageView) slider_bottom.findViewById(R.id.iv_update_time);
		rl_update_time.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BuriedPointUtil.statisticUserBehavior(ProjectDetailMapActivity.this, "4067", null);
				
				tv_update_time.setTextColor(getResources().getColor(R.color.light_orange));
				iv_update_time.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_up));
				showPopiWindow(updateTime,"updateTime");
			}
		});
		
			// Selected-state icons. Indexes 0 to 9 belong to the first ten markers, and index 10
			// is shared by every marker after them. Marker and list handlers index this array the
			// same way.
			drawableBlues = new int[] {
					 R.drawable.common_poimark_selected_blue_1,
					 R.drawable.common_poimark_selected_blue_2, 
					 R.drawable.common_poimark_selected_blue_3,
					 R.drawable.common_poimark_selected_blue_4,
					 R.drawable.common_poimark_selected_blue_5, 
					 R.drawable.common_poimark_selected_blue_6,
					 R.drawable.common_poimark_selected_blue_7, 
					 R.drawable.common_poimark_selected_blue_8,
					 R.drawable.common_poimark_selected_blue_9,
					 R.drawable.common_poimark_selected_blue_10,
					 R.drawable.map_select_page_view_center, };
			
			// Unselected icons, laid out the same way as drawableBlues.
			drawableReds = new int[] {
					 R.drawable.poi_marker_1, R.drawable.poi_marker_2,
					 R.drawable.poi_marker_3, R.drawable.poi_marker_4,
					 R.drawable.poi_marker_5, R.drawable.poi_marker_6,
					 R.drawable.poi_marker_7, R.drawable.poi_marker_8,
					 R.drawable.poi_marker_9, R.drawable.poi_marker_a,
					 R.drawable.route_bus_icon_end, };
		inclue_ten_other = (LinearLayout) findViewById(R.id.inclue_ten_other);
		
		
		
		// A list tap selects the same-index marker, resets the others, recentres the map on it at
		// zoom 15, and scrolls the list to it after 400 ms. It relies on mMarker and newlist
		// having the same order.
		sliderFrameInnerListVIew.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
 				BuriedPointUtil.statisticUserBehavior(ProjectDetailMapActivity.this, "4071", null);
				mBaiduMap.hideInfoWindow();
				currentClickProjectInfo = mlist.indexOf(newlist.get(position));
				for (int i = 0; i < mMarker.size(); i++) {
					if(i == position) {
						// 地图
						double la = mMarker.get(position).getPosition().latitude;
						double lo = mMarker.get(position).getPosition().longitude;
						// The selected marker is replaced by a new blue overlay inserted at the
						// same index, the same way as in the marker click handler.
						mMarker.remove(i);
						LatLng llA = new LatLng(la, lo);
						if(i<10){
			    			bd = BitmapDescriptorFactory.fromResource(drawableBlues[i]);	
			    		}else{
			    			bd = BitmapDescriptorFactory.fromResource(drawableBlues[10]);	
			    		}
						ooA = new MarkerOptions().position(llA).icon(bd)
								.zIndex(9).draggable(false);
						Marker m = (Marker)(mBaiduMap.addOverlay(ooA));
						mMarker.add(position, m);
					} else if(i > 10){
						//List
						sliderFrameInnerListVIew.setSelection(position);
						sliderFrameInnerListVIew.setSelectionFromTop(position, 0);
							mMarker.get(i)
							.setIcon(BitmapDescriptorFactory.fromResource(drawableReds[10]));
							slider.setVisibility(View.VISIBLE);
						
						
					} else {
						mMarker.get(i)
								.setIcon(BitmapDescriptorFactory.fromResource(drawableReds[i]));
					}					
				}
				slider.setGearsNumber(2);
				MapStatus mMapStatus = new MapStatus.Builder()
				 .target(mMarker.get(position).getPosition()).zoom(15).build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				mBaiduMap.setMapStatus(mMapStatusUpdate);
				// The scroll is delayed so it runs after the map change and the slider settle,
				// instead of in the same frame.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						sliderFrameInnerListVIew.smoothScrollToPosition(position);
					}
				}, 400);
			}
		});
	}

	/**
	 * Collects the package names of every installed app and checks whether the given one is among
	 * them. It returns false if the package manager gives no list.
	 */
	private boolean isAvilible(Context context, String packageName){
	     //获取packagemanager
	     final PackageManager packageManager = context.getPackageManager();
	     //获取所有已安装程序的包信息
	     List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
	     //用于存储所有已安装程序的包名
	     List<String> packageNames = new ArrayList<String>();
	     //将包名逐一取出，放入packageNames中
	     if(packageInfos != null){
	         for(int i = 0; i < packageInfos.size(); i++){
	             String packName = packageInfos.get(i).packageName;
	             packageNames.add(packName);
	         }
	     }
	     //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
	     return packageNames.contains(packageName);
	 } 
	

    private int screenWidth;
@SuppressLint("CutPasteId")
public void alertDialog(List<String> list) {
	// An empty list means none of the four navigation apps is installed, so a toast replaces the
	// dialog.
	if(! list.isEmpty()){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // The title is three parts: an 8-character heading, two newlines at positions 8 and 9, and a
    // note from position 10 on. The heading is styled with the first color at size 55, everything
    // after it with the second color, the note at size 40, and the second newline at size 20 to
    // narrow the gap.
    final SpannableStringBuilder htmlText = new SpannableStringBuilder("推荐使用百度地图"+"\n\n"+"App采用百度数据，使用其他地图会导航偏移"); 
    htmlText.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8649")),0, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    htmlText.setSpan(new AbsoluteSizeSpan(55), 0,8,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	htmlText.setSpan(new ForegroundColorSpan(Color.parseColor("#00BBFF")),8,htmlText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	htmlText.setSpan(new AbsoluteSizeSpan(40),10,htmlText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	htmlText.setSpan(new AbsoluteSizeSpan(20),9,10,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	TextView view = new TextView(this);
	view.setText(htmlText);
	view.setBackgroundResource(R.drawable.a);
	view.setPadding(0,10,0,10);
	view.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER);
    builder.setCustomTitle(view);
    // Items are in the order the apps were found, so the handler identifies the choice by its
    // label text, not by its index.
    final String[] items = new String[list.size()];
	for(int i = 0; i < list.size(); i++){
		 items[i] = list.get(i);
	}
    builder.setItems(items, new DialogInterface.OnClickListener() {
		// Shared by every branch below. The final step launches it for all choices except the
		// Tencent one, which launches its own intent from a worker thread.
		private Intent intent;
		@Override
        public void onClick(DialogInterface dialog, int which) {
			if(items[which]== "百度地图"){
				// Builds a Baidu intent URI with a fixed origin, the project as destination, and
				// driving mode.
				if(isAvilible(ProjectDetailMapActivity.this,"com.baidu.BaiduMap")) {
					 try {
						  intent = Intent.getIntent("intent://map/direction?"+"origin=latlng:"+
								  "34.264642646862"+","+"108.95108518068"+"|name:我的位置"+    //起点写死为固定坐标
						  		"&destination="+ConstantUtil.lantitude+","+ConstantUtil.longtitude+
								"&mode=driving"+"&src=yourCompanyName|yourAppName#Intent;"+ 
								"scheme=bdapp;package=com.baidu.BaiduMap;end");
					 } catch (URISyntaxException e) {
						  		e.printStackTrace();
						 		}
				}
			} else if(items[which]== "高德地图"){
				 // 百度坐标转换为火星坐标
				 double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
			     double x = ConstantUtil.longtitude - 0.0065;
			     double y = ConstantUtil.lantitude - 0.0060;
			     double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
			     double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
			     double gg_lon = z * Math.cos(theta);
			     double gg_lat = z * Math.sin(theta);
				 if(isAvilible(ProjectDetailMapActivity.this,"com.autonavi.minimap")) {
					 intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap"+"://navi?sourceApplication="+"跑项目"+"&lat="+gg_lat+"&lon="+gg_lon+"&dev="+0));
					 intent.setPackage("com.autonavi.minimap");
				}
				} else if(items[which]== "腾讯地图"){
					// The coordinate conversion is a network call, so it runs off the UI thread
					// and starts the map app from there. If the request fails or the status is not
					// 0, the coordinates stay null.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							Double longtitude = null;
							Double lantitude = null;
							String path = "http://apis.map.qq.com/ws/coord/v1/translate?key=YOUR_TENCENT_MAP_KEY&locations="
									+ ConstantUtil.lantitude
									+ ","
									+ ConstantUtil.longtitude
									+ "&type=3";
							HttpGet httpGet = new HttpGet(path);
							HttpResponse httpResponse;
							try {
								httpResponse = new DefaultHttpClient().execute(httpGet);
								if (httpResponse.getStatusLine().getStatusCode() == 200) { // 从网络取到数据
									String strResult = EntityUtils.toString(httpResponse
											.getEntity());
									JSONObject jsonObj;
									jsonObj = new JSONObject(strResult);
									int status = jsonObj.getInt("status");
									// A status of 0 means success, and the converted point is then
									// read from the first element of the locations array.
									if (status == 0) {
										JSONObject item = jsonObj.getJSONArray("locations")
												.getJSONObject(0);
										longtitude = item.getDouble("lng");
										lantitude = item.getDouble("lat");
									}
								}
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								System.out.println(e.getMessage());
								e.printStackTrace();
							}
							
							if (isAvilible(ProjectDetailMapActivity.this,"com.tencent.map")) {
								intent = new Intent( 
							     "android.intent.action.VIEW", 
							     android.net.Uri.parse("qqmap://map/marker?marker=coord:"+lantitude+","+longtitude+"" 
							             + ";" 
							             + "title:"+"目的地"+";"
							             + "addr:"+"项目所在地"+""
							             + "&referer=appname"));
								startActivity(intent); 
								dialog.dismiss();
								 }
						}
					}).start();
				} else if(items[which]== "搜狗地图"){
					 // 百度坐标转换为火星坐标
					 double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
				     double x = ConstantUtil.longtitude - 0.0065;
				     double y = ConstantUtil.lantitude - 0.0060;
				     double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
				     double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
				     double gg_lon = z * Math.cos(theta);
				     double gg_lat = z * Math.sin(theta);
					 if(isAvilible(ProjectDetailMapActivity.this,"com.sogou.map.android.maps")) {
						 String url = "sgmap://map.sogou.com/map_api?appid="+"sgmea0001"+
								 "&allowback="+1
								 +"&to="+gg_lat+","+gg_lon
								 +"&maptype="+"m"
								 +"&rc="+1
								 +"&by="+"b" 
								 +"&tactic="+2
								 +"&sw="+1 
								+"&maxdis="+1000+"&city="+"北京";
						 intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url)); }
					}
			      // Starts the intent built above for every app except Tencent, which launched its
			      // own from the worker thread. Nothing launches if the chosen app was not found.
			      if(items[which]!= "腾讯地图"){
			          if(intent!=null){
						startActivity(intent);
						dialog.dismiss();
			      }
			 }	
        }
    });
    builder.show();
	}
	else{
	    Toast.makeText(this,"您的手机上未安装地图软件,请先下载!",0+1).show();
	   
	}
	
}

@Override
public void setListener() {
}



	@Override
	protected void onDestroy() {
		// Frees the last icon descriptor, the geocoder and the map, then unregisters the receiver
		// registered in init before the superclass teardown.
		if (bd != null) {
			bd.recycle();
		}
		if (mSearch != null) {
			mSearch.destroy();
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		// 取消监听 SDK 广播
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The map widget is told about resume and pause, so its rendering follows the activity's
		// visibility.
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}
	
	/**
	 * Posts a JSON request on a background thread to the base URI, using the base parameters for
	 * the given action, and passes the result to the listener on the UI thread.
	 */
	public class NearFullBaseAsyncTask extends
			AsyncTask<Object, Integer, JasonResult> {
		
		protected Activity activity;
		protected FullOnPostSuccessListener listener;
		protected int action;

		private NearFullBaseAsyncTask(Activity activity,
				FullOnPostSuccessListener onPostSuccessListener,
				int action) {
			this.activity = activity;
			this.listener = onPostSuccessListener;
			this.action = action;
		}

		@Override
		protected void onPreExecute() {	
			
		}

		@Override
		protected JasonResult doInBackground(Object... params) {
			// params[0] is the request body, so execute must be given exactly one argument.
			return new DataUtil().postJasonResult(UriUtil.getUriBase(),
					BaseParams.getInstance().getBaseParams(action, activity),
					params[0]);
		}

		@Override
		protected void onPostExecute(JasonResult result) {
			// A cancelled task delivers nothing. A null result or a missing listener shows a
			// generic error toast instead of a callback.
			if (!isCancelled()) {
				if (null == result || null == listener) {
					Toast.makeText(activity,
							R.string.something_wrong,
							Toast.LENGTH_SHORT).show();
				} else {
					listener.onFullPostSuccess(action, result);
				}
			}
		}

		/**
		 * Checks the network first. With no connection it shows a toast and the task never starts.
		 */
		public void execute(Object params) {
			if (NetUtil.checkNet(activity)) {
				super.execute(params);
			} else {
				Toast.makeText(activity, "当前没有网络连接！！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Builds the labels for the four filter popups. The stage and category labels, apart from the
	 * leading "all" entry, must match the keys of stageMap and abbreviation, because the popup
	 * click handler looks the chosen label up there.
	 */
	public void initSliderData() {

		progressMap = new ArrayList<FilterItem>();

		progressMap.add(new FilterItem("全部阶段"));
		progressMap.add(new FilterItem("构思"));
		progressMap.add(new FilterItem("设计"));
		progressMap.add(new FilterItem("文件草议"));
		progressMap.add(new FilterItem("施工招标"));
		progressMap.add(new FilterItem("截标后"));
		progressMap.add(new FilterItem("中标/施工"));
		progressMap.add(new FilterItem("内外装修"));
		progressMap.add(new FilterItem("工程分包"));

		categoryMap = new ArrayList<FilterItem>();
		
		categoryMap.add(new FilterItem("全部类别"));
		categoryMap.add(new FilterItem("住宅"));
		categoryMap.add(new FilterItem("社区"));
		categoryMap.add(new FilterItem("酒店"));
		categoryMap.add(new FilterItem("办公楼"));
		categoryMap.add(new FilterItem("医疗"));
		categoryMap.add(new FilterItem("工业"));
		categoryMap.add(new FilterItem("零售"));
		categoryMap.add(new FilterItem("文娱康乐"));
		categoryMap.add(new FilterItem("基础建设"));
		categoryMap.add(new FilterItem("交通运输"));
		categoryMap.add(new FilterItem("教育科研"));
		categoryMap.add(new FilterItem("展览"));
		categoryMap.add(new FilterItem("司法"));
		categoryMap.add(new FilterItem("石油燃气"));
		categoryMap.add(new FilterItem("公园设施"));
		categoryMap.add(new FilterItem("农牧业"));
		categoryMap.add(new FilterItem("新区开发"));
		
		// The range labels are compared as literal text in the popup click handler to set distance
		// to 5, 10 or 15.
		range = new ArrayList<FilterItem>();
		range.add(new FilterItem("5公里"));
		range.add(new FilterItem("10公里"));
		range.add(new FilterItem("15公里"));
		
		updateTime = new ArrayList<FilterItem>();
		updateTime.add(new FilterItem("全部"));
		updateTime.add(new FilterItem("最近一天"));
		updateTime.add(new FilterItem("最近一周"));
		updateTime.add(new FilterItem("最近一个月"));
		updateTime.add(new FilterItem("最近两个月"));
		
		ArrayList<List<FilterItem>> groups = new ArrayList<List<FilterItem>>();
		groups.add(progressMap);
		groups.add(categoryMap);
		groups.add(range);
		groups.add(updateTime);
	}
	/**
	 * Opens the popup for one filter group, where type is range, type, progress or updateTime.
	 * Picking an item rebuilds the request from all current filters and reloads the nearby
	 * projects.
	 */
	public void showPopiWindow(final List<FilterItem> filterItem, final String type) {
		mBaiduMap.hideInfoWindow();
		View view;
		// The range popup is 350 px wide and centred. On a 1080 px display the x offset is 540 -
		// 175 = 365. The other popups span the screen below the slider header.
		if(type.equals("range")) {
			view = getLayoutInflater().inflate(R.layout.popup_windows, null);
			lv_popuwindow = (MyHomeListView) view.findViewById(R.id.lv_popuwindows);
			popuWindowMap = new PopupWindow(view, 350, LayoutParams.WRAP_CONTENT,
					true);
			popuWindowMap.setFocusable(true);
			popuWindowMap.setOutsideTouchable(true);
			popuWindowMap.setBackgroundDrawable(new BitmapDrawable());
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int xPos =windowManager.getDefaultDisplay().getWidth()/2 - popuWindowMap.getWidth() / 2 ;
			popuWindowMap.showAsDropDown(tv_project_range, xPos , 0);
		} else {
			view = getLayoutInflater().inflate(R.layout.popup_window, null);
			view.setBackgroundColor(getResources().getColor(R.color.itemnormal));
			lv_popuwindow = (MyHomeListView) view
					.findViewById(R.id.lv_popuwindow);
			sliderHeaderAdapter = new SliderHeaderListViewAdapter(filterItem, this);
			lv_popuwindow.setAdapter(sliderHeaderAdapter);
			popuWindowMap = new PopupWindow(view, screenWidth,
					LayoutParams.MATCH_PARENT, true);
			popuWindowMap.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			popuWindowMap.showAsDropDown(sliderListHeader);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
		}
		// Picks the adapter class for the group. For range this replaces the adapter set a few
		// lines earlier with a new instance of the same class.
		if (type.equals("type")) {
			sliderHeaderAdapterType = new SliderHeaderListViewAdapterType(
					filterItem, this);
			lv_popuwindow.setAdapter(sliderHeaderAdapterType);
		} else if (type.equals("updateTime")){
			sliderHeaderAdapterUpdateTime = new SliderHeaderListViewAdapterUpdateTime(
					filterItem, this);
			lv_popuwindow.setAdapter(sliderHeaderAdapterUpdateTime);
		} else if(type.equals("progress")) {
			sliderHeaderAdapterStage = new SliderHeaderListViewAdapterStage(
					filterItem, this);
			lv_popuwindow.setAdapter(sliderHeaderAdapterStage);
		} else if(type.equals("range")) {
			sliderHeaderAdapter = new SliderHeaderListViewAdapter(
					filterItem, this);
			lv_popuwindow.setAdapter(sliderHeaderAdapter);
		}
		
		popuWindowMap.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		
		// Caps the popup height to the space between the bottom of the type header and the bottom
		// of the display, so the list does not run off screen.
		WindowManager wm = getWindowManager();
		int [] location =new int[2];
		rl_project_type.getLocationOnScreen(location);
		if (wm.getDefaultDisplay().getHeight() - location[1] - rl_project_type.getHeight() < popuWindowMap
				.getHeight())
			popuWindowMap.setHeight(wm.getDefaultDisplay().getHeight()
					- location[1] - rl_project_type.getHeight());
		popuWindowMap.showAsDropDown(rl_project_type);
		
		final ArrayList<String> typeList = new ArrayList<String>();
		final ArrayList<String> progressList = new ArrayList<String>();
		final ArrayList<Double> rangList = new ArrayList<Double>();
		// On dismiss, returns every header label to black and every arrow to the down icon,
		// whichever popup was open.
		popuWindowMap.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				tv_project_type.setTextColor(getResources().getColor(R.color.black));
				iv_project_type.setBackgroundDrawable(getResources().getDrawable(R.drawable.store_down));
				tv_project_progress.setTextColor(getResources().getColor(R.color.black));
				iv_project_progress.setBackgroundDrawable(getResources().getDrawable(R.drawable.store_down));
				tv_update_time.setTextColor(getResources().getColor(R.color.black));
				iv_update_time.setBackgroundDrawable(getResources().getDrawable(R.drawable.store_down));
			}
		});

		lv_popuwindow.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positon, long id) {
				// Collapses the slider before reloading.
				slider.isUp = true;
				slider.tapAnimate(false);
				BuriedPointUtil.statisticUserBehavior(ProjectDetailMapActivity.this, "4037", null);
				
				// Unchecks every item, then sets the check on the tapped one. Because everything
				// was just cleared, the tapped item always ends up checked, which gives single
				// selection.
				for (int i = 0; i < filterItem.size(); i++) {
					filterItem.get(i).setChecked(false);
				}
				if (filterItem.get(positon).isChecked()) {
					filterItem.get(positon).setChecked(false);
				} else {
					filterItem.get(positon).setChecked(true);
				}

				typeList.clear();
				rangList.clear();
				progressList.clear();
				popuWindowMap.dismiss();
				// A fresh request is centred on the project's fixed coordinates and carries the
				// persisted typeQ, stage, distance and updateTimes. Changing one filter therefore
				// keeps the others. For example, picking 酒店 sends type "2" with whatever stage was
				// last chosen.
				mNearProjectParameterBean = new NearProjectParameterBean();
				mNearProjectParameterBean.setLatitude(lantitude);
				mNearProjectParameterBean.setLongitude(longtitude);
				mNearProjectParameterBean.accessToken = MyApplication.getInstance().access_token;
				String distanceString = filterItem.get(positon).getFilterName();
				if(type.equals("type")) {
					typeList.add(distanceString);
					tv_project_type.setText(filterItem.get(positon).getFilterName());
					// The "all" label has no key in abbreviation, so it restores the full type
					// list directly. Any other label is looked up by its exact text.
					if(!"全部类别".equals(distanceString)) {
						typeQ = abbreviation.get(distanceString);
					} else {
						typeQ = "12,1,2,10,3,4,14,6,5,13,7,8,9,11,15,101,137";
					}
				} else if(type.equals("progress")) {
					progressList.add(distanceString);
					tv_project_progress.setText(filterItem.get(positon).getFilterName());
					if(!"全部阶段".equals(distanceString)) {
						stage = stageMap.get(distanceString);
					} else {
						stage = "GS,SJ,WJCY,SGZB,JBH,SGDWZB,SNZX,GCFB,ZTSG,JGYS,QTJD";
					}
				} else if(type.equals("updateTime")) {
					progressList.add(distanceString);
					tv_update_time.setText(filterItem.get(positon).getFilterName());
					if (distanceString.equals("全部")) {
						updateTimes = "全部";
					} else if (distanceString.equals("最近一天")) {
						updateTimes = "最近一天";
					} else if (distanceString.equals("最近一周")) {
						updateTimes = "最近一周";
					} else if (distanceString.equals("最近一个月")) {
						updateTimes = "最近一个月";
					} else if (distanceString.equals("最近两个月")) {
						updateTimes = "最近两个月";
					}
				} else if(type.equals("range")) {
					if(distanceString.equals("5公里")) {
						rangList.add(5.0);
						tv_project_range.setText("5公里");
						distance = 5;
					} else if (distanceString.equals("10公里")) {
						rangList.add(10.0);
						tv_project_range.setText("10公里");
						distance = 10;
					} else if (distanceString.equals("15公里")) {
						rangList.add(15.0);
						tv_project_range.setText("15公里");
						distance = 15;
					}
				}
				
				mNearProjectParameterBean.projectStage = stage;
				mNearProjectParameterBean.projectType = typeQ;
				mNearProjectParameterBean.distance = distance;
				mNearProjectParameterBean.updateTime = updateTimes ;
				// Posts the nearby request with action 356 and parses the reply as
				// NearProjectListCopyBean.
				new BaseCommonAsyncTask(ProjectDetailMapActivity.this,
						new OnCommonPostSuccessListener() {

							@Override
							public void onPostSuccess(final int action,
									final JsonResult result) {
								// An action of 0 is ignored.
								if (0 == action) {
									return;
								}
								// Clearing the map removes all overlays, so the pin is redrawn and
								// the address is requested again. The click-point marker is also
								// re-added when isLongClick is set.
								mBaiduMap.clear();
								ii();
								mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(llA));
								if (isLongClick) {
			            			bd = BitmapDescriptorFactory.fromResource(R.drawable.myclickpoint_marker);
									LatLng point = new LatLng(la, lo);
							        OverlayOptions ooBs = new MarkerOptions().position(point).icon(bd).zIndex(9).draggable(false);
							        mClickPositonMarker = (Marker)(mBaiduMap.addOverlay(ooBs));
									
								}
								nearListBean = (NearProjectListCopyBean) result.data;
								// A missing body or a success flag other than the literal "true"
								// leaves the map with only the pin and changes nothing else.
								if (nearListBean == null
										|| !"true".equals(result.success)) {
									return;
								}
								if (nearListBean != null
										&& nearListBean.appData != null
										&& nearListBean.appData.size() > 0) {
									mlist = nearListBean.appData;
									tv_no_data.setVisibility(View.GONE);
									sliderFrameInnerListVIew.setVisibility(View.VISIBLE);
							    	// Distance filtering and sorting run on a worker thread.
							    	// Adapter and marker updates must go back through
							    	// runOnUiThread because they touch views and the map.
							    	new Thread() {
							    		@Override
							    		public void run() {
							    			formatListResult();
							   	        	runOnUiThread(new Runnable() {
													
													@Override
													public void run() {
														notifyNearProjectAdapterChanged();
													}
												});
							    		}
							    		}.start();
								} else {
									// An empty result clears mlist rather than replacing it, so
									// ll_look_info falls back to the current project when mlist
									// is null or empty.
									tv_no_data.setVisibility(View.VISIBLE);
									sliderFrameInnerListVIew.setVisibility(View.GONE);
									if (mlist != null && mlist.size() > 0) {
										mlist.clear();
									}
									if (null == adapter) {
										adapter = new SliderMapAdapter(ProjectDetailMapActivity.this, la, lo);
										adapter.setProjectList(mlist);
									} else {
										adapter.setProjectList(mlist);
										adapter.notifyDataSetChanged();
									}
									lv_popuwindow.setAdapter(adapter);
									Toast.makeText(ProjectDetailMapActivity.this, "没数据", 0).show();
								}	
							}
						}, 356,
						NearProjectListCopyBean.class).execute(mNearProjectParameterBean);
			}
		});
	}

	/**
	 * Runs on the UI thread after formatListResult. It drops entries at the search centre or
	 * carrying the current project's name, so the project does not list itself as a neighbour. It
	 * then loads newlist into the adapter, draws the markers, and binds the adapter to the slider
	 * list.
	 */
	private void notifyNearProjectAdapterChanged() {
    	for(int i=0;i<newlist.size();i++){
    		boolean equal = newlist.get(i).getProjectLatitude() == passlantitude && newlist.get(i).getProjectLongitude()==passlontitude;
    		if(equal){
    			newlist.remove(i);
           } if(newlist.get(i).getProjectName().equals(projectName)){
        	   newlist.remove(i);
           }
		  }
		// The adapter is created once, with the current la and lo, and later results only swap its
		// list and notify it.
		if (adapter == null) { 
			// 去掉跟自己项目名重名的项目
			for (int i = 0; i < newlist.size(); i++) {
				if (newlist.get(i).getProjectName().equals(projectName)) {
					newlist.remove(i);	
					tv_no_data.setVisibility(View.VISIBLE);
					sliderFrameInnerListVIew.setVisibility(View.GONE);
				} }	
			if(newlist.size() <= 0){
				tv_no_data.setVisibility(View.VISIBLE);
				sliderFrameInnerListVIew.setVisibility(View.GONE);
			}
				adapter = new SliderMapAdapter(ProjectDetailMapActivity.this, la, lo);
				adapter.setProjectList(newlist);
		} else { // 去掉跟自己项目名重名的项目
			    for (int i = 0; i < newlist.size(); i++) {
				if (newlist.get(i).getProjectName().equals(projectName)) {
					newlist.remove(i);
				}
				}
			if(newlist.size() <= 0){
				tv_no_data.setVisibility(View.VISIBLE);
				sliderFrameInnerListVIew.setVisibility(View.GONE);
			}
			adapter.setProjectList(newlist);
			adapter.notifyDataSetChanged();
		} 
		// Markers are drawn from the same list just given to the adapter, which keeps marker
		// indexes in step with list rows.
		initOverlay(newlist);
		sliderFrameInnerListVIew.setAdapter(adapter);
		
	}
	/**
	 * Runs on a worker thread. It moves la and lo to the StaticValue position and picks the
	 * distance centre: currentPt for a long click, otherwise that position. It keeps only projects
	 * at a non-zero distance from the centre and sorts them nearest first.
	 */
	private void formatListResult() {
		newlist = new ArrayList<Project>();
		la = StaticValue.getLatitude();
		lo = StaticValue.getLongitude();
		if(isLongClick){
			passlantitude =currentPt.latitude;
			passlontitude = currentPt.longitude;
		}else{
			passlantitude =la;
			passlontitude = lo;
		}
       for(int i=0;i<mlist.size();i++){
    	   Double distance1 = DistanceUtil.getDistance(new LatLng(passlantitude, passlontitude),new LatLng(
   				mlist.get(i).getProjectLatitude(),mlist.get(i).getProjectLongitude() ));
    	   // A distance of exactly 0 means the project sits on the centre point itself, so it is
    	   // left out.
    	   if(distance1!=0){
		      newlist.add(mlist.get(i));
    	   }
       }
	if(newlist.size()>0){
	 // Bubble sort by distance. After pass i, the i+1 farthest entries are in their final places.
	 // For distances 3000, 1200 and 800 the order becomes 800, 1200, 3000.
	 for(int i=0;i<newlist.size()-1; i++){
		  for(int j=0;j<newlist.size()-i-1;j++){
			  paixu(j);
		  }
	 }
	}
    }
/**
 * One bubble-sort step: it recomputes both entries' distances from the current centre and swaps
 * the pair when the first is farther.
 */
private void paixu(int j) {
	Double distance1 = DistanceUtil.getDistance(new LatLng(passlantitude, passlontitude),new LatLng(
					newlist.get(j).getProjectLatitude(),newlist.get(j).getProjectLongitude() ));
	Double distance2 = DistanceUtil.getDistance(new LatLng(passlantitude, passlontitude),new LatLng(
					newlist.get(j+1).getProjectLatitude(),newlist.get(j+1).getProjectLongitude() ));
	if (distance1 > distance2) {
		if(j>=0&&j+1<newlist.size()) Collections.swap (newlist, j, j+1);
	}
}
	/**
	 * Re-sorts newlist from a new centre (the long-click point, or else the project's own
	 * coordinates), then adds one marker per project in list order. It sets the my-location
	 * overlay at la and lo, and fits the camera to all projects unless the search came from a long
	 * click.
	 */
	private void initOverlay(List<Project> list) {
		if(isLongClick){
			passlantitude =currentPt.latitude;
			passlontitude = currentPt.longitude;
		}else{
			passlantitude =lantitude;
			passlontitude = longtitude;
		}
		if (newlist.size() > 0) {
			for (int i = 0; i < newlist.size() - 1; i++) {
				for (int j = 0; j < newlist.size() - i - 1; j++) {
					paixu(j);
				}
			}
		}
		// A new marker list starts every time, because the caller has already cleared the map and
		// old markers are gone.
		mMarker = new ArrayList<Marker>();
		// An empty list shows the empty state and returns before any marker is added, which also
		// protects the boundary helpers that read element 0.
		if (list == null || list.size() < 1) {
			tv_no_data.setVisibility(View.VISIBLE);	
			Toast.makeText(this, "没数据", 0).show();
			mMapView.setVisibility(View.VISIBLE);
			return;
		}
		for (int i = 0; list != null && i < list.size(); i++) {
			double la = list.get(i).getProjectLatitude();
			double lo = list.get(i).getProjectLongitude();
			LatLng llA = new LatLng(la, lo);
			if(i<10){
    			bd = BitmapDescriptorFactory.fromResource(drawableReds[i]);	
    		}else{
    			bd = BitmapDescriptorFactory.fromResource(drawableReds[10]);	
    		}
			if (bd != null) {
				ooA = new MarkerOptions().position(llA).icon(bd).zIndex(9)
						.draggable(false);
				Marker m = (Marker)(mBaiduMap.addOverlay(ooA));
				mMarker.add(m);
			}
		}
		// la and lo here hold the StaticValue position written by formatListResult, and direction
		// 100 sets the arrow heading.
		MyLocationData locData = new MyLocationData.Builder()
		.direction(100).latitude(la).longitude(lo).build();
		mBaiduMap.setMyLocationData(locData);
		mMapView.setVisibility(View.VISIBLE);
		// The bounds fit happens only for ordinary searches. After a long click the camera stays
		// put and the flag is cleared for the next search.
		if(!isLongClick){ 
			setMapMoveToAndIncludeLatField(getMinLan(list), getMinLong(list),getMaxLan(list),getMaxLong(list));
		}else{
			isLongClick = false;
		}
	}
	
	

	// 找到项目点在地图上的边界点
	private LatLng getMinLan(List<Project> mlist2) {
		// Returns the whole point with the lowest latitude. On ties the earlier entry wins. The
		// list must be non-empty, because element 0 seeds the search.
		double minX = mlist2.get(0).getProjectLatitude();
		double minY = mlist2.get(0).getProjectLongitude();
		for (int i = 0; i < mlist2.size(); i++) {
			if (mlist2.get(i).getProjectLatitude() < minX) {
				minX = mlist2.get(i).getProjectLatitude();
				minY = mlist2.get(i).getProjectLongitude();
			}
		}
		return new LatLng(minX, minY);
	}

	/**
	 * Same as getMinLan, but for the lowest longitude.
	 */
	private LatLng getMinLong(List<Project> mlist2) {
		double minX = mlist2.get(0).getProjectLatitude();
		double minY = mlist2.get(0).getProjectLongitude();
		for (int i = 0; i < mlist2.size(); i++) {
			if (mlist2.get(i).getProjectLongitude() < minY) {
				minX = mlist2.get(i).getProjectLatitude();
				minY = mlist2.get(i).getProjectLongitude();
			}
		}
		return new LatLng(minX, minY);
	}

	/**
	 * Returns the whole point with the highest latitude. On ties the earlier entry wins.
	 */
	private LatLng getMaxLan(List<Project> mlist2) {
		double maxX = mlist2.get(0).getProjectLatitude();
		double maxY = mlist2.get(0).getProjectLongitude();
		for (int i = 0; i < mlist2.size(); i++) {
			if (mlist2.get(i).getProjectLatitude() > maxX) {
				maxX = mlist2.get(i).getProjectLatitude();
				maxY = mlist2.get(i).getProjectLongitude();
			}
		}
		return new LatLng(maxX, maxY);
	}

	/**
	 * Returns the whole point with the highest longitude. Together with the other three helpers,
	 * this gives the four points that span the projects' bounding box.
	 */
	private LatLng getMaxLong(List<Project> mlist2) {
		double maxX = mlist2.get(0).getProjectLatitude();
		double maxY = mlist2.get(0).getProjectLongitude();
		for (int i = 0; i < mlist2.size(); i++) {
			if (mlist2.get(i).getProjectLongitude() > maxY) {
				maxX = mlist2.get(i).getProjectLatitude();
				maxY = mlist2.get(i).getProjectLongitude();
			}
		}
		return new LatLng(maxX, maxY);
	}

    /**
     * Fits the camera to the four extreme points. Any map area that includes them includes every
     * project, since each one lies within their latitude and longitude range.
     */
    private void setMapMoveToAndIncludeLatField(LatLng mix ,LatLng max,LatLng maxLan,LatLng maxLong){
         LatLngBounds.Builder builder = new LatLngBounds.Builder();
         builder.include(mix);
         builder.include(max);
         builder.include(maxLan);
         builder.include(maxLong);
         LatLngBounds bounds = builder.build();
         msu = MapStatusUpdateFactory.newLatLngBounds(bounds);
         mBaiduMap.setMapStatus(msu);
         mBaiduMap.animateMapStatus(msu);
     }
	
	private void loadMessage(NearProjectParameterBean mNearProjectParameterBean) {
		// Records the nearby-search statistic before posting the request.
		BuriedPointUtil.statisticUserBehavior(this, "4032", null);
		
		// The bean sent is built here from the project's coordinates, the access token, every
		// stage and type code, and the current distance field.
		NearProjectParameterBean mNearProjectParameterBean1 = new NearProjectParameterBean();
		mNearProjectParameterBean1.setLatitude(lantitude);
		mNearProjectParameterBean1.setLongitude(longtitude);
		mNearProjectParameterBean1.accessToken = MyApplication.getInstance().access_token;
		mNearProjectParameterBean1.projectStage = "GS,SJ,WJCY,SGZB,JBH,SGDWZB,SNZX,GCFB,ZTSG,JGYS,QTJD";
		mNearProjectParameterBean1.projectType = "12,1,2,10,3,4,14,6,5,13,7,8,9,11,15,101,137";
		mNearProjectParameterBean1.distance = distance;
		new BaseCommonAsyncTask(ProjectDetailMapActivity.this,
				new OnCommonPostSuccessListener() {

					@Override
					public void
							onPostSuccess(final int action,
									final JsonResult result) {
						if (0 == action) {
							return;
						}
						// For a long-click search, adds the click marker at la and lo and a marker
						// at the StaticValue position.
						if (isLongClick) {
							bd = BitmapDescriptorFactory
									.fromResource(R.drawable.myclickpoint_marker);
							LatLng point = new LatLng(la, lo);
							OverlayOptions ooBs = new MarkerOptions()
									.position(point).icon(bd).zIndex(9)
									.draggable(false);
							mClickPositonMarker = (Marker) (mBaiduMap
									.addOverlay(ooBs));
							bd = BitmapDescriptorFactory
									.fromResource(R.drawable.my_current_position);
							LatLng llA = new LatLng(
									StaticValue.getLatitude(),
									StaticValue.getLongitude());
							OverlayOptions ooA = new MarkerOptions().position(
									llA).icon(bd).zIndex(9).draggable(false);
							mCurrentPostionMarker = (Marker) (mBaiduMap
									.addOverlay(ooA));
						}

						nearListBean = (NearProjectListCopyBean) result.data;
						// A missing body or a success flag other than "true" stops here without
						// touching the list.
						if (nearListBean == null
								|| !"true".equals(result.success)) {
							return;
						}
						if (nearListBean != null
								&& nearListBean.appData != null
								&& nearListBean.appData.size() > 0) {
							mlist = nearListBean.appData;
							tv_no_data.setVisibility(View.GONE);
							sliderFrameInnerListVIew.setVisibility(View.VISIBLE);
					    	// Sorting runs off the UI thread, then marker and adapter work returns
					    	// to it, in the same way as the filter handler.
					    	new Thread() {
					    		@Override
					    		public void run() {
					    			formatListResult();
					   	        	runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												notifyNearProjectAdapterChanged();
												
											}
										});
					    		}
					    		}.start();
						} else {
							// With no projects, the list is hidden and the empty state and a toast
							// appear. mlist and the map markers keep their earlier contents.
							sliderFrameInnerListVIew.setVisibility(View.GONE);
							tv_no_data.setVisibility(View.VISIBLE);
							Toast.makeText(ProjectDetailMapActivity.this,
									"没数据哦！", 0).show();
						}
					}
				}, 356,
				NearProjectListCopyBean.class)
				.execute(mNearProjectParameterBean1);
	}
	
	private int screenHeight;

	private Marker signMarker;
	private int drawableBlues[];
	private int drawableReds[];
	private LinearLayout inclue_ten_other;
	/**
	 * Scrolls the slider list to the given row. SDK 8 and later scroll smoothly, and older
	 * versions jump directly.
	 */
	private void setListViewPos(int pos) {
		
		if (Build.VERSION.SDK_INT >= 8) {
			sliderFrameInnerListVIew.smoothScrollToPosition(pos);
		}else {
			sliderFrameInnerListVIew.setSelection(pos);
	}
	} 

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}

	/**
	 * Stores the address of the geocoded point in myclickaddress, which drawable() later shows
	 * when the pin is tapped. It also inflates the click layout into pop with the address filled
	 * in.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		myclickaddress = result.getAddress();
		pop = new RelativeLayout(this);
		pop = (RelativeLayout) View.inflate(this,
				R.layout.clickpop, null);
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pop.setLayoutParams(params);
		address = (TextView)pop.findViewById(R.id.clickaddress);
		address.setText(myclickaddress);
		
	}
    
    
}
