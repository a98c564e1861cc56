/*
 * Shows the current user's cooperative projects: a header with used, remaining and total counts,
 * and a pull-to-refresh list whose rows open ProjectInfoActivity. Data loads only for a
 * cooperative user; anyone else gets zero counts and no refresh listener. initData starts two
 * independent background requests, one for the header and one for the first page. Later pulls call
 * refresh, which fetches the page named by pageIndex and appends it. bussnessProductList is shared
 * by the adapter, the paging arithmetic and the click handler.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.adapter.MyBussinessAdapter;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.BussinessInfo;
import com.zalbevik.gcsupplier.beans.BussinessProductList;
import com.zalbevik.gcsupplier.beans.BussinessProjectHeader;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.BaseParams;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**我的服务
 */
public class MyBusinessActivity extends BaseActivity{

	private BaseShareference baseSharefer;
	private List<BussinessProductList.Project> bussnessProductList;
	
	/**
	 * This is the next page to request. It is recomputed after each load as (size - 1) / 10 + 1,
	 * so 10 items give 1 and 11 items give 2.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	
	//服务
	private ImageView businessHome;
	private FrameLayout fl_bussiness_home;
	
	private ListView bussinessList;
	private PullToRefreshListView lv_bussiness_list;
	private MyBussinessAdapter bussinessAdapter;
	
	//退出
	private ImageView businessBack;
	private FrameLayout fl_business_back;
	
	private TextView tv_bussiness_number;
	private TextView tv_rebussiness_number;
	
	
	@Override
	public void init() {
		setContentView(R.layout.my_business_activity);
		initView();
		initData();
		
	}

	private void initView() {
		lv_bussiness_list = (PullToRefreshListView) findViewById(R.id.lv_bussiness_list);
		bussinessList = lv_bussiness_list.getRefreshableView();
		lv_bussiness_list.setMode(PullToRefreshBase.Mode.BOTH);
		tv_bussiness_number = (TextView) findViewById(R.id.tv_bussiness_number);
		tv_rebussiness_number = (TextView) findViewById(R.id.tv_rebussiness_number);
		//退出
		businessBack = (ImageView) findViewById(R.id.iv_business_back);
		fl_business_back = (FrameLayout) findViewById(R.id.fl_business_back);
		//主页
		fl_bussiness_home = (FrameLayout) findViewById(R.id.fl_bussiness_home);
		businessHome = (ImageView) findViewById(R.id.iv_bussiness_home);
	}

	private void initData() {
		bussnessProductList = new ArrayList<>();
		baseSharefer = new BaseShareference(this);
		// Non-cooperative users get fixed zero texts and no request, and no adapter is set for
		// them here.
		if(MyApplication.getInstance().getUser_2().cooperative){
			getData();
		}else{
			tv_bussiness_number.setText("已获取0条");
			tv_rebussiness_number.setText("还可获取0条(目前总计:0条)");
		}
	}

	private void getData() {
		BussinessInfo bussInfo = new BussinessInfo();
		int userId = MyApplication.getInstance().getUser_2().userID;
		// A negative user id skips both requests, which leaves the header texts as laid out and
		// sets no adapter.
		if(userId >= 0){
			bussInfo.setUserID(userId);
			bussInfo.pageIndex = 0;
			bussInfo.pageSize = pageSize;
			//加载合作工程数头部
			new AsyncTask<Object, Void, Void>() {
				private JasonResult businessHeader;
				private BussinessProjectHeader bussinessProHead;
				@Override
				protected Void doInBackground(Object... params) {
					businessHeader = new DataUtil().postJasonResult(UriUtil.getUriBase(), 
							BaseParams.getInstance().getBaseParams(UriUtil.MyBussinessHeaderAction,MyBusinessActivity.this), (BussinessInfo)params[0]);
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					DataUtil dataUtil = new DataUtil();
					// dataUtil is never null here; the check that matters is on businessHeader.
					// When that is null, the header texts are left unchanged.
					if(dataUtil != null && businessHeader != null){
						bussinessProHead = dataUtil.getData(businessHeader.data, BussinessProjectHeader.class);
					}
					//开始加载头部数据
					if(bussinessProHead != null){
						tv_bussiness_number.setText("已获取"+bussinessProHead.getUsed()+"条");
						tv_rebussiness_number.setText("总计："+bussinessProHead.getPowerCount()+"       "+"剩余："+bussinessProHead.getUnUsed());
					}
				}
			}.execute(bussInfo);
			//加载工程列表
			new AsyncTask<Object, Void, Void>() {
				private JasonResult businessList;
				private BussinessProductList bussProList;
				@Override
				protected Void doInBackground(Object... params) {
					businessList = new DataUtil().postJasonResult(UriUtil.getUriBase(), 
						BaseParams.getInstance().getBaseParams(UriUtil.MyBussinessProductListAction,MyBusinessActivity.this), (BussinessInfo)params[0]);
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					// If a pull refresh has already created the adapter, this first-page result is
					// dropped, so it does not replace the rows that refresh appended.
					if(bussinessAdapter != null){
						return;
					}
					DataUtil dataUtil = new DataUtil();
					if(dataUtil != null && businessList != null){
						bussProList = dataUtil.getData(businessList.data, BussinessProductList.class);
					}
					//开始加载列表
					if(bussProList != null && bussProList.getList().size()>0){
						bussnessProductList  = bussProList.getList();
						// Example: a first page of 10 projects sets pageIndex to (10 - 1) / 10 + 1
						// = 1.
						pageIndex = (bussnessProductList.size()-1)/10+1;
					}
					// The adapter is created even for an empty or failed response, bound to the
					// empty list from initData.
					bussinessAdapter = new MyBussinessAdapter(MyBusinessActivity.this,bussnessProductList);
					bussinessList.setAdapter(bussinessAdapter);
				}
			}.execute(bussInfo);
		
		}
		
	}

	@Override
	public void setListener() {
		bussinessList.setLongClickable(true);
		//返回
		businessBack.setOnClickListener(this);
		businessHome.setOnClickListener(this);
		fl_business_back.setOnClickListener(this);
		fl_bussiness_home.setOnClickListener(this);
		bussinessList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches go to the gesture detector, and false is returned so the list still
				// scrolls and delivers item clicks.
				detector.onTouchEvent(event);
				return false;
			}
		});
		if(MyApplication.getInstance().getUser_2().cooperative){
			lv_bussiness_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Both pull directions end in refresh, which requests the page at pageIndex
					// and appends it. Pulling from the start does not reload the first page.
					if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						footerRefresh();
					} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						headerRefresh();
					}
				}
			});
		}
		bussinessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Bundle bundle = new Bundle();
				// position - 1 turns the clicked row into a list index, which treats position 1 as
				// the first data row.
				int projectid = bussnessProductList.get(position - 1).getProjectID();
				if(bundle != null && projectid>=0){
					// The shared coordinates are zeroed before each navigation. The bundle gets
					// latitude and longitude only when the project's latitude is present.
					StaticValue.nearProjectIntroduceListLantitudeDouble = 0.0;
					StaticValue.nearProjectIntroduceListLongtitudeDouble = 0.0;
					Double lantitude = bussnessProductList.get(position - 1).getLatitude();
					Double longtitude = bussnessProductList.get(position - 1).getLongitude();
					if(lantitude != null){
						bundle.putDouble("lantitude", lantitude);
						bundle.putDouble("longtitude", longtitude);
					}
					bundle.putInt("projectId", projectid);
					baseSharefer.setShowInfo(true);
					goToOther(ProjectInfoActivity.class, bundle);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_bussiness_home:
			Intent fl_intent = new Intent(MyBusinessActivity.this,serviceDesActivity.class);
			startActivity(fl_intent);
			break;
		case R.id.iv_bussiness_home:
			Intent intent = new Intent(MyBusinessActivity.this,serviceDesActivity.class);
			startActivity(intent);
			break;
		case R.id.fl_business_back:
			finish();
			break;
		case R.id.iv_business_back:
			finish();
			break;
		}
		super.onClick(v);
	}
	
	
	protected void headerRefresh() {
		refresh();
	}

	protected void footerRefresh() {
		refresh();
	}
	
	private void refresh() {
		BussinessInfo bussInfo = new BussinessInfo();
		int userId = MyApplication.getInstance().getUser_2().userID;
		if(userId >= 0){
		bussInfo.setUserID(userId);
		}
		// pageIndex is sent even when the user id was negative, in which case no id is set on the
		// request.
		bussInfo.pageIndex = pageIndex;
		bussInfo.pageSize = pageSize;
		new BaseAsyncTask(MyBusinessActivity.this, new OnPostSuccessListener(){
			@Override
			public void onPostSuccess(int action, String result) {
				if (!TextUtils.isEmpty(result)) {
					DataUtil dataUtil = new DataUtil();
					BussinessProductList refreshBusProList = dataUtil.getData(result, BussinessProductList.class); 
					// An empty or unparsable page shows the "loaded all" toast and leaves the list
					// and pageIndex unchanged, so the next pull asks for the same page again.
					if(refreshBusProList == null || refreshBusProList.getList() == null || refreshBusProList.getList().size()<=0){
						Toast.makeText(MyBusinessActivity.this, "加载完毕!", Toast.LENGTH_SHORT).show();
					}else{
						bussnessProductList.addAll(bussnessProductList.size(),refreshBusProList.getList());
						// Example: 10 rows plus a page of 10 gives (20 - 1) / 10 + 1 = 2.
						pageIndex =  (bussnessProductList.size()-1)/10 +1;
						if(bussinessAdapter != null){
							bussinessAdapter.setBusProList(bussnessProductList);
						}
					}
					// This runs for any non-empty response, so an adapter is created here if the
					// first-page task has not made one yet.
					viewFillData();
				}
				// Reached for every response, empty or not, so the refresh indicator always stops.
				lv_bussiness_list.onRefreshComplete();
			}
		},UriUtil.MyBussinessProductListAction).execute(bussInfo);
	}
	
	/**
	 * Reuses the existing adapter with a change notification, or creates one bound to the shared
	 * list when none exists.
	 */
	private void viewFillData() {
		if(bussinessAdapter != null){
			bussinessAdapter.notifyDataSetChanged();
		}else{
			bussinessAdapter = new MyBussinessAdapter(this,bussnessProductList);
			bussinessList.setAdapter(bussinessAdapter);
		}
		

	}
	
}
