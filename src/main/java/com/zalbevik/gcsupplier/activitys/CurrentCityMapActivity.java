/*
 * Shows one page of up to 50 projects for the chosen city as markers on a Baidu map and pages
 * through the rest with previous and next buttons. init wires the views and listeners, reads the
 * saved filters, then calls loadProjectList, whose async reply fills list and hands it to
 * initOverlay. initOverlay draws one marker per project, picks the camera centre, reveals the map
 * and adds a current-position marker. The marker listener finds a project by matching the tapped
 * marker's index in markers to the same index in list. That lookup depends on both lists being
 * rebuilt together in the same order.
 */
package com.zalbevik.gcsupplier.activitys;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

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
import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectInfo;
import com.zalbevik.gcsupplier.beans.ProjectResult;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.DensityUtil;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 本城市项目地图首页
 */
public class CurrentCityMapActivity extends BaseActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private static final String TAG = "CurrentCityMap";
	private BaseShareference baseShareference;
	private ProjectResult projectResult;
	private List<Project> list;
	/**
	 * Static, so the page number is shared by every instance of this activity; init resets it to
	 * 0.
	 */
	private static int mypageindex = 0;
	private Button lastpageButton, nextpageButton;
	private TextView myTips;
	/**
	 * The marker for the user's own position; the marker listener compares against it to skip the
	 * project popup.
	 */
	private Marker mCurrentPostionMarker;
	private Boolean isFirstVisitHomeBoolean = false;
	BitmapDescriptor centerPointIcon;

	@Override
	public void init() {
		setContentView(R.layout.citymap);
		myTips = (TextView) findViewById(R.id.tv_page_tip_bar);
		mMapView = (MapView) findViewById(R.id.map_current_city);
		// Kept hidden until initOverlay has centred the camera on the first loaded page.
		mMapView.setVisibility(View.INVISIBLE);
		mBaiduMap = mMapView.getMap();
		lastpageButton = (Button) findViewById(R.id.bt_map_lastpage);
		nextpageButton = (Button) findViewById(R.id.bt_map_nextpage);
		clickLastAndNext(); // 点击上一页下一页
		// Must run before loadProjectList, because it creates baseShareference, which
		// loadProjectList reads the filters from.
		this.operateThisPageGuidePage();
		if (mMapView != null)
			hideZoomControl();// 禁止放大缩小控制
		// Limits zooming to levels 3 through 18; the camera zooms used later (5 and 11) fall
		// inside this range.
		mBaiduMap.setMaxAndMinZoomLevel(3.0f, 18.0f);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			public void onMapClick(LatLng point) {
				// Tapping empty map space closes any open project popup.
				mBaiduMap.hideInfoWindow();
			}

			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		mypageindex = 0;
		loadProjectList(mypageindex); // 加载首页项目数据
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			/**
			 * 地图 Marker 覆盖物点击事件监听函数
			 * 
			 * @param marker
			 *            被点击的 marker
			 */
			public boolean onMarkerClick(final Marker marker) {
				// Returning false leaves the SDK's default handling for the position marker
				// instead of showing a project popup.
				if (marker == mCurrentPostionMarker)
					return false;
				RelativeLayout mViewRealtiveLayout = new RelativeLayout(
						CurrentCityMapActivity.this);
				mViewRealtiveLayout = (RelativeLayout) View.inflate(
						CurrentCityMapActivity.this, R.layout.pop, null);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				mViewRealtiveLayout.setLayoutParams(params);
				TextView mTextViewProjectName = (TextView) mViewRealtiveLayout
						.findViewById(R.id.content);
				TextView mTextViewProjectStage = (TextView) mViewRealtiveLayout
						.findViewById(R.id.category);
				// Turns the marker position into screen pixels and back again, and the resulting
				// coordinate anchors the popup.
				final LatLng ll = marker.getPosition();
				Point p = mBaiduMap.getProjection().toScreenLocation(ll);
				LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
				InfoWindow.OnInfoWindowClickListener listener = null;
				// Marker i was added for list entry i in initOverlay, so the matching index gives
				// the project name, stage and ID. A marker with no match leaves the popup fields
				// empty and listener null.
				for (int i = 0; markers != null && i < markers.size(); i++) {
					final int index = i;
					if (marker == markers.get(i)) {
						mTextViewProjectName
								.setText(list.get(i).getProjectName());
						mTextViewProjectStage.setText(list.get(i)
								.getProjectStage());
						listener = new InfoWindow.OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
								// Guests are sent to login, and logged-in users whose account is
								// not cooperative only get a toast. All other users open
								// ProjectInfoActivity with the project ID.
								if (!MyApplication.getInstance().isLogin) {
									Intent loginIntent = new Intent();
									loginIntent
											.setClass(
													CurrentCityMapActivity.this,
													UserLoginRegistActivity.class);
									CurrentCityMapActivity.this
											.startActivity(loginIntent);
								} else {
									if (MyApplication.getInstance().isLogin
											&& !MyApplication.getInstance()
													.getUser_2().cooperative) {
										Toast.makeText(
												CurrentCityMapActivity.this,
												R.string.point_out,
												Toast.LENGTH_SHORT).show();
									} else {
										Bundle bundle = new Bundle();
										bundle.putInt("projectId",
												list.get(index)
														.getProjectID());
										// The project's coordinates are handed over through static
										// fields rather than the intent extras.
										StaticValue.nearProjectIntroduceListLantitudeDouble = list
												.get(index)
												.getProjectLatitude();
										StaticValue.nearProjectIntroduceListLongtitudeDouble = list
												.get(index)
												.getProjectLongitude();
										Intent intent = new Intent();
										intent.putExtras(bundle);
										intent.setClass(
												CurrentCityMapActivity.this,
												ProjectInfoActivity.class);
										mBaiduMap.hideInfoWindow();
										startActivity(intent);
										baseShareference.setShowInfo(false);
									}
								}
							}
						};
					}
				}

				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
						.fromView(mViewRealtiveLayout);

				// The vertical offset is -26 dp converted to pixels for the device's screen
				// density.
				mInfoWindow = new InfoWindow(bitmapDescriptor, llInfo,
						DensityUtil.dip2px(CurrentCityMapActivity.this, -26.0f),
						listener);
				mBaiduMap.showInfoWindow(mInfoWindow); // 显示infowindow
				return true;
			}
		});
	}

	private void operateThisPageGuidePage() {
		judgeFirstVisitMapList();
	}

	private void judgeFirstVisitMapList() {
		// 判断是否首次访问地图列表
		if (baseShareference == null)
			baseShareference = new BaseShareference(this);
		// The stored flag is true only until this first read. It is then cleared, so later visits
		// read false.
		isFirstVisitHomeBoolean = baseShareference.getIsFristVisitMapList();
		if (isFirstVisitHomeBoolean) {
			baseShareference.setIsFristVisitMapList(false);
		}
	}

	private void clickLastAndNext() {
		lastpageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Page 0 is the lower bound; going back from it only shows a toast.
				if (mypageindex == 0) {
					Toast.makeText(CurrentCityMapActivity.this, "已经是第一页了", 0)
							.show();
				} else {
					// Markers and overlays are cleared before the index changes, so the old page's
					// markers cannot be matched against the new list.
					if (markers != null)
						markers.clear();
					if (mBaiduMap != null)
						mBaiduMap.clear();
					mypageindex -= 1;
					loadProjectList(mypageindex);
				}
			}
		});
		nextpageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (markers != null)
					markers.clear();
				if (mBaiduMap != null)
					mBaiduMap.clear();
				// No upper bound is checked here; an empty reply from the server only produces the
				// "no more data" toast in loadProjectList.
				mypageindex += 1;
				loadProjectList(mypageindex);
			}
		});
	}

	private void hideZoomControl() {
		// Searches MapView's direct children for the built-in zoom buttons and hides the first one
		// found.
		int count = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
	}

	@Override
	public void setListener() {
	}

	/**
	 * Rebuilt by initOverlay with one marker per list entry, in the same order as list.
	 */
	private List<Marker> markers;
	Marker mMarkerA;
	InfoWindow mInfoWindow;

	/**
	 * 初始化覆盖物
	 */
	private void initOverlay() {
		// add marker overlay
		markers = new ArrayList<Marker>();
		// Each project gets a marker at its own latitude and longitude, with z-index 9.
		for (int i = 0; list != null && i < list.size(); i++) {
			LatLng llA = new LatLng(list.get(i).getProjectLatitude(), list
					.get(i).getProjectLongitude());
			Log.w("经纬度", "lantitude:" + list.get(i).getProjectLatitude()
					+ "longtitude" + list.get(i).getProjectLongitude());
			// 构建Marker图标
			BitmapDescriptor bd = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_gcoding);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bd)
					.zIndex(9);
			// 在地图上添加Marker，并显示
			Marker m = (Marker) mBaiduMap.addOverlay(ooA);
			markers.add(m);
		}
		BaseShareference bs = new BaseShareference(this);
		MapStatusUpdate msu2;
		MyLocationData locData;
		// Camera choice: a saved choice of exactly "41" and "115" gives a wide zoom-5 view. Any
		// other saved pair is parsed as numbers and shown at zoom 11. With no saved pair, the view
		// centres on the project at index min(5, size-1): the sixth of 8 projects, or the last of
		// 3.
		if ("41".equals(bs.getChooseLantitude()) && "115".equals(bs.getChooseLongtitude())) {
			msu2 = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder()
							.target(new LatLng(41, 115)).zoom(5).build());
			locData = new MyLocationData.Builder().direction(100).latitude(41)
					.longitude(115).build();

		} else if (bs.getChooseLantitude() != null
				&& bs.getChooseLongtitude() != null) {
			Double double1 = Double.parseDouble(bs.getChooseLantitude());
			Double double2 = Double.parseDouble(bs.getChooseLongtitude());
			Log.w("haha", (double1 + double2) + "");
			msu2 = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
					.target(new LatLng(double1, double2)).zoom(11).build());
			locData = new MyLocationData.Builder().direction(100)
					.latitude(double1).longitude(double2).build();
		} else {
			int centre = Math.min(5, list.size() - 1);
			msu2 = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder()
							.target(new LatLng(list.get(centre).getProjectLatitude(),
									list.get(centre).getProjectLongitude()))
							.zoom(11).build());
			locData = new MyLocationData.Builder().direction(100)
					.latitude(list.get(centre).getProjectLatitude())
					.longitude(list.get(centre).getProjectLongitude()).build();
		}
		// 设置定位数据
		mBaiduMap.setMyLocationData(locData);
		// The status is set directly and then animated, so the camera is already in place when the
		// map becomes visible.
		mBaiduMap.setMapStatus(msu2);
		
		mBaiduMap.animateMapStatus(msu2);
		mMapView.setVisibility(View.VISIBLE);
		
		// 添加中心设定点
		centerPointIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_center_point);
		// The position marker comes from the coordinates stored in StaticValue, not from the saved
		// choice used for the camera.
		LatLng llA = new LatLng(StaticValue.getLatitude(),StaticValue.getLongitude());
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(centerPointIcon).zIndex(9);
		mCurrentPostionMarker = (Marker) (mBaiduMap.addOverlay(ooA));
		
	}

	@Override
	protected void onResume() {
		// Passes the activity's lifecycle on to the map view; onPause and onDestroy do the same.
		if (mMapView != null)
			mMapView.onResume();
		// Records an analytics event named by TAG on every resume.
		MobclickAgent.onEvent(MyApplication.appContext, TAG);
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mMapView != null)
			mMapView.onPause();
		super.onPause();
	}

	/**
	 * Nothing is written to the bundle, and super is not called.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		if (mBaiduMap != null) {
			// Removes every overlay before the map view itself is destroyed.
			mBaiduMap.clear();
		}
		if (mMapView != null)
			mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Replaces the shown projects with a list from outside and publishes it in
	 * ConstantUtil.projectList. It then redraws all markers and the camera. A null list leaves the
	 * map as it is.
	 */
	public void refreshMapState(List<Project> list) {
		if (list != null) {
			this.list = list;
      ConstantUtil.projectList=this.list;
      if (mBaiduMap != null) {
        mBaiduMap.clear();
      }
      initOverlay();
		}
	}

	/**
	 * 加载项目列表
	 */
	private void loadProjectList(final int pageindex) {
		ProjectInfo info = null;
		if (info == null) {
			info = new ProjectInfo();
		}
		// The search filters (name key, city code, stage, type) come from the saved preferences,
		// so a change of filter takes effect on the next load.
		info.key = baseShareference.getLookProjectName();
		info.cityCode = baseShareference.getLookCityCode();
		info.projectStage = baseShareference.getLookStageString();
		info.projectType = baseShareference.getLookTypeString();
		info.pageIndex = pageindex;
		// 50 items per page; changeTipContent uses the same number to label the range.
		info.pageSize = 50;
		new BaseAsyncTask(this, new OnPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, String result) {
				// A reply that is empty or cannot be parsed leaves the current map unchanged; only
				// a parsed empty list shows a toast.
				if (!TextUtils.isEmpty(result)) {
					DataUtil dataUtil = new DataUtil();
					projectResult = dataUtil.getData(result,
							ProjectResult.class);
					if (projectResult != null) {
						list = projectResult.list;
						if (list != null && list.size() != 0) {
							changeTipContent(pageindex); // 改变提示
							initOverlay();
						} else {
							Toast.makeText(CurrentCityMapActivity.this,
									"没有更多数据了！", Toast.LENGTH_SHORT).show();// 提示用户
						}
					}
				}
			}
		}, UriUtil.ProjectListAction).execute(info);
	}

	protected void changeTipContent(int pageindex) {
		// Gives the 1-based item range of the page; for example, page index 2 gives items 101 to
		// 150.
		int startnumber = pageindex * 50 + 1;
		int endnumber = (pageindex + 1) * 50;
		myTips.setText("第 " + startnumber + "-" + endnumber + " 条");
	}

}
