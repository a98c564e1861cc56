/*
 * Shows a supplier's products in three status tabs (released, pending review, failed review),
 * loading them page by page from UriUtil.StoreAction through BaseAsyncTask. The first load, a tab
 * tap or an onResume switch replaces productList with page zero and installs a fresh adapter. A
 * pull in either direction calls Refresh, which appends the next page to the same list and
 * recomputes pageIndex. BaseShareference flags carry state between these paths: dataType picks the
 * tab that Refresh loads and item clicks honour, showList forces the pending tab, and showDialog
 * gates the tips dialog. onResume also fetches the header counts, and each successful header
 * callback posts message 10 so the tips dialog is built on the handler's thread.
 */
package com.zalbevik.gcsupplier.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.StoreListAdapter;
import com.zalbevik.gcsupplier.adapter.StoreListCheckedAdapter;
import com.zalbevik.gcsupplier.adapter.StoreListNotPassAdapter;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.ProductInfo;
import com.zalbevik.gcsupplier.beans.StoreInfo;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺页面实现
 */
public class StoreActivity extends BaseActivity {

	private ImageView iv_store_info;
	private ImageView iv_store_close;
	private FrameLayout storeBack;
	private FrameLayout fl_store_info;
	private FrameLayout fl_store_dialog;
	private BaseShareference shareference;
	private TextView companyName;
	private TextView updateTime;// 最近更新时间
	private ImageView updateImage;
	/**
	 * Page size for the first-page requests; refresh sends a literal 10, and the pageIndex
	 * formulas also divide by 10.
	 */
	private int pageSize = 10;
	private TextView publishtedNumber;// 已发布产品的数量
	private PullToRefreshListView ptrlv_store_list;
	private ListView lv_productList_List;
	private RelativeLayout ll_published;
	private RelativeLayout ll_checked;
	private RelativeLayout ll_not_pass;
	private TextView tv_checked_number;
	private TextView tv_checked;
	private TextView tv_no_pass;
	private TextView no_pass;
	private TextView tv_public;
	private AlertDialog dialog;
	/**
	 * Next page to request, counted in pages of 10 rows already loaded. It is static, so its value
	 * is shared by every instance of this screen and outlives any one of them.
	 */
	private static int pageIndex = 0;
	private StoreListAdapter adapter;
	private StoreListCheckedAdapter adapterChecked;
	private StoreListNotPassAdapter adapterNoPass;
	/**
	 * Not assigned anywhere in this class; all list data goes through productList.
	 */
	private List<ProductInfo> productInfoList;
	/**
	 * Rows of the current tab, shared by every adapter built here and by the item click handler.
	 * Loads replace it and refreshes append to it.
	 */
	private List<ProductInfo.Product> productList;

	/** 
	 * Title: init Description:设置页面内容
	 */
	@Override
	public void init() {
		
		// The shared-preference wrapper and the list must exist before initView and initData run,
		// because the first request's callback and the listeners read both.
		shareference = new BaseShareference(this);
		productList = new ArrayList<ProductInfo.Product>();
		setContentView(R.layout.store_activity);
		// The device JSON is only printed to standard output; nothing else here uses it.
		String did = getDeviceInfo(this);
		System.out.println(did);
		initView();
		initData();
	}

