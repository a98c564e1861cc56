/*
 * Shows the stored regional price entries for one product and lets the user set a single new price
 * on all of them or on the ones they pick. The product id, names and unit come from
 * BaseShareference. getData loads the first page and builds the adapter, and refresh appends later
 * pages when the list is pulled from either end. Selection is held in each ProductPrice's checked
 * flag, which the adapter, the city text and the commit checks all read. On commit the price is
 * checked and rounded, then sent through modifyAll or selectModifyPrice; on code 0 the screen
 * opens StoreActivity and finishes.
 */
package com.zalbevik.gcsupplier.activitys;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.AddQuotedPriceBean;
import com.zalbevik.gcsupplier.beans.AddQuotedPriceBean.ProductPrice;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.StoreInfo;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.BaseParams;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.DensityUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BatchMofidyActivity extends BaseActivity {
	private PullToRefreshListView ptrlv_select_city_list;
	private ListView bactchModify;
	private batchAdapter adapter;
	private EditText tv_modifyPrice;
	private List<ProductPrice> ProductPriceList;
	private ImageView checkAll, unCheckAll, iv_batch_back, iv_batch_home;
	private FrameLayout fl_batch_back, fl_batch_home;
	private Button btn_commit;
	private BaseShareference baseSharefere;
	private TextView productName, bandName, select_city, modelName, other, averagePrice;
	private RelativeLayout rl_drag,rl_product_attribute;
	private LinearLayout ll_city;
	private ImageView iv_drag;
	private TextView tv_unit;
	/**
	 * Only getData uses this as its page size; refresh always asks for 10.
	 */
	private int pageSize = 10;
	/**
	 * Next page number to request, recomputed from the number of loaded items after every load.
	 */
	private int pageIndex = 0;
	/**
	 * Place names joined with no separator, built by getSelectCitys and cleared when everything is
	 * unselected.
	 */
	private String citys = "";
	/**
	 * Price parsed and rounded in onClick, then read by isRepeateComment, modifyAll and
	 * selectModifyPrice.
	 */
	private double price;
	/**
	 * True while the product attribute panel is expanded.
	 */
	private boolean flag = false;
	/**
	 * Being static, this keeps its value across instances of this activity in the same process;
	 * only the ll_all_city toggle reads and flips it.
	 */
	private static boolean isShow = true;
	/**
	 * Set by iv_checkAll and cleared by iv_uncheckAll. It decides between modifyAll and
	 * selectModifyPrice, and makes refresh check newly loaded items. The ll_all_city toggle checks
	 * items without changing it.
	 */
	private boolean isSelectAll = false;

	@Override
	public void init() {
		// ADJUST_PAN moves the window to keep the focused price field visible instead of resizing
		// the layout.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.batch_modify_activity);
		baseSharefere = new BaseShareference(this);
		// Views must be found before initData writes into them, and baseSharefere must exist
		// before either runs.
		initView();
		initData();
	}

	private void initData() {
		productName.setText(baseSharefere.getCompanyName());
		bandName.setText(baseSharefere.getBrand());
		modelName.setText(baseSharefere.getSepecification());
		tv_unit.setText("元/" + baseSharefere.getUnit());
		// The stored average is a string. When present it is rounded to one decimal, so "12.36"
		// shows as 12.4 followed by the unit.
		String averPrice = baseSharefere.getAveragePrice();
		if (averPrice != null) {
			double avePrice = formatNumber(Double.parseDouble(averPrice));
			averagePrice.setText(new StringBuilder(String.valueOf(avePrice))
					.append("元/").append(baseSharefere.getUnit()).toString());
		}
		getData();
	}

	private void initView() {
		ptrlv_select_city_list = (PullToRefreshListView) this
				.findViewById(R.id.ptrlv_select_city_list);
		// BOTH enables pulling from the top and from the bottom; the refresh listener handles both
		// modes.
		ptrlv_select_city_list.setMode(PullToRefreshBase.Mode.BOTH);
		bactchModify = ptrlv_select_city_list.getRefreshableView();

		checkAll = (ImageView) findViewById(R.id.iv_checkAll);
		tv_modifyPrice = (EditText) this.findViewById(R.id.et_price);
		btn_commit = (Button) this.findViewById(R.id.btn_commit);
		unCheckAll = (ImageView) this.findViewById(R.id.iv_uncheckAll);
		select_city = (TextView) this.findViewById(R.id.select_city);
		iv_batch_back = (ImageView) this.findViewById(R.id.iv_batch_back);
		fl_batch_back = (FrameLayout) this.findViewById(R.id.fl_batch_back);
		iv_batch_home = (ImageView) this.findViewById(R.id.iv_batch_home);
		fl_batch_home = (FrameLayout) this.findViewById(R.id.fl_batch_home);

		tv_unit = (TextView) this.findViewById(R.id.tv_unit);
		productName = (TextView) this.findViewById(R.id.tv_product_name);
		bandName = (TextView) this.findViewById(R.id.tv_band_name);
		modelName = (TextView) this.findViewById(R.id.tv_model_name);
		rl_drag = (RelativeLayout) this.findViewById(R.id.rl_batch_product);
		iv_drag = (ImageView) this.findViewById(R.id.iv_drag);
		rl_product_attribute=(RelativeLayout)this.findViewById(R.id.rl_product_attribute);
		other = (TextView) this.findViewById(R.id.other);
		averagePrice = (TextView) this.findViewById(R.id.tv_average_price);
		ll_city=(LinearLayout)this.findViewById(R.id.ll_all_city);
		
	}

	@Override
	public void setListener() {
		ll_city.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		unCheckAll.setOnClickListener(this);
		iv_batch_back.setOnClickListener(this);
		fl_batch_back.setOnClickListener(this);
		iv_batch_home.setOnClickListener(this);
		fl_batch_home.setOnClickListener(this);
		checkAll.setOnClickListener(this);
		// A tap flips the checked flag of that row's item, then rebuilds the selected-city text
		// and redraws the list.
		bactchModify.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by one because of the pull-to-refresh header
				if (ProductPriceList.get(position - 1).isChecked()) {

					ProductPriceList.get(position - 1).setChecked(false);
				} else {
					ProductPriceList.get(position - 1).setChecked(true);
				}

				select_city.setText(getSelectCitys());
				adapter.notifyDataSetChanged();
			}
		});
		ptrlv_select_city_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Both pull directions end in refresh, so pulling from the top also
						// appends the next page rather than reloading.
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							footRefresh();

						} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							headerRefresh();
						}

					}
				});
		// Each time the panel opens, the attributes are requested again; closing only hides it.
		rl_drag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!flag){
		            rl_product_attribute.setVisibility(View.VISIBLE);
					flag=true;
					getMoreProductAttribut();
					iv_drag.setBackgroundResource(R.drawable.batch_up);
				} else {
					rl_product_attribute.setVisibility(View.GONE);
					flag = false;
					iv_drag.setBackgroundResource(R.drawable.batch_down);
				}
			}
		});
	}

	protected void footRefresh() {
		refresh();
		
	}

	private void headerRefresh() {
		refresh();
	}

	/**
	 * Requests page pageIndex with size 10 and appends whatever comes back to the loaded items.
	 */
	private void refresh() {
		StoreInfo storeInfo = new StoreInfo();
		int productId = baseSharefere.getProductId();
		storeInfo.setProductID(productId);
		storeInfo.pageIndex = pageIndex;
		storeInfo.pageSize = 10;
		new BaseAsyncTask(this, new OnPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, String result) {

				// onRefreshComplete is called for every result, so the pull-to-refresh
				// indicator is always cleared.
				if (!TextUtils.isEmpty(result)) {
					DataUtil dataUtil = new DataUtil();
					AddQuotedPriceBean addQuotedPrice = dataUtil.getData(
							result, AddQuotedPriceBean.class);
					// The list is still null here when getData received no items.
					if (ProductPriceList == null) {
						ProductPriceList = new ArrayList<ProductPrice>();
					}
					if (addQuotedPrice == null
							|| addQuotedPrice.getList().size() <= 0) {
						Toast.makeText(BatchMofidyActivity.this, "区域价格加载完毕！",
								Toast.LENGTH_SHORT).show();
					} else {
						ProductPriceList.addAll(ProductPriceList.size(),
								addQuotedPrice.getList());
						// For example, with 25 items loaded, (25-1)/10+1 gives page 3 as the next
						// request.
						pageIndex = (ProductPriceList.size() - 1)/10+1;
						// While select-all is on, every item, including the page just appended, is
						// marked checked.
						if (isSelectAll) {
							for (int i = 0; i < ProductPriceList.size(); i++) {
								ProductPriceList.get(i).setChecked(true);
							}
						}
						// When there is no adapter yet, viewFillData creates one with this list.
						if (adapter != null) {
							adapter.setProductPriceList(ProductPriceList);
						}
					}
					viewFillData();
				}
				ptrlv_select_city_list.onRefreshComplete();
			}

		}, UriUtil.storePriceListAction).execute(storeInfo);

	}

	/**
	 * Creates the adapter on the first data to arrive; after that it only redraws.
	 */
	private void viewFillData() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new batchAdapter(ProductPriceList);
			bactchModify.setAdapter(adapter);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both back targets clear the show-dialog setting before finishing; both home targets only
		// navigate.
		case R.id.fl_batch_back:
			baseSharefere.setShowDialog(false);
			finish();
			break;
		case R.id.iv_batch_back:
			baseSharefere.setShowDialog(false);
			finish();
			break;
		case R.id.fl_batch_home:
			goToOther(HomeActivity.class);
			break;
		case R.id.iv_batch_home:
			goToOther(HomeActivity.class);
			break;
		// Toggles between all and none using isShow. The checked flags then decide which items
		// selectModifyPrice sends.
		case R.id.ll_all_city:
			if(isShow){
				checkAll.setVisibility(View.GONE);
				unCheckAll.setVisibility(View.VISIBLE);
				isShow =false;
				select_city.setText("已选全部城市");
				checkAll();
			} else {
				unCheckAll.setVisibility(View.GONE);
				checkAll.setVisibility(View.VISIBLE);
				isShow =true;
				unselectAll();
				select_city.setText("");
				citys="";
			}
			break;
		case R.id.iv_checkAll:
			checkAll.setVisibility(View.GONE);
			unCheckAll.setVisibility(View.VISIBLE);
			checkAll();
			isSelectAll = true;
			select_city.setText("已选全部城市");
			break;
		case R.id.iv_uncheckAll:
			checkAll.setVisibility(View.VISIBLE);
			unCheckAll.setVisibility(View.GONE);
			unselectAll();
			isSelectAll = false;
			select_city.setText("");
			citys="";
			break;
		case R.id.btn_commit:
			// Checks run in order: empty text, then no checked item, then parsing. Each failure
			// shows its own message and sends nothing.
			String addPrice = tv_modifyPrice.getText().toString().trim();
			if (TextUtils.isEmpty(addPrice)) {
				Toast.makeText(BatchMofidyActivity.this, "请输入价格！",
						Toast.LENGTH_SHORT).show();
			} else if (!isSomeCityChecked()) {
				Toast.makeText(BatchMofidyActivity.this, "请选择城市！",
						Toast.LENGTH_SHORT).show();
			} else if (!addPrice.endsWith("E")) {
				// Text that is not a number, such as "1.2.3", shows the price prompt. Text ending
				// in "E" is skipped above, and then nothing is shown.
				try {
					price = Double.valueOf(addPrice);
				} catch (NumberFormatException e) {
					Toast.makeText(BatchMofidyActivity.this, "请输入价格！",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// Double.valueOf accepts "Infinity" and "NaN", and neither passes this test, so
				// both reach the final message.
				if (price < Double.MAX_VALUE) {
					// Rounds to one decimal with a '.' separator. For example, "12.34" becomes
					// "12.3 ", and parseDouble drops the trailing space, giving 12.3.
					NumberFormat nf = new DecimalFormat("0.0 ",
							DecimalFormatSymbols.getInstance(Locale.US));
					price = Double.parseDouble(nf.format(price));
					// With select-all the whole product is updated by product id; otherwise only
					// the checked items are sent by price id.
					if (isSelectAll) {
						if (isRepeateComment()) {
							modifyAll();
						} else {
							Toast.makeText(this, "您输入了相同的价格！", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						if (isRepeateComment()) {
							isSelectAll = false;
							selectModifyPrice();
						} else {
							Toast.makeText(this, "您输入了相同的价格！", Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else {
					Toast.makeText(BatchMofidyActivity.this, "请不要输入相同的价格！",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
		// Every click also reaches BaseActivity.onClick after the switch, including clicks that
		// have just called finish().
		super.onClick(v);
	}

	/**
	 * Posts the product id, new price and user id to the all-prices action. Nothing is sent when
	 * the user id is negative.
	 */
	private void modifyAll() {
		final StoreInfo batchPrices = new StoreInfo();
		int productId = baseSharefere.getProductId();
		batchPrices.setProductID(productId);
		batchPrices.setPrice(price);
		int userId = MyApplication.getInstance().getUser_2().userID;
		if (userId >= 0) {
			batchPrices.setUserID(userId);
			new AsyncTask<Void, Void, Void>() {
				private JasonResult modifPriceResult;

				@Override
				protected Void doInBackground(Void... params) {
					modifPriceResult = new DataUtil().postJasonResult(UriUtil
							.getUriBase(), BaseParams.getInstance().getBaseParams(
							UriUtil.storeModifyAllPrice, BatchMofidyActivity.this),batchPrices);
					return null;
				}

				protected void onPostExecute(Void result) {
					// A null result, or a code other than 0 or 1, ends with no message.
					if (modifPriceResult == null) {
						return;
					}
					if (modifPriceResult.code == 0) {
						Toast.makeText(BatchMofidyActivity.this, "修改成功！",
								Toast.LENGTH_SHORT).show();
	                    // On success the store screen is opened, its show-list setting is raised,
	                    // and this activity closes.
	                    goToOther(StoreActivity.class);
	                    baseSharefere.setShowList(true);
						finish();
					} else if (modifPriceResult.code == 1) {
						Toast.makeText(BatchMofidyActivity.this, "修改失败！",
								Toast.LENGTH_SHORT).show();

					}

				};

			}.execute();
		}
	}

	/**
	 * Loads page 0 and replaces the list with a new adapter. When no items come back, the list and
	 * adapter stay as they were, which is null on first load.
	 */
	private void getData() {
		StoreInfo storeInfo = new StoreInfo();
		int productId = baseSharefere.getProductId();
		System.out.println(productId);
		storeInfo.setProductID(productId);
		storeInfo.pageIndex = 0;
		storeInfo.pageSize = pageSize;
		new BaseAsyncTask(this, new OnPostSuccessListener() {
			private int quotedRegion;
            double avgPrice;
			@Override
			public void onPostSuccess(int action, String result) {
				if (!TextUtils.isEmpty(result)) {
					DataUtil dataUtil = new DataUtil();
					AddQuotedPriceBean addQuotedPrice = dataUtil.getData(
							result, AddQuotedPriceBean.class);
					if (addQuotedPrice != null
							&& addQuotedPrice.getList().size() > 0) {
						ProductPriceList = addQuotedPrice.getList();
						// Same next-page rule as refresh, so a full first page of 10 sets
						// pageIndex to 1.
						pageIndex=(ProductPriceList.size() - 1)/10+1;
						adapter = new batchAdapter(ProductPriceList);
						bactchModify.setAdapter(adapter);
					}

				}

			}

		}, UriUtil.storePriceListAction).execute(storeInfo);
	}

	/**
	 * Keeps its own reference to the item list, which refresh updates through setProductPriceList.
	 * getItem and getItemId return null and 0, so the click listener reads items from
	 * ProductPriceList directly.
	 */
	class batchAdapter extends BaseAdapter {
		/**
		 * One holder field, reassigned for each row in getView before use.
		 */
		private BatchHolder batchHolder;
		private AddQuotedPriceBean.ProductPrice productPrice;
		private List<ProductPrice> ProductPriceList;

		public List<ProductPrice> getProductPriceList() {
			return ProductPriceList;
		}

		public void setProductPriceList(List<ProductPrice> productPriceList) {
			ProductPriceList = productPriceList;
		}

		public batchAdapter(List<ProductPrice> productPriceList) {
			ProductPriceList = productPriceList;
		}

		@Override
		public int getCount() {
			return ProductPriceList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled LinearLayout row keeps its holder as its tag; otherwise batch_item is
			// inflated and a new holder is stored on it.
			if (convertView != null
					&& (convertView instanceof LinearLayout)) {
				batchHolder = (BatchHolder) convertView.getTag();
			} else {
				batchHolder = new BatchHolder();
				convertView = View.inflate(BatchMofidyActivity.this,
						R.layout.batch_item, null);
				batchHolder.tv_city = (TextView) convertView
						.findViewById(R.id.tv_city);
				batchHolder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				batchHolder.cb_batch_checked = (ImageView) convertView
						.findViewById(R.id.cb_batch_checked);
				convertView.setTag(batchHolder);
			}
			productPrice = this.ProductPriceList.get(position);
			// Shows the getPrincer() value and the place, joined by a space.
			batchHolder.tv_city.setText(new StringBuilder().append(productPrice.getPrincer()).append(" ").append(productPrice.getPlace()).toString());
			batchHolder.tv_price.setText("当前价格:"+ productPrice.getPrice() +"元/"+ baseSharefere.getUnit());
			// The background image reflects the item's checked flag, so redraws follow selection
			// changes.
			if(productPrice.isChecked()){
				batchHolder.cb_batch_checked.setBackgroundResource(R.drawable.batch_checked);
			} else {
				batchHolder.cb_batch_checked.setBackgroundResource(R.drawable.batch_add);
			}
			// Every row is forced to full width and 35dp high, converted to pixels for this
			// device.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, DensityUtil.dip2px(
							BatchMofidyActivity.this, 35));
			convertView.setLayoutParams(lp);
			return convertView;
		}

		class BatchHolder {
			public TextView tv_city;
			public TextView tv_price;
			public ImageView cb_batch_checked;

		}

	}

	/**
	 * Only items already loaded are checked. getData and viewFillData create the adapter in the
	 * same callback that fills the list, so a non-null list has an adapter to notify.
	 */
	public void checkAll() {
		if (ProductPriceList == null) {
			return;
		}
		for (int i = 0; i < ProductPriceList.size(); i++) {
			ProductPriceList.get(i).setChecked(true);
		}
		adapter.notifyDataSetChanged();
	}

	public void unselectAll() {
		if (ProductPriceList == null) {
			return;
		}
		for (int i = 0; i < ProductPriceList.size(); i++) {
			ProductPriceList.get(i).setChecked(false);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds one PriceBean, holding its price id and the new price, for each checked item and
	 * posts them with the product id. The cooperative flag is sent as 0 when true and 1 when
	 * false, and the user id only when it is positive.
	 */
	public void selectModifyPrice() {
		final StoreInfo batchPrices = new StoreInfo();
		if (MyApplication.getInstance().getUser_2().userID > 0) {
			batchPrices.setUserID(MyApplication.getInstance().getUser_2().userID);
		}

		if (MyApplication.getInstance().getUser_2().cooperative) {
			batchPrices.setIsCooperative(0);
		} else {
			batchPrices.setIsCooperative(1);
		}
		batchPrices.list = new ArrayList<StoreInfo.PriceBean>();
		int productId = baseSharefere.getProductId();
		batchPrices.setProductID(productId);
		for (int i = 0; i < ProductPriceList.size(); i++) {
			if (ProductPriceList.get(i).isChecked()) {
				// PriceBean is an inner class, so it needs an enclosing StoreInfo instance to be
				// created.
				StoreInfo.PriceBean priceBean = new StoreInfo().new PriceBean();
				int priceId = ProductPriceList.get(i).getPriceID();
				priceBean.setPriceID(priceId);
				priceBean.setPrice(price);
				batchPrices.list.add(priceBean);
			}
		}
		batchPrices.list = batchPrices.list;
		System.out.println(batchPrices.list.size());
		new AsyncTask<Void, Void, Void>() {
			private JasonResult modifPriceResult;

			@Override
			protected Void doInBackground(Void... params) {
				modifPriceResult = new DataUtil().postJasonResult(UriUtil.getUriBase(),
						BaseParams.getInstance().getBaseParams(UriUtil.storeModifyPriceAction,
								BatchMofidyActivity.this),batchPrices);
				return null;
			}

			protected void onPostExecute(Void result) {
				// A null result and every non-zero code show the same failure message.
				if (modifPriceResult != null && modifPriceResult.code== 0 ) {
					Toast.makeText(BatchMofidyActivity.this, "修改成功！",
							Toast.LENGTH_SHORT).show();
	                goToOther(StoreActivity.class);
	                baseSharefere.setShowList(true);
					finish();
				} else {
					Toast.makeText(BatchMofidyActivity.this, "修改失败！",
							Toast.LENGTH_SHORT).show();
				
				}
			};
		}.execute();
	}

	// Result depends only on the last checked item: false when its price equals the new price.
	public boolean isRepeateComment() {
		boolean flag = true;
		// For example, with checked prices 10.0 then 12.0 and a new price of 10.0, the first sets
		// false, the second sets true, and true is returned. With nothing checked the result is
		// true.
		for (int i = 0; i < ProductPriceList.size(); i++) {
			if (ProductPriceList.get(i).isChecked()) {
				if (ProductPriceList.get(i).getPrice() != price) {
					flag = true;
				} else {
					flag = false;
				}
			}
		}
		return flag;
	}

	/**
	 * Checked places not yet in the text are added to the front, and unchecked places are removed.
	 * Checking "A" and then "B" gives "BA". Matching works on substrings of the joined text.
	 */
	public String getSelectCitys() {
		for (int i = 0; i < ProductPriceList.size(); i++) {
			if (ProductPriceList.get(i).isChecked()) {
				if (!citys.contains(ProductPriceList.get(i).getPlace())) {
					citys = ProductPriceList.get(i).getPlace() + citys;
				}
			} else {
				if (citys.contains(ProductPriceList.get(i).getPlace())) {
					citys = citys.replace(ProductPriceList.get(i).getPlace(),
							"");
				}
			}
		}
		return citys;
	}

	/**
	 * Stops at the first checked item; false for an empty list.
	 */
	public boolean isSomeCityChecked() {
		boolean flag = false;
		for (int i = 0; i < ProductPriceList.size(); i++) {
			if (ProductPriceList.get(i).isChecked()) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Posts the product id to the attributes action. On code 0 the returned data text fills the
	 * panel, and other codes leave its text unchanged.
	 */
	protected void getMoreProductAttribut() {
		StoreInfo productAttr = new StoreInfo();
		int productId = baseSharefere.getProductId();
		productAttr.setProductID(productId);
		new AsyncTask<Void, Void, Void>() {
			private JasonResult productAttrResult;
			private String attr;

			@Override
			protected Void doInBackground(Void... params) {
				productAttrResult = new DataUtil().postJasonResult(UriUtil
						.getUriBase(), BaseParams.getInstance().getBaseParams(
						UriUtil.productAttrs,BatchMofidyActivity.this), productAttr);
				return null;
			}

			protected void onPostExecute(Void result) {
				if (productAttrResult!=null) {
					if(productAttrResult.code == 0){
                      String  attrs =productAttrResult.data;
					 other.setText(attrs);
					} else {
						int code = productAttrResult.code;
					}
				}
			};
		}.execute();
	}

	/**
	 * US symbols make the output use '.', which Double.parseDouble needs, whatever the device
	 * locale is.
	 */
	private double formatNumber(double avgPrice) {
		NumberFormat nf = new DecimalFormat("0.0 ",
				DecimalFormatSymbols.getInstance(Locale.US));
		return Double.parseDouble(nf.format(avgPrice));
	}
}
