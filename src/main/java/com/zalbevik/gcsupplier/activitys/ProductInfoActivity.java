/*
 * Shows one product's quoted prices per region in a pull-to-refresh list and lets the supplier
 * edit and submit them. Product id, name, brand, specification, unit and average price come from
 * BaseShareference. onResume clears the editable copies and getData loads the first page, while
 * refresh appends later pages. Each loaded ProductPrice stays in ProductPriceList and listAdapter
 * holds a copy of it; both lists and hashMap are handed to ProductInfoAdapter. Confirming in the
 * dialog from isModfiyPrice sends the hashMap entries through modifyPrice, which then reloads the
 * first page, resets the shared state and rebuilds the adapter.
 */
package com.zalbevik.gcsupplier.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.ProductInfoAdapter;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.AddQuotedPriceBean;
import com.zalbevik.gcsupplier.beans.AddQuotedPriceBean.ProductPrice;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.StoreInfo;
import com.zalbevik.gcsupplier.beans.StoreInfo.PriceBean;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.BaseParams;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ProductInfoActivity extends BaseActivity{

	private ListView productInfoList;
	private FrameLayout productBack;
	private TextView product_ok;
	private double price;
	/**
	 * After each load this points at the same list as ProductPriceList; the loops read it to build
	 * the copies.
	 */
	private List<ProductPrice> priceList;
	private int pageSize=10;
	/**
	 * Next page to request when pulling. It is derived from the loaded row count with a fixed page
	 * size of 10, not from pageSize.
	 */
	private int pageIndex =0;
	private PullToRefreshListView ptrlv_product_info_list;
	private double oldPrice;
	private int modifyPricePostion;
	private String modifyPrice;
	private InputMethodManager inputMethodManager;
	private FrameLayout fl_product_ok;
	/**
	 * Copies of the rows in ProductPriceList, in the same order and at the same positions, made by
	 * getNewProductPrice; this is the list ProductInfoAdapter shows.
	 */
	private List<ProductPrice> listAdapter;
	private FrameLayout fl_add_price;
	/**
	 * Rows as parsed from the server. The positions used as hashMap keys index into this list, and
	 * refresh appends to it.
	 */
	private List<ProductPrice> ProductPriceList ;//产品列表
	private ProductInfoAdapter adapter;
	private BaseShareference baseSharefere;
	private TextView productName;
	private TextView bandName;
	private TextView modelName;
	private RelativeLayout rl_product;
	private TextView productAveragePrice;
	private ImageView iv_drag;
	/**
	 * True while the attribute panel is open; isShowMoreInfo toggles it.
	 */
	private boolean flag = false;
	private RelativeLayout rl_product_attribute;
	private FrameLayout fl_batch_mofify;
	private TextView other;
	/**
	 * Time of the last accepted click, shared by every instance because the field is static.
	 */
	private static long lastClickTime;
	/**
	 * Set when the dialog was opened from the back button; it picks the save wording rather than
	 * the modify wording of the result toasts.
	 */
	private boolean isBack = false;

	@Override
	public void init() {
		setContentView(R.layout.product_info_activity);
		priceList = new ArrayList<ProductPrice>();
		baseSharefere = new BaseShareference(this);//初始化缓存数据
		ProductPriceList = new ArrayList<ProductPrice>();
		inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// onResume calls listAdapter.clear(), so initData must have created that list by then.
		initView();
		initData();
	}

	private void initView() {
		ptrlv_product_info_list = (PullToRefreshListView) findViewById(R.id.ptrlv_product_info_list);
		ptrlv_product_info_list.setMode(PullToRefreshBase.Mode.BOTH);
		productInfoList = ptrlv_product_info_list.getRefreshableView();
		fl_add_price = (FrameLayout) findViewById(R.id.fl_add_price);
		productBack = (FrameLayout) findViewById(R.id.iv_product_back);
		product_ok = (TextView) findViewById(R.id.iv_product_ok);
		fl_product_ok = (FrameLayout) findViewById(R.id.fl_product_ok);
		productName = (TextView) findViewById(R.id.tv_product_name);
		bandName = (TextView) findViewById(R.id.tv_band_name);
		modelName = (TextView) findViewById(R.id.tv_model_name);
		rl_product = (RelativeLayout) findViewById(R.id.rl_product_more);
		productAveragePrice = (TextView) findViewById(R.id.tv_average_price);
		iv_drag = (ImageView) findViewById(R.id.iv_drag);
		rl_product_attribute = (RelativeLayout) findViewById(R.id.rl_product_attribute);
		fl_batch_mofify = (FrameLayout) findViewById(R.id.fl_batch_modify);//批量修改
		other = (TextView) findViewById(R.id.other);
		
	}

	private void initData() {
		listAdapter = new ArrayList<ProductPrice>();

		productName.setText(baseSharefere.getCompanyName());//设置名称，规格，单位，平均价格
		bandName.setText(baseSharefere.getBrand());
		modelName.setText(baseSharefere.getSepecification());
		String  averPrice = baseSharefere.getAveragePrice();
		// Only a stored average is shown, rounded by formatNumber; for example a stored 12.34 is
		// displayed as 12.3 followed by the unit.
		if(averPrice != null){
			double avePrice = formatNumber(Double.parseDouble(averPrice));
			productAveragePrice.setText(String.valueOf(String.valueOf(avePrice))+"元/"+baseSharefere.getUnit());
		}	
	}

	/**
	 * 网络获取列表数据
	 */
	private void getData() {
		StoreInfo storeInfo = new StoreInfo();
		int productId = baseSharefere.getProductId();
		System.out.println(productId);
		storeInfo.setProductID(productId);
		// Always asks for page 0 with pageSize rows. The listener replaces ProductPriceList and
		// adds copies to listAdapter, which onResume has just emptied.
		storeInfo.pageIndex =0;
		storeInfo.pageSize =pageSize;
		new BaseAsyncTask(this, new OnPostSuccessListener() {
			private double avgPrice;
			private int quotedRegion;

			@Override
			public void onPostSuccess(int action, String result) {
				if(!TextUtils.isEmpty(result)) {
					DataUtil dataUtil = new DataUtil();
					AddQuotedPriceBean addQuotedPrice = dataUtil.getData(result,AddQuotedPriceBean.class);
					// An empty or missing list leaves ProductPriceList and listAdapter as they
					// were, but the adapter below is still rebuilt over them.
					if(addQuotedPrice != null && addQuotedPrice.getList().size()>0 ){
						ProductPriceList = addQuotedPrice.getList();
							priceList = ProductPriceList;
							for (int i = 0; i < priceList.size(); i++) {
								ProductPrice productBean = priceList.get(i);
								listAdapter.add(getNewProductPrice(productBean));
							}
							// For example 10 rows give (10-1)/10+1 = 1 and 11 rows give 2, so the
							// next pull asks for the page after the last one loaded.
							pageIndex = (ProductPriceList.size()-1)/10 +1;	
					}
					if(addQuotedPrice!=null){
						quotedRegion = addQuotedPrice.totalCount;//报价总数
					}
					// quotedRegion is a field of the listener, so it stays 0 when the bean is
					// null, and only a positive total is stored.
					if(quotedRegion>0){
						baseSharefere.setQuoteRegion(quotedRegion);
					}
					if(addQuotedPrice!=null){
						avgPrice = addQuotedPrice.getAvgPrice();//平均值
					}
					// avgPrice also starts at 0, so a null bean still shows and stores 0.0.
					if(avgPrice>=0){
					    avgPrice = formatNumber(avgPrice);
						 productAveragePrice.setText(avgPrice+"元/"+baseSharefere.getUnit());
						 baseSharefere.setAveragePrice(String.valueOf(avgPrice));
					}
					System.out.println("quotedRegion"+quotedRegion);	
					// A fresh adapter is set on every load; it receives listAdapter, hashMap and
					// ProductPriceList as references, not copies.
					adapter = new ProductInfoAdapter(ProductInfoActivity.this,product_ok,inputMethodManager,listAdapter,rl_product,hashMap,ProductPriceList);
					productInfoList.setAdapter(adapter);
				}

			}
		}, UriUtil.storePriceListAction).execute(storeInfo);
	}

	@Override
	public void setListener() {
		fl_add_price.setOnClickListener(this);
		productBack.setOnClickListener(this);
		product_ok.setOnClickListener(this);
		rl_product.setOnClickListener(this);
		fl_product_ok.setOnClickListener(this);
		fl_batch_mofify.setOnClickListener(this);

		productInfoList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 监听ListView的触摸事件 
				detector.onTouchEvent(event);
				// Returning false lets the ListView and the pull-to-refresh view still handle the
				// touch after detector has seen it.
				return false;
			}
		});

		ptrlv_product_info_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			/**
			 * The refresh listener will return if either the header or footer has been pulled
			 *
			 * @param refreshView - The PullToRefreshView which called it
			 */
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both pull directions end in refresh, so pulling from the top also appends the
				// next page rather than reloading the first.
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
					footRefresh();
				}else if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
					headerRefresh();
				}
			}
		});
		iv_drag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowMoreInfo();
			}
		});
	}

	/**
	 * 网络获取更多产品属性
	 */
	protected void getMoreProductAttribut() {
		final   StoreInfo productAttr = new StoreInfo();
		int productId = baseSharefere.getProductId();//商品id
		productAttr.setProductID(productId);
		// The network call runs in doInBackground, and the TextView is only touched in
		// onPostExecute on the UI thread.
		new AsyncTask<Void, Void, Void>(){
			private JasonResult productAttrResult;
			private String attr;
			@Override
			protected Void doInBackground(Void... params) {
				productAttrResult = new DataUtil().postJasonResult(UriUtil.getUriBase(), BaseParams.getInstance().getBaseParams(UriUtil.productAttrs, ProductInfoActivity.this), productAttr);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				if(productAttrResult !=null){
					// Only code 0 fills the attribute text. Any other code, or a null result,
					// leaves other unchanged.
					if(productAttrResult.code==0){
						String attrs = productAttrResult.data;
						other.setText(attrs);
					}else{
						int code = productAttrResult.code;
							}
				}
			}
		}.execute();
	}

	/**
	 * 下拉刷新处理 
	 */
	protected void headerRefresh() {
		refresh();
	}

	protected void footRefresh() {
		refresh();
	}

	/**
	 * 网络刷新
	 */
	private void refresh() {
		StoreInfo storeInfo = new StoreInfo();
		int productId = baseSharefere.getProductId();//商品id
		storeInfo.setProductID(productId);
		// Requests page pageIndex with 10 rows and appends what comes back.
		storeInfo.pageIndex =pageIndex;
		storeInfo.pageSize =10;
		new BaseAsyncTask(this, new OnPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, String result) {
		
				if(!TextUtils.isEmpty(result)) {
					DataUtil dataUtil = new DataUtil();
					AddQuotedPriceBean addQuotedPrice = dataUtil.getData(result,AddQuotedPriceBean.class);
					if(addQuotedPrice != null && addQuotedPrice.getList().size()>0 ){
						// Appended rows sit after the existing ones, so hashMap keys for earlier
						// rows still point at the same rows.
						ProductPriceList.addAll(ProductPriceList.size(), addQuotedPrice.getList());
						pageIndex = (ProductPriceList.size()-1)/10 +1;//页数
						if(adapter != null){
							// listAdapter is the same list the adapter already holds, so the
							// copies added below reach it without a new adapter.
							adapter.setProductPriceList(listAdapter);
						}
						priceList = ProductPriceList;
						// Starting at listAdapter.size() copies only the rows just appended. For
						// example, 10 loaded plus 7 new gives i from 10 to 16, and pageIndex
						// becomes (17-1)/10+1 = 2.
						for (int i = listAdapter.size(); i < priceList.size(); i++) {
							ProductPrice product = priceList.get(i);
							listAdapter.add(listAdapter.size(), getNewProductPrice(product));	
						}
					}else{
						// An empty page changes no list; it only shows the toast.
						Toast.makeText(ProductInfoActivity.this, "区域价格加载完毕！", Toast.LENGTH_SHORT).show();
					}
				
					// The header or footer is released only here, and only when the response text
					// is non-empty.
					viewFillData();
					ptrlv_product_info_list.onRefreshComplete();
				}
			}
		}, UriUtil.storePriceListAction).execute(storeInfo);
		}

	/**
	 * 填充数据
	 */
	private void viewFillData() {

	        // Reuses the adapter if one has been set; otherwise it creates one over the same
	        // shared lists.
	        if (adapter != null) {
	            adapter.notifyDataSetChanged();
	        } else {
	        	 adapter = new ProductInfoAdapter(ProductInfoActivity.this,product_ok,inputMethodManager,listAdapter,rl_product,hashMap,ProductPriceList);
	        	 productInfoList.setAdapter(adapter);
	        	}
	    }

	@Override
	protected void onResume() {
		product_ok.setClickable(false);
		// Each return to the screen drops the copies and reloads page 0, so rows from earlier
		// pulls are replaced by the first page. hashMap is not cleared here.
		listAdapter.clear();
		getData();				
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		String msg = "您修改了城市价格是否保存！";
		String message = "您修改了当前产品部分城市的价格，还有一些价格尚未修改，是否确定？";
		 
		switch (v.getId()) {
		// With no pending edits in hashMap the screen closes at once. Otherwise the save dialog
		// opens, unless the click comes within 800 ms of the last accepted one.
		case R.id.iv_product_back://退出活动弹出框
			
			 baseSharefere.setShowDialog(false);//关闭弹窗
			 if(hashMap.size()==0){
				 finish();
			 }else{			 
				 product_ok.setClickable(true);
				 if (!isFastDoubleClick()) {
			            inputMethodManager.hideSoftInputFromWindow(product_ok.getWindowToken(),0);
			            product_ok.setBackgroundResource(R.drawable.finish2);
			            isBack = true;
						isModfiyPrice(this,msg);
						baseSharefere.setShowList(true);//页面上城市价格
			 }		
			}
			break;	
		// fl_product_ok and iv_product_ok run the same checks. An empty hashMap or an unchanged
		// price only shows a toast; otherwise the confirm dialog opens with isBack false.
		case R.id.fl_product_ok:
			if(hashMap.size()==0){
				 Toast.makeText(this, "请输入价格", 0).show();	
				 break;
				}else{
					 if(isRepeateMofidyPrice()){//如果修改了价格
						 if (!isFastDoubleClick()) {
					            inputMethodManager.hideSoftInputFromWindow(product_ok.getWindowToken(),0);
					            product_ok.setBackgroundResource(R.drawable.finish1);
					            isModfiyPrice(this,message);
					            isBack = false;
					            baseSharefere.setShowList(true);
						 		}			
					 }else{
						 Toast.makeText(this, "请重新输入价格", 0).show();	
					 }
				}
			break;
		case R.id.iv_product_ok://确定按钮添加弹出框
			if(hashMap.size()==0){
				 Toast.makeText(this, "请输入价格", 0).show();	 
				}else{
					 if(isRepeateMofidyPrice()){//如果修改了价格
					product_ok.setClickable(true);
					 if (!isFastDoubleClick()) {
				            inputMethodManager.hideSoftInputFromWindow(product_ok.getWindowToken(),0);
				            product_ok.setBackgroundResource(R.drawable.finish1);
				            isModfiyPrice(this,message);
				            isBack = false;
				            baseSharefere.setShowList(true);
					 }	
					 }else{
						 Toast.makeText(this, "请重新输入价格", 0).show();	
					 }
				}		
			break;
			
		case R.id.rl_product_more://查看更多
			isShowMoreInfo();
			break;	
		case R.id.fl_add_price://添加价格跳转
			Intent intent = new Intent(this,AddQuotedPriceActivity.class);
			startActivity(intent);
			break;
		case R.id.fl_batch_modify:
			goToOther(BatchMofidyActivity.class);
			break;
		}
		// Every click is also passed on to BaseActivity.onClick after the cases above.
		super.onClick(v);	
	}

	
	/**
	 * 提交修改后的价格并重新加载价格列表
	 */
	private void modifyPrice() {
		StoreInfo addPriceStore = new StoreInfo();
		System.out.println(modifyPricePostion);
		int productId= baseSharefere.getProductId();
		addPriceStore.setProductID(productId);
		if(MyApplication.getInstance().getUser_2().userID>0){
			addPriceStore.setUserID(MyApplication.getInstance().getUser_2().userID);
		}
		addPriceStore.list = new ArrayList<>();
		// Each hashMap key is a row position. The price ID of that row in ProductPriceList
		// identifies which quote the new price replaces.
		Iterator<Map.Entry<Integer, Double>> iter = hashMap.entrySet().iterator();
		while(iter.hasNext()){
				Map.Entry<Integer, Double> entry = iter.next();
				int positon = entry.getKey();
				double price = entry.getValue();
				int priceId = ProductPriceList.get(positon).getPriceID();
				PriceBean priceBean = new StoreInfo().new PriceBean();
				 // A negative product or price ID, or a new price of exactly 0, makes the method
				 // return with nothing sent, even for entries already added to the list.
				 if(productId<0||priceId<0||price==0){
					 return;
				 }	 else{
						priceBean.setPriceID(priceId);
						priceBean.setPrice(price);
						addPriceStore.list.add(priceBean);
				 }
			}
		
		int userId = MyApplication.getInstance().getUser_2().userID;
		// The request is only sent when the user ID is not negative. A cooperative user is sent
		// IsCooperative 0 and any other user 1.
		if(userId>=0){
			addPriceStore.setUserID(userId);
			if(MyApplication.getInstance().getUser_2().cooperative){		
				addPriceStore.setIsCooperative(0);
			}else{
				addPriceStore.setIsCooperative(1);
			}
		baseSharefere.getProductPosition();
		new AsyncTask<Object, Void, Void>() {	
	    	private JasonResult modifPriceResult;
			private  AddQuotedPriceBean addQuotedPrice;
			private double avgPrice;
			private JasonResult priceListResult;
			@SuppressWarnings("unchecked")
			@Override
			protected Void doInBackground(Object... params) {
				// The update is posted first and page 0 is fetched after it in the same background
				// run, so the reloaded list and average already include the new prices.
				modifPriceResult = new DataUtil().postJasonResult(UriUtil.getUriBase(),
						 BaseParams.getInstance().getBaseParams(UriUtil.storeModifyPriceAction, ProductInfoActivity.this), addPriceStore);
				StoreInfo storeInfo = new StoreInfo();
				int productId = baseSharefere.getProductId();//商品id
				storeInfo.setProductID(productId);
				storeInfo.pageIndex =0;
				storeInfo.pageSize =pageSize;
				priceListResult = new DataUtil().postJasonResult(UriUtil.getUriBase(), BaseParams.getInstance().getBaseParams(UriUtil.storePriceListAction, ProductInfoActivity.this), storeInfo);
				return null;
			}


			@Override
			protected void onPostExecute(Void result) {
				// Code 0 counts as success, and null or code 1 as failure. Any other code shows no
				// toast, but the list is still rebuilt.
				if(modifPriceResult !=null && modifPriceResult.code ==0){
					if(isBack){
					Toast.makeText(ProductInfoActivity.this, "保存成功！", 0).show();
					isBack = false;
					}else{
						Toast.makeText(ProductInfoActivity.this, "修改成功！", 0).show();
					}
				}else if(modifPriceResult ==null || modifPriceResult.code ==1){
					if(isBack){
						Toast.makeText(ProductInfoActivity.this, "保存失败！", 0).show();
						isBack = false;
					}else{
						Toast.makeText(ProductInfoActivity.this, "修改失败！", 0).show();
					}
				}
				// Cleared before the list is rebuilt so the old position keys and the old copies
				// cannot apply to the new rows.
				hashMap.clear();		
				listAdapter.clear();
				if(priceListResult !=null){
				if(priceListResult.data != null){
					DataUtil dataUtil = new DataUtil();
					addQuotedPrice = dataUtil.getData(priceListResult.data,AddQuotedPriceBean.class);
				}		
				}
				// Without a usable new list, ProductPriceList keeps its old rows while listAdapter
				// stays empty after the clear above.
				if(addQuotedPrice != null && addQuotedPrice.getList().size()>0 ){
					ProductPriceList = addQuotedPrice.getList();
				for (int i = 0; i < ProductPriceList.size(); i++) {
					ProductPrice productBean = ProductPriceList.get(i);
					listAdapter.add(getNewProductPrice(productBean));
				}
				pageIndex = (ProductPriceList.size()-1)/10 +1;	
				}
					if(addQuotedPrice!=null){
						avgPrice = addQuotedPrice.getAvgPrice();//平均值
					}
					if(avgPrice>=0){
						avgPrice = formatNumber(avgPrice);
						 productAveragePrice.setText(avgPrice+"元/"+baseSharefere.getUnit());
						 baseSharefere.setAveragePrice(String.valueOf(avgPrice));
					}
					// Unlike getData, a total of 0 is stored here as well.
					if(addQuotedPrice!=null){
						 int regionNum = addQuotedPrice.totalCount;
						 if(regionNum>=0){
							 baseSharefere.setQuoteRegion(regionNum);
						 }
					}
					// A new adapter is built over listAdapter, cleared above, so the rebuilt list
					// holds only the freshly loaded rows.
					adapter = new ProductInfoAdapter(ProductInfoActivity.this,product_ok,inputMethodManager,listAdapter,rl_product,hashMap,ProductPriceList);
					productInfoList.setAdapter(adapter);				
			}
		}.execute();			
	  }
	}
	
	/**
	 * 判断是否为800毫秒内的重复点击
	 */
	public  static boolean isFastDoubleClick() {
	    // Only accepted clicks update lastClickTime. For clicks at 1000, 1500 and 1900 ms, the
	    // second is rejected (500 ms) and the third accepted (900 ms after 1000). A gap of 0 or a
	    // clock that moved backward counts as accepted.
	    long time = System.currentTimeMillis();   
	    long timeD = time - lastClickTime;
	    if ( 0<timeD && timeD < 800) {   
	        return true;   
	    } else {   
	        lastClickTime = time;   
	        return false;   
	    }   
	}
	
	/**
	 * 格式化小数保留一位
	 * 条件计算出来的价格
	 */
	private double formatNumber(double d) {
		// Rounds to one decimal with DecimalFormat's default half-even mode, e.g. 12.34 gives 12.3
		// and 12.36 gives 12.4. The trailing space in the pattern is parsed away by parseDouble.
		NumberFormat nf = new DecimalFormat("0.0 ", new DecimalFormatSymbols(Locale.US));
		return  Double.parseDouble(nf.format(d));
	}
	

	
	/**
	 * 判断修改价格
	 */
	public void isModfiyPrice(Context context,String msg) {
		 // The dialog is built from modifypricedialog and shown before its buttons are wired; the
		 // buttons are looked up in the inflated view.
		 AlertDialog.Builder builder = new AlertDialog.Builder(context); 
		 View view = View.inflate(context,R.layout.modifypricedialog, null);  
		 builder.setView(view);  
		 final AlertDialog dialog = builder.create();
		 dialog.show(); 
		 TextView tv = (TextView) view.findViewById(R.id.tv_call_message);
		 tv.setText(msg);
		 TextView ok = (TextView) view.findViewById(R.id.tv_ok);
		 ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm starts the submit and closes the screen straight away, while the request
				// is still running; both branches call finish.
				modifyPrice();
				dialog.dismiss();
				if(isBack){
					finish();
					isBack =true;
				}else{
					finish();
				}
		    	}
			});
		 TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
		 cancle.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Cancel closes the screen without sending the edits and clears the show-list
				// flag.
				if(isBack){
					finish();
					isBack =true;
				}else{
					finish();
				}
				 baseSharefere.setShowList(false);//页面上城市价格
					dialog.dismiss();	
			}
		});			
	}	
	

	/**
	 * Copies six fields into a new ProductPrice, so changing the copy's price leaves the row in
	 * ProductPriceList as it was loaded.
	 */
	public   AddQuotedPriceBean.ProductPrice getNewProductPrice(AddQuotedPriceBean.ProductPrice productPrice){
		AddQuotedPriceBean.ProductPrice newProduct = new AddQuotedPriceBean().new ProductPrice();
		newProduct.setCityCode(productPrice.getCityCode());
		newProduct.setPlace(productPrice.getPlace());
		newProduct.setPrice(productPrice.getPrice());
		newProduct.setPriceID(productPrice.getPriceID());
		newProduct.setPrincer(productPrice.getPrincer());
		newProduct.setUpdateTime(productPrice.getUpdateTime());
		return newProduct;	
		
	}
	/**
	 * Pending edits, keyed by row position, holding the new price. The map is handed to each
	 * ProductInfoAdapter, read by the click handlers and modifyPrice, and cleared after a submit.
	 */
	HashMap<Integer, Double> hashMap  = new HashMap<>();
	/**
	 * 判断是否修改了价格
	 * @return
	 */
	public boolean isRepeateMofidyPrice(){
		// Looks only at the first entry in HashMap iteration order and compares the loaded price
		// at that position with its copy's price. Equal prices give false, different ones give
		// true, and an empty map gives true.
		Set<Map.Entry<Integer, Double>> set =hashMap.entrySet();
		boolean flag = false;;
		Iterator<Map.Entry<Integer, Double>> ite = set.iterator();
		if(ite.hasNext()){
			Map.Entry<Integer, Double> next = ite.next();
			int positon = next.getKey();
			double price = next.getValue();
			double oldPrice  = ProductPriceList.get(positon).getPrice();
			double newPrice = listAdapter.get(positon).getPrice();
			if(oldPrice==newPrice){
				flag = false;
			}else{
				flag =true;
			}
		}else{
			flag = true;
		}				
		return flag;			
	}
	
	/**
	 * 控制布局
	 */
	private void isShowMoreInfo() {
		// Opening shows the panel and fetches the attributes again each time; closing only hides
		// it.
		if (!flag) {
			rl_product_attribute.setVisibility(View.VISIBLE);
			flag = true;
			getMoreProductAttribut();
            iv_drag.setBackgroundResource(R.drawable.batch_up);
		} else {
			rl_product_attribute.setVisibility(View.GONE);
			flag = false;
            iv_drag.setBackgroundResource(R.drawable.batch_down);
		}
	}
	
}
