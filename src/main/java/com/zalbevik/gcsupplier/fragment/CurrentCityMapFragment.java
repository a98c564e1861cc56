/*
 * Shows one page of up to 50 projects as markers on a Baidu map and lets the user step through
 * pages with previous and next buttons. onCreateView wires the views and listeners, resets the
 * page index and calls loadProjectList, whose async callback stores the returned list and hands it
 * to initOverlay to draw markers, centre the map and reveal it. A marker tap finds the marker's
 * index in ms, which lines up with list position for position, and builds an info window whose
 * click leads to login, a toast or the project detail screen. refreshMapState lets the host
 * activity swap in a new list and redraw without a request.
 */
package com.zalbevik.gcsupplier.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zalbevik.gcsupplier.account.activity.UserLoginActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.ProjectListActivity;
import com.zalbevik.gcsupplier.base.BaseFragment;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectInfo;
import com.zalbevik.gcsupplier.beans.ProjectResult;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.BitmapUtil;
import com.zalbevik.gcsupplier.util.DensityUtil;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class CurrentCityMapFragment extends BaseFragment {
	private View mContentView; // 主布局
	/** 查看地图时的引导页 */
	private ImageView guideView;
	/** 地图view */
	private MapView mMapView;
	/** 百度地图 */
	private BaiduMap mBaiduMap;
	private final static String TAG = "CurrentCityMap";
	/** 第几页 */
	private static int mypageindex = 0;
	/** 上一页 */
	private Button lastpageButton;
	/** 下一页 */
	private Button nextpageButton;
	/** 所有页面共用的对象啊！ */
	private ProjectListActivity activity;
	/** 工程列表信息 */
	private List<Project> list;
	private ProjectResult projectResult;
	/** 页面提示条 */
	private TextView myTips;
	/** 引导页是不是显示（第一次启动才显示） */
	private Boolean isFirstVisitHomeBoolean = false;

	/**
	 * Builds the view and starts the first load. The map is hidden until initOverlay has set its
	 * centre, and the guide image is looked up in the host activity's view tree rather than the
	 * inflated layout, so the host must be a ProjectListActivity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MyApplication.isFromCity = true;
		View view = inflater.inflate(R.layout.citymap, container, false);
		guideView = (ImageView) ((ProjectListActivity) getActivity()).findViewById(R.id.view_maplist_guide_pagemain);
		myTips = (TextView) view.findViewById(R.id.tv_page_tip_bar);
		activity = (ProjectListActivity) getActivity();
		mMapView = (MapView) view.findViewById(R.id.map_current_city);
		mMapView.setVisibility(View.INVISIBLE);
		mBaiduMap = mMapView.getMap();
		lastpageButton = (Button) view.findViewById(R.id.bt_map_lastpage);
		nextpageButton = (Button) view.findViewById(R.id.bt_map_nextpage);
		clickLastAndNext();
		// Runs before loadProjectList because it creates baseShareference when it is null, and
		// loadProjectList reads from it straight away.
		operateThisPageGuidePage();
		if (mMapView != null) {
			hideZoomControl();
		}
		// Limits zoom to levels 3 through 18.
		mBaiduMap.setMaxAndMinZoomLevel(3, 18);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				// Tapping empty map closes any open project info window.
				mBaiduMap.hideInfoWindow();
			}

		});
		// 异步加载工程列表
		mypageindex = 0;
		// mypageindex is static and so shared by every instance of this fragment; it is reset to 0
		// just before the first request.
		loadProjectList(mypageindex);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			// The own-position marker returns false so no window is built for it. For a project
			// marker, the loop finds its index in ms; because initOverlay adds one marker per list
			// entry in order, that index picks the project's name, stage, the two badge icons and
			// the target of the click listener.
			@Override
			public boolean onMarkerClick(Marker mMarker) {
				// 不产生 InfoWindow
				if (mMarker == mCurrentPostionMarker) {
					return false;
				}
				RelativeLayout xml = new RelativeLayout(getActivity());
				RelativeLayout pop = (RelativeLayout) View.inflate(getActivity(), R.layout.pop, null);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				pop.setLayoutParams(params);

				TextView content = (TextView) pop.findViewById(R.id.content);
				TextView category = (TextView) pop.findViewById(R.id.category);
				ImageView update = (ImageView) pop.findViewById(R.id.gengxin);
				ImageView xx = (ImageView) pop.findViewById(R.id.xx);
				LatLng ll = mMarker.getPosition();
				// Converts the marker position to screen pixels and back, so the window is
				// anchored at the projected point of the marker.
				Point p = mBaiduMap.getProjection().toScreenLocation(ll);
				LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
				// Stays null when no entry of ms matches the tapped marker, and that null is then
				// passed to the InfoWindow.
				InfoWindow.OnInfoWindowClickListener oicl = null;
				for (int index = 0; ms != null && index < ms.size(); index++) {
					// Final copy of the index so the anonymous click listener can capture it.
					final int position = index;
					if (mMarker == (ms.get(index))) {
						content.setText(list.get(index).getProjectName());
						category.setText(list.get(index).getProjectStage());
						//享有
						if (list.get(index).isEnjoyed()) {
							xx.setVisibility(View.VISIBLE);
						} else {
							xx.setVisibility(View.GONE);
						}
						if (list.get(index).isGeng()) {
							update.setVisibility(View.VISIBLE);
						} else {
							update.setVisibility(View.GONE);
						}

						oicl = new InfoWindow.OnInfoWindowClickListener() {
							@Override
							public void onInfoWindowClick() {
								// Three outcomes: not logged in opens the login screen; logged in
								// but the user's cooperative flag is false shows a toast;
								// otherwise the project detail screen opens.
								if (!MyApplication.getInstance().isLogin) {
									Intent loginIntent = new Intent();
									loginIntent.setClass(getActivity(), UserLoginActivity.class);
									startActivity(loginIntent);
								} else if (MyApplication.getInstance().isLogin && !MyApplication.getInstance().getUser_2().cooperative) {
									Toast.makeText(getActivity(), R.string.point_out, Toast.LENGTH_SHORT).show();
								} else {
									Bundle bundle = new Bundle();
									bundle.putInt("projectId", list.get(position).getProjectID());
									// The coordinates travel through static StaticValue fields;
									// the bundle carries only projectId.
									StaticValue.nearProjectIntroduceListLantitudeDouble = list.get(position).getProjectLatitude();
									StaticValue.nearProjectIntroduceListLongtitudeDouble = list.get(position).getProjectLongitude();
									Intent intent = new Intent();
									intent.putExtras(bundle);
									intent.setClass(getActivity(), ProjectInfoActivity.class);
									mBaiduMap.hideInfoWindow();
									startActivity(intent);
									baseShareference.setShowInfo(false);
								}
							}
						};
					}
				}
				// The window image is rendered from the pop layout, and -26 dp is converted to
				// pixels for the window's offset.
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(pop);
				// 为弹出的InfoWindow添加点击事件
				mInfoWindow = new InfoWindow(bitmap, llInfo, DensityUtil.dip2px(getActivity(), -26), oicl);
				// 显示InfoWindow
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true consumes the tap after the window is shown.
				return true;
			}

		});

		return view;
	}

	private void operateThisPageGuidePage() {
		judgeFirstVisitMapList();
		guideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guideView.setVisibility(View.GONE);
			}
		});
	}

	private void judgeFirstVisitMapList() {
		if (baseShareference == null) {
			baseShareference = new BaseShareference(getActivity());
		}
		// The first-visit flag is cleared as soon as it reads true, so the guide shows only once
		// per stored preference.
		isFirstVisitHomeBoolean = baseShareference.getIsFristVisitMapList();
		if (isFirstVisitHomeBoolean) {
			guideView.setVisibility(View.VISIBLE);
			baseShareference.setIsFristVisitMapList(false);
		}
	}

	private void clickLastAndNext() {
		lastpageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Page 0 is the first page; going back from it only shows a toast and sends no
				// request.
				if (mypageindex == 0) {
					Toast.makeText(getActivity(), "已经是第一页了", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Old markers and ms are cleared before the new load so the marker click
					// lookup never sees markers from another page.
					if (ms != null) {
						ms.clear();
					}
					if (mBaiduMap != null) {
						mBaiduMap.clear();
					}
					mypageindex = mypageindex - 1;
					loadProjectList(mypageindex);
				}
			}
		});

		nextpageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ms != null) {
					ms.clear();
				}
				if (mBaiduMap != null) {
					mBaiduMap.clear();
				}
				// The end of the data is only detected after the request, by the empty-list toast
				// in loadProjectList.
				mypageindex = mypageindex + 1;
				loadProjectList(mypageindex);
			}
		});
	}

	/**
	 * Hides the map's built-in zoom buttons by scanning the MapView's direct children for the
	 * first ZoomControls.
	 */
	private void hideZoomControl() {
		// 隐藏地图放大缩小按钮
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

	public View setContentView(View view) {
		mContentView = view;
		return mContentView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	/**
	 * Markers of the current page, in the same order as list; the marker click handler depends on
	 * this alignment.
	 */
	private List<Marker> ms;
	Marker mMarkerA;
	InfoWindow mInfoWindow;
	BitmapDescriptor bdl;
	/**
	 * Device-position marker, compared by reference in the click handler so it never opens an info
	 * window.
	 */
	private Marker mCurrentPostionMarker;

	/**
	 * 添加覆盖物
	 */
	private void initOverlay() {
		// 添加多个Marker
		ms = new ArrayList<Marker>();

		// One marker per project is added, then the map is centred, shown, and the own-position
		// marker is added last.
		for (int index = 0; list != null && index < list.size(); index++) {
			// 标注点的经纬度
			LatLng llA = new LatLng(list.get(index).getProjectLatitude(), list.get(index).getProjectLongitude());
			Log.w("经纬度", "lantitude:" + list.get(index).getProjectLatitude() + "longtitude" + list.get(index).getProjectLongitude());
			BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
			// 标注点的样式
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bd).zIndex(9);

			// 在地图上添加Marker，并显示
			Marker mMarker = (Marker) mBaiduMap.addOverlay(ooA);
			ms.add(mMarker);
		}
		// 定位中心点
		BaseShareference bs = new BaseShareference(context);

		// Three centring cases: the stored pair "41"/"115" zooms out to level 5 on that point; any
		// other stored pair, when both values are non-null, is parsed as doubles and shown at
		// level 11; with no stored pair the fallback below centres on a project at level 11.
		MapStatusUpdate msu;
		MyLocationData locData;

		// 选择的位置为默认的 41/115 时，以较小的缩放级别显示
		if ("41".equals(bs.getChooseLantitude()) && "115".equals(bs.getChooseLongtitude())) {
			msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(41, 115)).zoom(5).build());
			locData = new MyLocationData.Builder().direction(100).latitude(41).longitude(115).build();
		} else if (bs.getChooseLantitude() != null && bs.getChooseLongtitude() != null) {
			Double lat = Double.parseDouble(bs.getChooseLantitude());
			Double lng = Double.parseDouble(bs.getChooseLongtitude());
			Log.w("haha", ((lat + lng) + ""));

			msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(11).build());
			locData = new MyLocationData.Builder().direction(100).latitude(lat).longitude(lng).build();
		} else {
			// Fallback when no chosen coordinates are stored: it centres on the sixth project, or
			// on the last one when the page holds fewer than 6 entries.
			int centre = Math.min(5, list.size() - 1);
			msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(list.get(centre).getProjectLatitude(), list.get(centre).getProjectLongitude())).zoom(11).build());
			locData = new MyLocationData.Builder().direction(100).latitude(list.get(centre).getProjectLatitude()).longitude(list.get(centre).getProjectLongitude()).build();
		}
		mBaiduMap.setMyLocationData(locData);
		// The status is set at once and then animated to the same target.
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.animateMapStatus(msu);

		// The map becomes visible only here, after its centre is set, matching the INVISIBLE state
		// set in onCreateView.
		mMapView.setVisibility(View.VISIBLE);
		//定位中心点图标
		bdl = BitmapDescriptorFactory.fromResource(R.drawable.icon_center_point);
		// Uses the StaticValue position, independent of the centre chosen above.
		LatLng llA = new LatLng(StaticValue.getLatitude(), StaticValue.getLongitude());
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdl).zIndex(9);
		mCurrentPostionMarker = (Marker) mBaiduMap.addOverlay(ooA);
	}

	@Override
	protected void setListener() {
	}

	/**
	 * Forwards the resume to the MapView and logs an analytics event tagged with TAG each time the
	 * fragment resumes.
	 */
	@Override
	public void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		MobclickAgent.onEvent(MyApplication.appContext, TAG);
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
	 * Releases the guide image, clears overlays and destroys the MapView before the superclass
	 * teardown.
	 */
	@Override
	public void onDestroy() {
		BitmapUtil.releaseImageViewResouce(guideView);
		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * 百度地图重新渲染
	 */
	public void refreshMapState(List<Project> list) {
		// A null list is ignored and keeps the current markers. Otherwise the list is also
		// published to ConstantUtil.projectList, old overlays are cleared and initOverlay redraws;
		// the page index and tip bar stay as they were.
		if (list != null) {
			this.list = list;
			ConstantUtil.projectList = this.list;
			if (mBaiduMap != null) {
				mBaiduMap.clear();
			}
			initOverlay();
		}
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		return null;
	}

	/**
	 * 加载工程列表接口
	 */
	private void loadProjectList(final int pageindex) {
		// Builds the request from saved filters: the search key, stage and type are set only when
		// non-empty, and the search key is also echoed into the host's search box.
		ProjectInfo projectInfo = new ProjectInfo();
		final String projectSearchKey = baseShareference.getProjectSearchKey();
		activity.searcheContent.setText(projectSearchKey);
		if (!TextUtils.isEmpty(projectSearchKey)) {
			projectInfo.key = projectSearchKey;
		}
		/**
		 * 赋值工程阶段
		 */
		final String stageString = baseShareference.getStageString();
		if(!TextUtils.isEmpty(stageString)){
			projectInfo.stageString = stageString;
		}
		/**
		 * 赋值工程类型
		 */
		final String typeString = baseShareference.getTypeString();
		if(!TextUtils.isEmpty(typeString)){
			projectInfo.typeString = typeString;
		}
		final String currentLoctionCityCode = StaticValue.getCityCode();
		// On the first load with a located city code, that code is used and saved as the current
		// city, and the first-load flag is cleared so later loads use the stored city id. When
		// neither is available, cityCode is left unset.
		if (!TextUtils.isEmpty(currentLoctionCityCode) && baseShareference.getIsFristLoadingData()) {
			projectInfo.cityCode = currentLoctionCityCode;
			baseShareference.setCurrentCityAndCityId(StaticValue.getCity(),StaticValue.getCityCode());
			baseShareference.setIsFristLoadingData(false);
		} else {
			final String currentCityId = baseShareference.getCurrentCityId();
			if (!TextUtils.isEmpty(currentCityId)) {
				projectInfo.cityCode = currentCityId;
			}
		}
		projectInfo.pageIndex = pageindex;
		// Must match the 50 used in changeTipContent for the tip text to fit the page.
		projectInfo.pageSize = 50;
		
		activity.setTouchModeAbove(false);
		new BaseAsyncTask(activity, new OnPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, String result) {
				// Only a non-empty result that parses to a ProjectResult updates the screen; the
				// title becomes the stored city name followed by the total count in parentheses.
				if(!TextUtils.isEmpty(result)){
					DataUtil dataUtil = new DataUtil();
					projectResult = dataUtil.getData(result, ProjectResult.class);
					if (projectResult != null) {
						activity.infoTitleContent.setText((baseShareference.getCurrentCity()+"("+projectResult.totalCount+"条)"));
						// The host's projects and this fragment's list refer to the same parsed
						// list.
						activity.projects = projectResult.list;
						list = projectResult.list;
						// An empty or missing page shows a toast and skips both the tip bar update
						// and initOverlay.
						if (list != null && list.size() != 0) {
							changeTipContent(pageindex);
							initOverlay();
						}else{
							Toast.makeText(getActivity(), "没有更多数据了！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}, UriUtil.ProjectListAction).execute(projectInfo);
	}

	/**
	 * 根据所取的页面页码来重置提示条的文字
	 * 
	 * @param pageindex
	 */
	protected void changeTipContent(int pageindex) {
		// Page 0 gives 第 1-50 条 and page 2 gives 第 101-150 条; the end is the full page bound even
		// when fewer than 50 projects come back.
		int startnumber = 50 * pageindex + 1;
		int endnumber = 50 * (pageindex + 1);
		myTips.setText("第 " + startnumber + "-" + endnumber + " 条");
	}

}
