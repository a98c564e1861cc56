/*
 * Shows the saved projects held in the static list as map markers and opens a popup for the
 * project in the static collect field once the map has loaded. Callers must set both static fields
 * before the screen starts. onCreate binds the views, data and listeners, then builds the
 * overlays. Tapping a marker builds a popup with the project's name, stage and distance from the
 * stored position, and tapping the popup opens the login screen or the project details. Both
 * static fields are cleared when the activity finishes.
 */
package com.zalbevik.gcsupplier.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.base.TitleBarActivity;
import com.zalbevik.gcsupplier.beans.CollectCopy;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.DensityUtil;
import com.zalbevik.gcsupplier.util.StaticValue;

import java.util.ArrayList;
import java.util.List;

public class CollectionProjectMapActivity extends TitleBarActivity{
	
	/**
	 * Shared input set before launch. Entry i here matches entry i in markers, and that is how a
	 * tapped marker finds its project.
	 */
	public static List<CollectCopy> list;
	
	/**
	 * The project to focus on. initOverlay reads it whenever list is non-null, so it must be set
	 * together with list.
	 */
	public static CollectCopy collect;
	
	private MapView mMapView;
	
	private ImageView currentPositionImageView;

	private BaiduMap mBaiduMap;
	
	/**
	 * Rebuilt in initOverlay in the same order as list; markerClick depends on that parallel
	 * order.
	 */
	private List<Marker> markers;
	
	/**
	 * Marker currently showing the selected icon, so it can be given back the normal icon when
	 * another marker is tapped.
	 */
	private Marker lastClickMarker;
	
    BitmapDescriptor centerPointIcon;
	
	private BaseShareference baseShareference;
	
	/**
	 * marker信息浮层
	 */
	InfoWindow mInfoWindow;

