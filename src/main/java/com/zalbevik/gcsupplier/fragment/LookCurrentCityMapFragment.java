/*
 * Shows one page of up to 50 projects as markers on a Baidu map, taken either from a filtered
 * project search or from the user's favorites. onCreateView wires up the map, the marker popups
 * and the paging buttons, and onResume starts the first load when no list is held. Each load posts
 * a request whose success callback goes through handleResult, which stores the page in list and in
 * the host activity, updates the range tip and calls initOverlay to redraw the markers.
 * segmentStatus selects which source the tabs and paging buttons reload. projectMarkers stays
 * index-aligned with list, so a tapped marker can be mapped back to its project.
 */
package com.zalbevik.gcsupplier.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.LookProjectListActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.base.BaseFragment;
import com.zalbevik.gcsupplier.beans.CollectSendBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectInfo;
import com.zalbevik.gcsupplier.beans.ProjectResult;
import com.zalbevik.gcsupplier.beans.ProjectResultBase;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.BitmapUtil;
import com.zalbevik.gcsupplier.util.CommUtils;
import com.zalbevik.gcsupplier.util.DensityUtil;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LookCurrentCityMapFragment extends BaseFragment {
	/**
	 * Static, so the search page number is shared by every instance of this fragment and keeps its
	 * value when a new instance is created; the favorites page number below starts at 1 for each
	 * instance.
	 */
	private static int mypageindex = 1;
	private int collectionPageindex = 1;

	/**
	 * The page currently drawn, set by handleResult or refreshMapState; index i here matches
	 * projectMarkers index i.
	 */
	private List<Project> list;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private Button nextpageButton,
			lastpageButton;
	private TextView myTips;
	private View mContentView;
	private ProjectResult projectResult;
	private ProjectResultBase projectResultBase;
	private LookProjectListActivity activity;
	private ImageView guideView;
	private String pageCount=null;
	private Boolean isFirstVisitHomeBoolean=false;
	private TextView slide_project_view;
	private TextView slide_collection_view;
	private int segmentStatus=0;//0 表示加载正项目  ，1表示加载收藏项目
	// 新增的白色覆盖物图标
	BitmapDescriptor centerPointIcon;
	// 标记当前位置的marker
	private Marker mCurrentPostionMarker;
	/**
	 * The popup for the most recently tapped project marker; it is replaced on each tap and closed
	 * by map taps.
	 */
	InfoWindow mInfoWindow;
	Marker mMarkerA;
	private static final String TAG = "CurrentCityMap";

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		MyApplication.isFromCity = true;
			View view = inflater.inflate(R.layout.citymap, container, false);

			// The guide image is looked up in the host activity's layout, not in this fragment's
			// view, so the activity must contain it; the cast below likewise requires the host to
			// be LookProjectListActivity.
			guideView = (ImageView) getActivity().findViewById(R.id.view_maplist_guide_pagemain);
			myTips = (TextView) view.findViewById(R.id.tv_page_tip_bar);
			activity = (LookProjectListActivity) getActivity();
			mMapView = (MapView) view
					.findViewById(R.id.map_current_city);
			// The map stays hidden until initOverlay has set its centre and zoom, so the default
			// map position is never shown before data arrives.
			mMapView.setVisibility(View.INVISIBLE);
			mBaiduMap = mMapView.getMap();
			lastpageButton = (Button) view.findViewById(R.id.bt_map_lastpage);
			nextpageButton = (Button) view.findViewById(R.id.bt_map_nextpage);
			slide_project_view = (TextView)view.findViewById(R.id.slide_project_view);
			slide_collection_view = (TextView)view.findViewById(R.id.slide_collection_view);
			
			// 上一页下一页的点击事件
			clickLastAndNext();
			// 每个页面的引导页面
			operateThisPageGuidePage();
			if (mMapView != null) {
				hideZoomControl();// 隐藏缩放按钮
			}
			// Zoom is limited to levels 3 to 18; the level 11 used by initOverlay falls inside
			// this range.
			mBaiduMap.setMaxAndMinZoomLevel(3, 18);
			mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {//add click event

				@Override
				public boolean onMapPoiClick(MapPoi arg0) {
					return false;
				}
				
				@Override
				public void onMapClick(LatLng arg0) {
					
					// Tapping anywhere on the map outside a marker closes the open project popup.
					mBaiduMap.hideInfoWindow();
				}
			});
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(final Marker marker) {

					// The own-position marker returns false so the SDK keeps its default handling
					// and no project popup opens for it.
					if(marker==mCurrentPostionMarker){
						return false;
					}
				    RelativeLayout markerLayout=new RelativeLayout(getActivity());
					RelativeLayout pop = (RelativeLayout) View.inflate(getActivity(), R.layout.pop, null);	
					RelativeLayout.LayoutParams params = 
							new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					pop.setLayoutParams(params);
					TextView content = (TextView) pop.findViewById(R.id.content);
					TextView category = (TextView) pop.findViewById(R.id.category);
					TextView tv_distance_to_me = (TextView) pop.findViewById(R.id.tv_distance_to_me);
					// llInfo is the marker position sent through the current projection to screen
					// pixels and back; it serves both as the point the map animates to and as the
					// popup anchor.
					LatLng ll = marker.getPosition();
					// 将经纬度转换成屏幕像素坐标（单位px）。
					Point p = mBaiduMap.getProjection().toScreenLocation(ll);                // 点地图，则显示到这个位置
					// 将屏幕像素坐标转换成经纬度。
					LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

					/**
					 * 根据点击的位置显示不同项目名称
					 */
					InfoWindow.OnInfoWindowClickListener listener = null;
					// Linear search for the tapped marker; initOverlay adds markers in list order,
					// so index c picks the matching project. If no marker matches, listener stays
					// null and the popup shows the layout's default text with no click action.
					for(int i=0;projectMarkers!=null&&i<projectMarkers.size();i++){
						final int c = i;
						if (marker == projectMarkers.get(i)) {
							content.setText(list.get(c).getProjectName());
							category.setText( list.get(c).getProjectStage());
							LatLng currentClickLatLng = new LatLng(list.get(c).getProjectLatitude(), list.get(c).getProjectLongitude());
							// Distance in metres from the stored own location to the project; for
							// example 850.456 m shows as 850.46 米 and 2345.6 m as 2.35 公里, while a
							// distance of exactly zero leaves the layout's default text.
							Double distanceTwoPointDouble = DistanceUtil.getDistance(new LatLng(StaticValue.getLatitude(), StaticValue.getLongitude()), currentClickLatLng);
							if (distanceTwoPointDouble != 0) {// 如果两者之间的距离不为零
								if (distanceTwoPointDouble < 1000) {// 如果小于1000米的话
									tv_distance_to_me.setText(Html.fromHtml("距离我<font color='#d20211'>" + String.format("%.2f", distanceTwoPointDouble) + "</font>米"));
								} else {
									tv_distance_to_me.setText(Html.fromHtml("距离我<font color='#d20211'>" + String.format("%.2f", (distanceTwoPointDouble / 1000)) + "</font>公里"));
								}
							}
					    
							listener = new InfoWindow.OnInfoWindowClickListener() {
								@Override
								public void onInfoWindowClick() {
									// Login is checked when the popup is tapped, not when it
									// opens; a logged-out user is sent to the login screen instead
									// of the project details.
									if(MyApplication.getInstance().isLogin){
										Bundle bundle = new Bundle();
										bundle.putInt("pid",list.get(c).getPid());
										bundle.putString("projectNumber", list.get(c).getProjectNumber());
										bundle.putString("projectName", list.get(c).getProjectName());
										// The project's coordinates are written to static fields
										// on StaticValue before ProjectInfoActivity is started.
										StaticValue.nearProjectIntroduceListLantitudeDouble =list.get(c).getProjectLatitude();
										StaticValue.nearProjectIntroduceListLongtitudeDouble = list.get(c).getProjectLongitude();
										Intent intent = new Intent();
										intent.putExtras(bundle);
									
										intent.setClass(getActivity(),
												ProjectInfoActivity.class);
										mBaiduMap.hideInfoWindow();
										startActivity(intent);
										baseShareference.setShowInfo(false);
									}else{
										Intent loginIntent=new Intent();
										loginIntent.setClass(getActivity(),UserLoginRegistActivity.class);
										startActivity(loginIntent);
									}
									
								}
							};

						}
					}

					// 显示infowindow
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llInfo);
					mBaiduMap.animateMapStatus(u);
					// fromView renders the inflated layout into a bitmap, so the popup is a static
					// image and only the single window click listener reacts to taps.
					BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(pop);
					// The vertical offset of -26 dp is converted to pixels for the device's screen
					// density.
					mInfoWindow = new InfoWindow(bitmapDescriptor, llInfo,DensityUtil.dip2px(
							getActivity(), -26), listener);
					mBaiduMap.showInfoWindow(mInfoWindow);
					// Returning true marks the tap as handled by this listener.
					return true;
				}
			});
		
		return view;
		
	}

	@Override
	protected void setListener() {
		slide_project_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				slide_project_view.setTextColor(Color.parseColor("#FFFFFF"));
				slide_project_view.setBackgroundColor(Color.parseColor("#0D5FFF"));
				slide_collection_view.setTextColor(Color.parseColor("#0D5FFF"));
				slide_collection_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
				segmentStatus = 0;
				if(projectMarkers!=null){
					projectMarkers.clear();
				}
				if(mBaiduMap!=null){
					mBaiduMap.clear();
				}
				loadProjectList(mypageindex);
			}
		});
		slide_collection_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				slide_collection_view.setTextColor(Color.parseColor("#FFFFFF"));
				slide_collection_view.setBackgroundColor(Color.parseColor("#0D5FFF"));
				
				slide_project_view.setTextColor(Color.parseColor("#0D5FFF"));
				slide_project_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
				segmentStatus = 1;
				if(projectMarkers!=null){
					projectMarkers.clear();
				}
				if(mBaiduMap!=null){
					mBaiduMap.clear();
				}
				loadCollectionProjectList();
			}
		});
	}
	
	private List<Marker> projectMarkers;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		

	}
	
	private void operateThisPageGuidePage() {
		// Shows the guide image on the first visit only; tapping the image hides it.
		judgeFirstVisitMapList();

		guideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guideView.setVisibility(View.GONE);
			}
		});
	
	}
	
	private void judgeFirstVisitMapList() {
		// baseShareference is created on demand here because loadProjectList and the popup
		// listener rely on it being set.
		if (baseShareference == null)
			baseShareference = new BaseShareference(getActivity());
		isFirstVisitHomeBoolean = baseShareference.getIsFristVisitMapList();
		if (isFirstVisitHomeBoolean) {
			guideView.setVisibility(View.VISIBLE);
			// The flag is saved as false right away, so the guide appears at most once across
			// visits.
			baseShareference.setIsFristVisitMapList(false);
		} 
	}

	private void clickLastAndNext() {
		lastpageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Page 1 in the active mode cannot go back; otherwise the old markers are cleared
				// and the page counter of the active mode is decremented before reloading.
				if((mypageindex==1&&segmentStatus==0)||(collectionPageindex==1&&segmentStatus == 1)){
					Toast.makeText(getActivity(), "已经是第一页了", Toast.LENGTH_SHORT)
					.show();
				}else{
					if(projectMarkers!=null){
						projectMarkers.clear();
					}
					if(mBaiduMap!=null){
						mBaiduMap.clear();
					}
					if(segmentStatus ==0){
						mypageindex--;
						loadProjectList(mypageindex);
					}else{
						collectionPageindex--;
						loadCollectionProjectList();
					}
				}
			}
		});
		
		nextpageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every request asks for 50 items, so a page with fewer, for example 37, is
				// treated as the last one. When list is null the next page is requested anyway.
				if ((list != null && list.size() < 50)) {// 代表没有下一页数据了
					Toast.makeText(getActivity(), "没有更多数据了！",
							Toast.LENGTH_SHORT).show();
				} else {
					if(projectMarkers!=null){
						projectMarkers.clear();
					}
					if(mBaiduMap!=null){
						mBaiduMap.clear();
					}
					if(segmentStatus==0){
						mypageindex++;
						loadProjectList(mypageindex);
					}else{
						collectionPageindex++;
						loadCollectionProjectList();
					}
				
				}
			}
		});
	}

	private void hideZoomControl() {
		// 隐藏缩放控件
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

	public View setContentView(View view) {
		mContentView = view;
		return mContentView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	/**
	 * Rebuilds every overlay from list: one project marker per entry, then the map centre and
	 * zoom, then a marker at the user's own position.
	 */
	private void initOverlay() {
		mBaiduMap.clear();//先清除老的标记
		// A new list is built on every call, so marker indexes always restart at 0 and stay
		// aligned with list.
		projectMarkers = new ArrayList<Marker>();
		for(int i=0;list!=null&&i<list.size();i++){
		LatLng llA = new LatLng(list.get(i).getProjectLatitude(),
				list.get(i).getProjectLongitude());
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bd)
				.zIndex(9);
		Marker m = (Marker) mBaiduMap.addOverlay(ooA);
		projectMarkers.add(m);
		}
		BaseShareference mBaseShareference = new BaseShareference(context);
		MapStatus mMapStatus;
		MapStatusUpdate msu;
		double latitude=0;
		double longtitude=0;
		// The centre falls back in order: own location when StaticValue's latitude is non-zero,
		// else the first project, else (0, 0). For example, with no stored location and a first
		// project at (30.5, 114.3), the map centres there at zoom 11.
		if(list != null && !list.isEmpty()){
			latitude = list.get(0).getProjectLatitude();
			longtitude = list.get(0).getProjectLongitude();
		}
		if(StaticValue.getLatitude()!=0){
			latitude = StaticValue.getLatitude();
			longtitude = StaticValue.getLongitude();
		}	
		mMapStatus = new MapStatus.Builder().target
				(new LatLng(latitude,longtitude)).zoom(11).build();
				
		
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		msu = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		// The location indicator is placed at the chosen centre with a fixed direction of 100, not
		// necessarily at the user's real position.
		MyLocationData locData = new MyLocationData.Builder()
		.direction(100)
		.latitude(latitude)
		.longitude(longtitude)
		.build();
		mBaiduMap.setMyLocationData(locData);
		// The status is set immediately and then animated to the same target before the map is
		// made visible.
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.animateMapStatus(msu);	
		mMapView.setVisibility(View.VISIBLE);
		
		// 重复绘制白色图层
		centerPointIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_center_point);
		LatLng llA = new LatLng(StaticValue.getLatitude(),
				StaticValue.getLongitude());
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(centerPointIcon)
				.zIndex(9);
		// Kept so the marker click listener can tell the own-position marker apart from project
		// markers; it is added even when the stored coordinates are zero.
		mCurrentPostionMarker = (Marker) (mBaiduMap.addOverlay(ooA));
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public void onResume() {
		
		// Data is fetched only when no page is held, so returning to the fragment keeps the
		// current page and markers. This path always loads the search list using mypageindex.
		if (list == null || list.size() <= 0) {
			loadProjectList(mypageindex);
		}
		if (mMapView != null) {
			mMapView.onResume();
		}
		// Sends an analytics event named by TAG on each resume.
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

	@Override
	public void onDestroy() {
		// The guide image is released and the overlays are cleared before the MapView itself is
		// destroyed, and super runs last.
		BitmapUtil.releaseImageViewResouce(guideView);
		if(mBaiduMap!=null){
			mBaiduMap.clear();
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * Lets a caller supply the projects to draw; null is ignored. The page tip and
	 * activity.projects are not updated here, but the list is also published to
	 * ConstantUtil.projectList.
	 */
	public void refreshMapState(List<Project> list) {
		if (list != null) {
			this.list = list;
			ConstantUtil.projectList = list;
			if(mBaiduMap!=null){
			mBaiduMap.clear();
			}
			initOverlay();
		}
	}
	
	/**
	 * Requests one page of favorites, 50 per page, at collectionPageindex, sending an empty access
	 * token when logged out; the response is parsed as ProjectResultBase.
	 */
	private void loadCollectionProjectList() {
		CollectSendBean collectSendBean = new CollectSendBean();
		if(MyApplication.getInstance().isLogin){
			collectSendBean.accessToken = MyApplication.getInstance().access_token;
		}else{
			collectSendBean.accessToken = "";
		}
		collectSendBean.favoriteId = "0";
		collectSendBean.pageSize = 50;
		collectSendBean.pageIndex = collectionPageindex;
		BaseCommonAsyncTask mAsyncTask = new BaseCommonAsyncTask(getActivity(),
				new OnCommonPostSuccessListener() {

					@Override
					public void onPostSuccess(int action, JsonResult result) {
						
						// Results with action 0 are ignored. collectionPageindex is read when the
						// callback runs, not when the request is sent.
						if (action != 0) {
							handleResult(result,collectionPageindex);
						}
					}

				}, 335, ProjectResultBase.class);

		mAsyncTask.execute(collectSendBean);
	
	}

	
	/**
	 * Applies a response only when the data is non-null, success is the string "true" and appData
	 * has entries. An empty page shows a toast and keeps the previous page and markers, and an
	 * unsuccessful result shows the server's content message.
	 */
	private void handleResult(JsonResult result,int pageIndex){
		projectResultBase = (ProjectResultBase) result.data;
		if (projectResultBase != null) {
			if ("true".equals(result.success)) {
				if (projectResultBase != null && projectResultBase.appData != null&&projectResultBase.appData.size()>0) {
					pageCount =projectResultBase.pageUtil.pageCount ;
				activity.projects = projectResultBase.appData;
				list = projectResultBase.appData;
				changeTipContent(pageIndex);
				initOverlay();
				} else {
				Toast.makeText(getActivity(), "没有更多数据了！",Toast.LENGTH_SHORT).show();
				}
			} else {
				
			Toast.makeText(getActivity(), projectResultBase.content,Toast.LENGTH_SHORT).show();
			}
		}
	
	}
	
	/**
	 * Builds a search request from the saved filters. The region comes from the viewed province
	 * code if one is set, else from the viewed city code (sent empty when it is "111111"), else
	 * from the current city, else it is empty.
	 */
	private void loadProjectList(final int pageindex) {
		ProjectInfo projectInfo = null;
		if (projectInfo == null){
			projectInfo = new ProjectInfo();
		}
		projectInfo.accessToken = CommUtils.nullToEmpty(MyApplication
				.getInstance().access_token);

		// The same saved search key is sent as both key and keyWords.
		projectInfo.key =   baseShareference.getProjectSearchKey();
		projectInfo.keyWords =   baseShareference.getProjectSearchKey();
	    String currentCityId = baseShareference.getCurrentCityId();
		String lookCityId = baseShareference.getLookCityCode();
		String lookProvinceCode = baseShareference.getLookProvinceCode();
		if(!TextUtils.isEmpty(lookProvinceCode)){
		   projectInfo.provinceCode = lookProvinceCode;
		}else if(!TextUtils.isEmpty(lookCityId)){
			if("111111".equals(lookCityId)){
				projectInfo.cityCode = "";
			}else{
				projectInfo.cityCode = lookCityId;
			}
		}else{
			if(!TextUtils.isEmpty(currentCityId)){
			  projectInfo.cityCode  = currentCityId;
			}else{
			  projectInfo.cityCode  = "";	
			}
		}
		projectInfo.projectType = baseShareference.getLookTypeString();
		projectInfo.projectStage = baseShareference.getLookStageString();
		 projectInfo.pageIndex = pageindex;
		projectInfo.pageSize = 50;
		BaseCommonAsyncTask mAsyncTask = new BaseCommonAsyncTask(getActivity(),
				new OnCommonPostSuccessListener() {

					@Override
					public void onPostSuccess(int action, JsonResult result) {
						
						if (action != 0) {
							// pageindex is captured when the request is made, so the tip shows the
							// page that was asked for even if mypageindex changes meanwhile.
							handleResult(result, pageindex);
						}
					}

				}, UriUtil.ProjectListSearchMapAction, ProjectResultBase.class);

		mAsyncTask.execute(projectInfo);
	}

	
	protected void changeTipContent(int pageindex) {
		// Shows the full 50-item range of the page whatever its real size; page 3 gives "第 101-150
		// 条".
		int startnumber=(pageindex-1)*50+1;
		int endnumber=pageindex*50;
		myTips.setText("第 "+startnumber+ "-" + endnumber + " 条");
	}

}