	/**
	 * 
	 * @Description:显示提示信息dialog
	 */
	private void warmTipsDialog() {
		// A new dialog is built on each call and replaces the dialog field, so onClick and
		// onDestroy act on the newest one.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		View view = View.inflate(this, R.layout.store_show_dialog, null);
		iv_store_close = (ImageView) view.findViewById(R.id.iv_store_close);
		fl_store_dialog = (FrameLayout) view.findViewById(R.id.fl_store_dialog);
		iv_store_close.setOnClickListener(this);
		fl_store_dialog.setOnClickListener(this);
		dialog.setView(view);
		// The dialog shows only while the showDialog flag is true, and the flag is then set true
		// again. Tapping the pending or failed tab clears it, which hides the dialog for the next
		// header load.
		if (shareference.isShowDialog()) {
		if (this !=null) {
			try {
				// Any exception from show() is swallowed, so a dialog that cannot be shown does
				// not end the screen.
				dialog.show();
			} catch (Exception e) {
			}
		}	
		shareference.setShowDialog(true);
		}
		// Closes the dialog after a 5000 ms wait on a separate thread, whether or not it was
		// shown. The close icon and the dialog frame can close it sooner through onClick.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(5000);
					dialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Created with the no-argument constructor, so messages run on the thread that created the
	 * activity. Only what == 10 is handled; other codes are ignored.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				warmTipsDialog();
				break;
			}
		}

	};

	/**
	 * Index into productList of the last opened row, with the list header row already subtracted.
	 */
	int curposition = 0;

	/** 
	 * Title: initView Description:初始化View
	 */
	private void initView() {
		ptrlv_store_list = (PullToRefreshListView) findViewById(R.id.ptrlv_store_list);
		// Mode BOTH lets the user pull from the top and from the bottom; both fire the same
		// refresh listener.
		ptrlv_store_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_productList_List = ptrlv_store_list.getRefreshableView();
		lv_productList_List.setCacheColorHint(Color.WHITE);
		iv_store_info = (ImageView) findViewById(R.id.iv_store_info);
		storeBack = (FrameLayout) findViewById(R.id.iv_store_back);
		companyName = (TextView) findViewById(R.id.tv_company_name);
		updateTime = (TextView) findViewById(R.id.tv_update_time);
		publishtedNumber = (TextView) findViewById(R.id.tv_pulblisted_number);
		updateImage = (ImageView) findViewById(R.id.iv_update);
		fl_store_info = (FrameLayout) findViewById(R.id.fl_store_info);
		ll_published = (RelativeLayout) findViewById(R.id.ll_published);
		ll_checked = (RelativeLayout) findViewById(R.id.ll_checked);
		ll_not_pass = (RelativeLayout) findViewById(R.id.ll_not_pass);
		tv_checked_number = (TextView) findViewById(R.id.tv_checked_number);
		tv_checked = (TextView) findViewById(R.id.tv_checked);
		tv_no_pass = (TextView) findViewById(R.id.tv_no_pass);
		no_pass = (TextView) findViewById(R.id.no_pass);
		tv_public = (TextView) findViewById(R.id.tv_public);
	}

	/** 
	 * Title: initData Description:初始化数据
	 */
	private void initData() {
		getDataFromService();
	}

	/** 
	 * @Description:从网络上获取已发布的产品列表
	 */
	private void getDataFromService() {
		// First load of the released tab: page 0 of pageSize rows. The company ID is sent only
		// when it is zero or more; otherwise the StoreInfo keeps its default.
		StoreInfo storeInfo = new StoreInfo();
		int companyID = MyApplication.getInstance().getUser_2().companyID;
		if (companyID >= 0) {
			storeInfo.setCompanyID(companyID);
		}
		storeInfo.pageIndex = 0;
		storeInfo.pageSize = pageSize;
		storeInfo.setCheckStatus("released");
		// 首次显示的是已发布的产品，上拉、下拉时继续加载已发布的产品
		shareference.setDataType(1);
		new BaseAsyncTask(this, new OnPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, String result) {
				if (!TextUtils.isEmpty(result)) {
					DataUtil dataUtil = new DataUtil();
					ProductInfo productInfo = dataUtil.getData(
							result, ProductInfo.class);
					// A null or empty response leaves productList as it was. On the first load
					// that is the empty list from init, so the adapter below shows no rows.
					if (productInfo != null && productInfo.getList().size() > 0) {
						productList = productInfo.getList();
						// Pages already loaded, rounded up: 10 rows give 9/10+1 = 1, and 11 rows
						// give 10/10+1 = 2. Page 0 was loaded, so the next pull asks for page 1 or
						// 2.
						pageIndex = (productList.size() - 1) / 10 + 1;
					}
					adapter = new StoreListAdapter(productList, StoreActivity.this);
					lv_productList_List.setAdapter(adapter);
				}

			}
		}, UriUtil.StoreAction).execute(storeInfo);
	}

	/**
	 * 获取头部数据:公司名称，最近更新时间，以及各状态的产品数量
	 */
	private void getTitleInfo(StoreInfo storeInfo) {
		new BaseAsyncTask(this, new OnPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, String result) {
				// The message is posted before the result is checked, so every success callback,
				// even one with an empty body, triggers a tips dialog.
				Message msg = Message.obtain();
				msg.what = 10;
				mHandler.sendMessage(msg);
				if (!TextUtils.isEmpty(result)) {
					DataUtil dataUtil = new DataUtil();
					ProductInfo productInfo = dataUtil.getData(
							result, ProductInfo.class);
					if (productInfo != null) {
						updateImage.setVisibility(View.VISIBLE);
						companyName.setText(productInfo.getCompanyName());
						String updateTim = productInfo.getUpdateTime();
						// A missing update time still shows the label with nothing after it.
						if (updateTim == null) {
							updateTime.setText("最近更新时间 : ");
						} else {
							updateTime.setText("最近更新时间 : "+productInfo.getUpdateTime());
						}
						publishtedNumber
								.setText(productInfo.getReleasedCount() + "");
						tv_no_pass.setText(productInfo.getReview_failedCount() + "");
						tv_checked_number.setText(productInfo.getPendingCount() + "");
					}
				}

			}
		}, UriUtil.storeHeaderAction).execute(storeInfo);
	}

	/** 
	 * Title: showpre Description:显示主界面
	 */
	@Override
	public void showpre() {
		// Opens the home screen before the base class handles going back.
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		super.showpre();
	}

	/** 
	 * Title: setListener Description:监听
	 */
	@Override
	public void setListener() {
		iv_store_info.setOnClickListener(this);
		fl_store_info.setOnClickListener(this);
		storeBack.setOnClickListener(this);
		lv_productList_List.setLongClickable(true);
		// Every touch on the list goes to detector. Returning false leaves the event unconsumed,
		// so the list still scrolls and receives item clicks.
		lv_productList_List.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return false;
			}
		});
		ptrlv_store_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Both pull directions do the same thing: append the next page through
						// Refresh, not reload from page 0.
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							Refresh();
						} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							Refresh();
						}
					}
				});
		ll_published.setOnClickListener(this);
		ll_checked.setOnClickListener(this);
		ll_not_pass.setOnClickListener(this);
		lv_productList_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows of the pending tab (dataType 2) open nothing. Other tabs copy the row's
				// fields into shared preferences for ProductInfoActivity to read.
				if (shareference.getDataType() != 2) {
					shareference
							.setProductId(productList.get(position - 1).getProductID());
					shareference.setCompanyName(productList.get(position - 1)
							.getProductName());
					shareference.setBrand(productList.get(position - 1).getBrand());
					shareference.setSepecification(productList.get(position - 1).getSepecification());
					shareference.setUnit(productList.get(position - 1).getUnit());
					shareference.setAveragePrice(productList.get(position - 1).getProductPrice() +"" );
					Intent intent = new Intent(StoreActivity.this,
							ProductInfoActivity.class);
					startActivity(intent);
					shareference.setProductPosition(position -1);
					curposition = position -1;
				}
				
			}
		});

	}

	/**
	 * Picks which tab to extend with the next page. A pending showList flag wins and loads pending
	 * rows. Otherwise dataType 1, 2 or 3 chooses the tab, and any other value, such as the 0 that
	 * onClick sets briefly, sends no request.
	 */
	protected void Refresh() {
		if (shareference.getShowList()) {
			refresh(2, "pending");
			shareference.setShowList(false);
		} else {
			switch (shareference.getDataType()) {
			case 1:
				refresh(1, "released");
				shareference.setShowList(false);
				break;
			case 2:
				refresh(2, "pending");
				shareference.setShowList(false);
				break;
			case 3:
				refresh(3, "review_failed");
				shareference.setShowList(false);
				break;
			}
		}

	}

	/**
	 * Appends page pageIndex (10 rows) of status state to productList. data chooses both the parse
	 * branch and the adapter that gets refreshed. It must match the adapter that is currently on
	 * the list, because every branch appends to the same shared list.
	 */
	private void refresh(final int data, String state) {
		StoreInfo storeInfo = new StoreInfo();
		int companyID = MyApplication.getInstance().getUser_2().companyID;
		if (companyID >= 0) {
			storeInfo.setCompanyID(companyID);
		}
		storeInfo.setCheckStatus(state);
		storeInfo.pageIndex = pageIndex;
		storeInfo.pageSize = 10;
		new BaseAsyncTask(this, new OnPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, String result) {
				if (!TextUtils.isEmpty(result)) {
					switch (data) {
					case 1:// 已经发布的产品
						DataUtil dataUtil = new DataUtil();
						ProductInfo productInfo = dataUtil.getData(
								result, ProductInfo.class);
						// Only a non-empty page is appended. Otherwise a short toast is shown and
						// pageIndex stays the same, so the next pull asks for the same page again.
						if (productInfo != null
								&& productInfo.getList().size() > 0
								&& productList != null) {
							productList.addAll(productList.size(),
									productInfo.getList());
							if (adapter != null) {
								adapter.setProjectInfoList(productList);
							}
							// Recomputed from the new length: 10 rows plus a page of 10 give
							// 19/10+1 = 2. A short page of 4 gives 13/10+1 = 2 again, so the same
							// page is requested once more.
							pageIndex = (productList.size() - 1) / 10 + 1;
						} else {
							Toast.makeText(StoreActivity.this, "没有数据了",
									0).show();
						}
						// Notifies the released adapter, or builds one if none exists, before the
						// pull indicator is reset.
						viewFillData(adapter, 1);
						ptrlv_store_list.onRefreshComplete();
						break;
					case 2: // 待审核的产品
						DataUtil dataUtilChecked = new DataUtil();
						ProductInfo productInfoChecked = dataUtilChecked.getData(
								result, ProductInfo.class);
						if (productInfoChecked != null
								&& productInfoChecked.getList().size() > 0
								&& productList != null && !productList.equals(null) && productList.size() > 0) {
							productList.addAll(productList.size(),
									productInfoChecked.getList());
							if (adapterChecked != null) {
								adapterChecked.setProjectInfoList(productList);
							}
							pageIndex = (productList.size() - 1) / 10 + 1;
						} else {
							Toast.makeText(StoreActivity.this, "没有数据了",
									0).show();
						}
						viewFillData(adapterChecked, 2);
						ptrlv_store_list.onRefreshComplete();
						break;
					case 3: // 审核未通过的产品
						DataUtil dataUtilNoPass = new DataUtil();
						ProductInfo productInfoNoPass = dataUtilNoPass.getData(
								result, ProductInfo.class);
						if (productInfoNoPass != null
								&& productInfoNoPass.getList().size() > 0
								&& productList != null) {
							productList.addAll(productList.size(),
									productInfoNoPass.getList());
							if (adapterNoPass != null) {
								adapterNoPass.setProjectInfoList(productList);
							}
							pageIndex = (productList.size() - 1) / 10 + 1;
						} else {
							Toast.makeText(StoreActivity.this, "没有数据了",
									0).show();
						}
						viewFillData(adapterNoPass, 3);
						ptrlv_store_list.onRefreshComplete();
						break;
					default:
						break;
					}
				}
			}
		}, UriUtil.StoreAction).execute(storeInfo);

	}

	/** 
	 * Title: onClick
	 * Description:点击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// The three tab branches set dataType to 0, start the first-page load, then set the tab's
		// own number. The request finishes later, so by the time it does, dataType already names
		// the new tab.
		switch (v.getId()) {
		case R.id.iv_store_back:
			// Setting the flag before finishing lets the tips dialog show on the next header load.
			shareference.setShowDialog(true);
			finish();
			break;
		case R.id.fl_store_info:
			Intent fl_intent = new Intent(StoreActivity.this,
					StoreInfoActivity.class);
			startActivity(fl_intent);
			break;
		case R.id.iv_store_info:
			// 跳转到店铺信息的页面
			Intent intent = new Intent(StoreActivity.this,
					StoreInfoActivity.class);
			startActivity(intent);
			break;
		// The selected tab gets the navigation drawable and white text; the other two get the
		// store_nav background and their normal text colours.
		case R.id.ll_published:// 已发布
			shareference.setDataType(0);
			getServiceData(1, "released");
			shareference.setDataType(1);
			ll_published.setBackgroundResource(R.drawable.navigation);
			ll_checked.setBackgroundColor(getResources().getColor(
					R.color.store_nav));
			ll_not_pass.setBackgroundColor(getResources().getColor(
					R.color.store_nav));
			publishtedNumber.setTextColor(getResources().getColor(R.color.white));
			tv_public.setTextColor(getResources().getColor(R.color.white));
			tv_checked_number.setTextColor(getResources().getColor(R.color.black));
			tv_checked.setTextColor(getResources().getColor(R.color.store_update_time));
			tv_no_pass.setTextColor(getResources().getColor(R.color.store_no_pass));
			no_pass.setTextColor(getResources().getColor(R.color.store_update_time));
			break;
		case R.id.ll_checked:// 待审核
			ll_published.setBackgroundColor(getResources().getColor(
					R.color.store_nav));
			ll_not_pass.setBackgroundColor(getResources().getColor(
					R.color.store_nav));
			ll_checked.setBackgroundResource(R.drawable.navigation);
			tv_checked_number.setTextColor(getResources().getColor(R.color.white));
			tv_checked.setTextColor(getResources().getColor(R.color.white));
			publishtedNumber.setTextColor(getResources().getColor(R.color.black));
			tv_public.setTextColor(getResources().getColor(R.color.store_update_time));
			tv_no_pass.setTextColor(getResources().getColor(R.color.store_no_pass));
			no_pass.setTextColor(getResources().getColor(R.color.store_update_time));
			shareference.setDataType(0);
			// Clearing the flag keeps the tips dialog from showing on the next header load.
			shareference.setShowDialog(false);
			getServiceData(2, "pending");
			shareference.setDataType(2);
			break;
		case R.id.ll_not_pass:// 未通过
			ll_not_pass.setBackgroundResource(R.drawable.navigation);
			ll_published.setBackgroundColor(getResources().getColor(
					R.color.store_nav));
			ll_checked.setBackgroundColor(getResources().getColor(
					R.color.store_nav));
			tv_no_pass.setTextColor(getResources().getColor(R.color.white));
			no_pass.setTextColor(getResources().getColor(R.color.white));
			publishtedNumber.setTextColor(getResources().getColor(R.color.black));
			tv_public.setTextColor(getResources().getColor(R.color.store_update_time));
			tv_checked_number.setTextColor(getResources().getColor(R.color.black));
			tv_checked.setTextColor(getResources().getColor(R.color.store_update_time));
			shareference.setDataType(0);
			shareference.setShowDialog(false);
			getServiceData(3, "review_failed");
			shareference.setDataType(3);
			break;
		case R.id.fl_store_dialog:
			// The dialog field is set only after a header load has shown the dialog, and both
			// dialog ids exist only inside that view, so it is non-null when these cases run.
			dialog.dismiss();
			break;
		case R.id.iv_store_close:
			dialog.dismiss();
			break;
		}
		// Runs after every case, including the ones that finish the screen or open another one.
		super.onClick(v);
	}

	/**
	 * Loads page 0 of the given status, replaces productList and installs a new adapter of the
	 * type that matches data (1 released, 2 pending, 3 failed). Refresh later extends the same
	 * adapter.
	 */
	private void getServiceData(final int data, String checkStatus) {
		StoreInfo storeInfo = new StoreInfo();
		int companyID = MyApplication.getInstance().getUser_2().companyID;
		if (companyID >= 0) {
			storeInfo.setCompanyID(companyID);
		}
		storeInfo.setCheckStatus(checkStatus);
		storeInfo.pageIndex = 0;
		storeInfo.pageSize = pageSize;
		new BaseAsyncTask(this, new OnPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, String result) {
				if (!TextUtils.isEmpty(result)) {
					switch (data) {
					case 1:// 已经发布的产品
						// Clearing before parsing means an empty or unparsable response still
						// leaves the tab with no rows instead of showing the previous tab's
						// products.
						productList.clear();
						DataUtil dataUtil = new DataUtil();
						ProductInfo productInfo = dataUtil.getData(
								result, ProductInfo.class);
						if (productInfo != null
								&& productInfo.getList().size() > 0) {
							productList = productInfo.getList();
							// Same page count as the other loads: a full first page of 10 rows
							// gives 1, so the next pull asks for page 1.
							pageIndex = (productList.size() - 1) / 10 + 1;
						}
						adapter = new StoreListAdapter(productList, StoreActivity.this);
						lv_productList_List.setAdapter(adapter);
						break;
					case 2: // 待审核的产品
						productList.clear();
						DataUtil dataUtilChecked = new DataUtil();
						ProductInfo productInfoChecked = dataUtilChecked.getData(
								result, ProductInfo.class);
						if (productInfoChecked != null
								&& productInfoChecked.getList().size() > 0) {
							productList = productInfoChecked.getList();
							pageIndex = (productList.size() - 1) / 10 + 1;
						}
						adapterChecked = new StoreListCheckedAdapter(productList,
								StoreActivity.this);
						lv_productList_List.setAdapter(adapterChecked);
						break;
					case 3: // 审核未通过的产品
						productList.clear();
						DataUtil dataUtilNoPass = new DataUtil();
						ProductInfo productInfoNoPass = dataUtilNoPass.getData(
								result, ProductInfo.class);
						if (productInfoNoPass != null
								&& productInfoNoPass.getList().size() > 0) {
							productList = productInfoNoPass.getList();
							pageIndex = (productList.size() - 1) / 10 + 1;
						}
						adapterNoPass = new StoreListNotPassAdapter(productList,
								StoreActivity.this);
						lv_productList_List.setAdapter(adapterNoPass);
						break;
					default:
						break;
					}
				}
			}
		}, UriUtil.StoreAction).execute(storeInfo);
	}

	/** 
	 * Title: onResume
	 * Description:按需切换到待审核列表，并刷新头部信息
	 */
	@Override
	protected void onResume() {
		// The showList flag, set from outside this class, makes the screen come back on the
		// pending tab. It is cleared here and dataType set to 2, so later pulls and clicks follow
		// that tab.
		if (shareference.getShowList()) {
			getServiceData(2, "pending");
			ll_published.setBackgroundColor(getResources().getColor(
					R.color.store_nav));
			ll_not_pass.setBackgroundColor(getResources().getColor(
					R.color.store_nav));
			ll_checked.setBackgroundResource(R.drawable.navigation);
			tv_checked_number.setTextColor(getResources().getColor(R.color.white));
			tv_checked.setTextColor(getResources().getColor(R.color.white));
			publishtedNumber.setTextColor(getResources().getColor(R.color.store_number));
			tv_public.setTextColor(getResources().getColor(R.color.store_update_time));
			tv_no_pass.setTextColor(getResources().getColor(R.color.store_no_pass));
			no_pass.setTextColor(getResources().getColor(R.color.store_update_time));
			shareference.setShowList(false);
			shareference.setDataType(2);
		}
		// Header counts and company details are reloaded on every resume, so they reflect changes
		// made on other screens.
		StoreInfo storeInfo = new StoreInfo();
		int companyID = MyApplication.getInstance().getUser_2().companyID;
		if (companyID >= 0) {
			storeInfo.setCompanyID(companyID);
		}
		getTitleInfo(storeInfo);
		super.onResume();
	}

	/**
	 * Closes the tips dialog with the screen, so its delayed dismiss finds nothing left to close.
	 */
	@Override
	protected void onDestroy() {
		// The dialog is created only when a header callback fires, so it can still be null here.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Refreshes the given adapter if it exists. Otherwise it builds one of the type for data and
	 * sets it on the list. The new adapter is stored only in this parameter, so the matching field
	 * keeps its value while the list view holds the new adapter.
	 */
	private void viewFillData(BaseAdapter adapter, int data) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else if (data == 1) {
			adapter = new StoreListAdapter(productList, StoreActivity.this);
			lv_productList_List.setAdapter(adapter);
		} else if (data == 2) {
			adapter = new StoreListCheckedAdapter(productList, StoreActivity.this);
			lv_productList_List.setAdapter(adapter);
		} else if (data == 3) {
			adapter = new StoreListNotPassAdapter(productList, StoreActivity.this);
			lv_productList_List.setAdapter(adapter);
		}

	}
	
	/**
	 * Returns a JSON string with "mac" and "device_id". Any exception, such as a missing service
	 * or a denied permission, is printed and turns the result into null.
	 */
	public static String getDeviceInfo(Context context) {  
	    try{  
	      org.json.JSONObject json = new org.json.JSONObject();  
	      android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
	      String device_id = tm.getDeviceId();  
	      android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);    
	      String mac = wifi.getConnectionInfo().getMacAddress();  
	      json.put("mac", mac);  
	      // Fallback order for the ID: telephony device ID, then the Wi-Fi MAC address, then
	      // Settings.Secure.ANDROID_ID, each used only if the previous one is empty.
	      if( TextUtils.isEmpty(device_id) ){    
	        device_id = mac;  
	      }  
	      if( TextUtils.isEmpty(device_id) ){    
	        device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);  
	      }  
	      json.put("device_id", device_id);  
	      return json.toString();  
	    }catch(Exception e){  
	      e.printStackTrace();  
	    }  
	    return null;  
	  } 
}