	/**
	 * Marker at the stored position; the marker click listener skips it.
	 */
	private Marker mCurrentPostionMarker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_project_map);
		bindView();
		bindData();
		bindEvent();
		// initOverlay runs last because it needs mBaiduMap from bindView, and every listener is
		// already registered by then.
		initOverlay();
	}
	
	@Override
	public void bindView() {
		super.bindView();
		mMapView = (MapView) findViewById(R.id.map_view);
		currentPositionImageView = (ImageView) findViewById(R.id.iv_myLocation);
		mBaiduMap = mMapView.getMap();
	}
	
	@Override
	public void bindData() {
		super.bindData();
		tv_base_content.setText("项目收藏地图");
		// Zoom is limited to levels 3 to 18, and the zoom of 11 used in initOverlay falls inside
		// that range.
		mBaiduMap.setMaxAndMinZoomLevel(3, 18);
		baseShareference = new BaseShareference(this);
	}
	
	@Override
	public void bindEvent() {
		super.bindEvent();
		
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			@Override
			public void onMapClick(LatLng arg0) {
				// Tapping empty map dismisses any open popup.
				mBaiduMap.hideInfoWindow();
			}
		});
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Returning false leaves a tap on the own-position marker to the map's default
				// handling. Other markers open the popup and consume the tap by returning true.
				if (marker == mCurrentPostionMarker) {
					return false;
				} else {
					markerClick(marker);
					return true;
				}
			}
		});
		
		currentPositionImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty city or the nationwide value counts as having no location fix. The user
				// is told, and can go on with whatever coordinates StaticValue holds.
				if (TextUtils.isEmpty(StaticValue.getCity()) || StaticValue.getCity().equals("全国")) {
					//1 定位权限未打开  2  定位失败 
					showOptionDialog();
				} else {
					loadCurrentPositionData(new LatLng(StaticValue.getLatitude(),StaticValue.getLongitude()));
				}
			}
		});
		
	}

	protected void showOptionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("未获得您的定位，默认展示天安门附近工程，您可以尝试在“设置-应用管理-权限”中打开定位权限。");
		builder.setPositiveButton("继续体验", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Centres on the same StaticValue coordinates that the branch with a fix uses.
				loadCurrentPositionData(new LatLng(StaticValue.getLatitude(),StaticValue.getLongitude()));
			}
		});
		builder.show();
	}
	
	/**
	 * 将地图中心移动到指定位置
	 *
	 */
	private void loadCurrentPositionData(LatLng point) {
		// Moves only the centre and keeps the current zoom level.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
		mBaiduMap.animateMapStatus(u);
	}
	
	/**
	 * 
	 * @param marker 点击的marker
	 */
	private void markerClick(Marker marker){
		RelativeLayout rl = new RelativeLayout(this);
		rl = (RelativeLayout) View.inflate(this, R.layout.pop, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(params); 
        TextView content = (TextView) rl.findViewById(R.id.content);
		TextView category = (TextView) rl.findViewById(R.id.category);
		TextView tv_distance_to_me =  (TextView) rl.findViewById(R.id.tv_distance_to_me); 
		
		// Converting the position to a screen point and back gives the anchor llInfo, which is
		// used both to recentre the map and to place the popup.
		LatLng ll = marker.getPosition();
        Point p = mBaiduMap.getProjection().toScreenLocation(ll);
        LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
        
        InfoWindow.OnInfoWindowClickListener listener = null;
        // Markers are matched by identity. If the tapped marker is not in markers, the text views
        // keep their layout defaults and listener stays null, so the popup has no click action.
        for (int i = 0; markers != null && i < markers.size(); i++) {
			final int c = i ;
        	if (marker == markers.get(i)) {
        		content.setText(list.get(c).projectName);
        		category.setText(list.get(c).projectStage);
        		LatLng currentClickLatLng = new LatLng(list.get(c).projectLatitude,list.get(c).projectLongitude);
        		//定位权限未打开时，默认的距离显示为默认位置到Marker指定地址的距离
        		Double distanceTwoPointDouble = DistanceUtil.getDistance(new LatLng(StaticValue.getLatitude(), StaticValue.getLongitude()),currentClickLatLng);
        		
        		// Example: 850.456 m shows as 850.46米, and 12345.6 m becomes 12.35公里. At exactly
        		// zero the distance view keeps its layout text.
        		if (distanceTwoPointDouble != 0) {
					if (distanceTwoPointDouble < 1000) {
						tv_distance_to_me.setText(Html.fromHtml("距离我<font color='#d20211'>" + String.format("%.2f", distanceTwoPointDouble) + "</font>米"));
					} else {
						tv_distance_to_me.setText(Html.fromHtml("距离我<font color='#d20211'>" + String.format("%.2f", (distanceTwoPointDouble/1000)) + "</font>公里"));
					}
				}
        		listener = new InfoWindow.OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {
                    	// A user who is not logged in goes to the login screen, and the popup
                    	// stays open.
                    	if (!MyApplication.getInstance().isLogin){
        					Intent intent = new Intent();
        					intent.setClass(CollectionProjectMapActivity.this, UserLoginRegistActivity.class);
        					startActivity(intent);
        				} else {
        					Bundle b = new Bundle();
        					// projectId is cast to int for the pid extra. The coordinates are
        					// stored in shared static fields before the details screen starts.
        					b.putInt("pid", (int)list.get(c).projectId);
        					b.putString("projectNumber", list.get(c).projectNumber);
        					b.putString("projectName", list.get(c).projectName);
        					StaticValue.nearProjectIntroduceListLantitudeDouble = list.get(c).projectLatitude;
        					StaticValue.nearProjectIntroduceListLongtitudeDouble = list.get(c).projectLongitude;
        					Intent i1 = new Intent();
        					i1.putExtras(b);
        					i1.setClass(CollectionProjectMapActivity.this, ProjectInfoActivity.class);
        					startActivity(i1);
							// After the details screen starts, the show-info preference is set to
							// false and the popup is hidden.
							baseShareference.setShowInfo(false);	
							mBaiduMap.hideInfoWindow(); 
        				}
                    	
                    }
                };
            	
			}
        }
        //将地图中心移到信息窗口所在位置，使信息窗口居中显示
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llInfo);
		mBaiduMap.animateMapStatus(u);
		
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(rl);
        // The popup is drawn from the inflated view, anchored at llInfo and shifted vertically by
        // 26 dp converted to pixels.
        mInfoWindow = new InfoWindow(bitmapDescriptor, llInfo, DensityUtil.dip2px(this,-26), listener);
        mBaiduMap.showInfoWindow(mInfoWindow);
        // The previous selection is restored first, so only one marker shows the selected icon at
        // a time. Tapping the same marker again resets it and then selects it again.
        if (lastClickMarker != null) {
        	lastClickMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
		}
        lastClickMarker = marker;
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_select_page_view_center_back));
	}
	
	/**
	 * 隐藏地图缩放控件
	 */
	private void hideZoomControl() {
		// Scans the MapView's children for the built-in ZoomControls and hides the first one it
		// finds.
		int childCount = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
	}
	
	/**
	 *  初始化地图
	 */
	private void initOverlay() {
		// clear removes earlier overlays, so the fresh markers list stays in step with what the
		// map shows.
		mBaiduMap.clear();
		markers = new ArrayList<Marker>();
		for (int i = 0; list != null && i < list.size(); i++) {
			LatLng llA = new LatLng(list.get(i).projectLatitude, list.get(i).projectLongitude);
			//构建Marker图标
			BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
			//构建MarkerOption，用于在地图上添加Marker
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bd).zIndex(9);
			//在地图上添加Marker
			Marker m = (Marker) mBaiduMap.addOverlay(ooA);
			//模拟地址点击图标效果
			if (list.get(i).projectId == collect.projectId) {
				final Marker currentMarker =  m;
				currentMarker.setPosition(llA);
				mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
					@Override
					public void onMapLoaded() {
						markerClick(currentMarker);
					}
				});
			}
			markers.add(m);
		}
		new BaseShareference(context);
		//设置中心点
		double projectLatitude = 0;
		double projectLongitude = 0;
		// With a null list the centre stays at 0,0. Otherwise it uses collect's coordinates at
		// zoom 11.
		if (list != null) {
			projectLatitude = collect.projectLatitude;
			projectLongitude = collect.projectLongitude;
		} 
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
				.target(new LatLng(projectLatitude,projectLongitude))
				.zoom(11).build());
		// The my-location data is set to the project's coordinates with a fixed direction of 100,
		// not to the stored position.
		MyLocationData locData = new MyLocationData.Builder()
				.direction(100).latitude(projectLatitude)
				.longitude(projectLongitude).build();
		mBaiduMap.setMyLocationData(locData);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.animateMapStatus(msu);
		mMapView.setVisibility(View.VISIBLE);
		
		//定位当前地点图标
        centerPointIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_center_point);
        //当前地址marker
	    LatLng llA = new LatLng(StaticValue.getLatitude(),StaticValue.getLongitude());
	    //构建MarkerOption，用于在地图上添加Marker
	    OverlayOptions ooA = new MarkerOptions().position(llA).icon(centerPointIcon).zIndex(9);
	    //在地图上添加Marker
	    mCurrentPostionMarker = (Marker) mBaiduMap.addOverlay(ooA);
	}

	@Override
	public void onDestroy() {
		// Overlays are cleared before the MapView itself is destroyed.
		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
		// The static fields are released only when the activity is really finishing, so a destroy
		// without finishing keeps them.
		if (isFinishing()) {
			clear();
		}
	}
	
	@Override
	protected void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
		// Clearing here as well releases the static data as soon as a finishing activity pauses.
		// The later onDestroy call simply sets the fields to null again.
		if (isFinishing()) {
			clear();
		}
	}
	
	public void clear() {
		list = null;
		collect = null;
	}

	@Override
	public void onResume() {
		// The map view resumes before super.onResume, mirroring onPause, where it pauses before
		// super.onPause.
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}
}
