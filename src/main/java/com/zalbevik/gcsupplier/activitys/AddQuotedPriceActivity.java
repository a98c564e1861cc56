/*
 * A screen for adding a price quote for the product stored in BaseShareference, showing its name,
 * brand, specification, average price and unit. The region chosen in LocationSelectActivity is
 * read back on resume from the stored quoted city and city id. Confirming checks that a city is
 * chosen and a price is entered, then fillData builds a StoreInfo with one PriceBean, the user id
 * and a cooperative flag, and posts it on a background AsyncTask. The drag icon or the product row
 * toggles an attribute panel, and each time it opens the product attributes are fetched from the
 * server.
 */
package com.zalbevik.gcsupplier.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.AddQuotedPriceBean;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.StoreInfo;
import com.zalbevik.gcsupplier.net.BaseParams;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

//添加报价页面
public class AddQuotedPriceActivity extends BaseActivity {
	private FrameLayout addQuotedPrice_back;
	private TextView addQuotedPrice_ok;
	private EditText addPrice;
	private AddQuotedPriceBean addQuotedPrice;
	private TextView quotedPriceRegion;
	private BaseShareference baseSharefere;
	/**
	 * Holds the entered price after rounding to one decimal place in fillData.
	 */
	private double price;
	private FrameLayout fl_ok;
	// 商品详细信息
	private TextView productName, bandName, productModel, selectRegion,
			averagePrice,unit,other;
	private RelativeLayout rl_product_attribute,product_inf;
	private ImageView iv_drag;
	/**
	 * True while the attribute panel is expanded; only getmoreaddInfo changes it.
	 */
	private boolean flag = false;

	@Override
	public void init() {
		// The preferences helper is created first, because initData reads every displayed value
		// from it after initView has found the views.
		baseSharefere = new BaseShareference(this);
		setContentView(R.layout.add_quoted_price_activity);
		addQuotedPrice = new AddQuotedPriceBean();
		initView();
		initData();
	}

	private void initView() {
		addQuotedPrice_back = (FrameLayout) findViewById(R.id.iv_addQuotedPrice_back);
		addQuotedPrice_ok = (TextView) findViewById(R.id.tv_addQuotedPrice_ok);
		fl_ok = (FrameLayout) findViewById(R.id.fl_addQuotedPrice_ok);
		productName = (TextView) findViewById(R.id.tv_product_name);
		bandName = (TextView) findViewById(R.id.tv_band_name);
		productModel = (TextView) findViewById(R.id.tv_model_name);
		quotedPriceRegion = (TextView) findViewById(R.id.tv_quotedPrice_region);
		selectRegion = (TextView) findViewById(R.id.tv_select_region);
		addPrice = (EditText) findViewById(R.id.et_add_price);
		averagePrice = (TextView) findViewById(R.id.tv_add_average_price);
		unit = (TextView) findViewById(R.id.tv_add_unit);
		product_inf = (RelativeLayout) findViewById(R.id.rl_product_inf);
		iv_drag = (ImageView) findViewById(R.id.iv_drag);
		rl_product_attribute = (RelativeLayout) findViewById(R.id.rl_product_attribute);
		other = (TextView) findViewById(R.id.other);
	}

	private void initData() {
		productName.setText(baseSharefere.getCompanyName());
		bandName.setText(baseSharefere.getBrand());
		productModel.setText(baseSharefere.getSepecification());
		String averPrice = baseSharefere.getAveragePrice();
		if (averPrice != null) {
			double avePrice;
			// The stored string is parsed and rounded to one decimal, so "12.34" shows as 12.3; a
			// non-numeric string would throw NumberFormatException here.
			avePrice = formatNumber(Double.parseDouble(averPrice));
			averagePrice.setText(String.valueOf(String.valueOf(avePrice)) + "元/"+baseSharefere.getUnit());
		}
		// The unit suffix is set whether or not an average price was stored.
		unit.setText("元/" + baseSharefere.getUnit());
	}

	@Override
	public void setListener() {
		selectRegion.setOnClickListener(this);
		addQuotedPrice_back.setOnClickListener(this);
		addQuotedPrice_ok.setOnClickListener(this);
		fl_ok.setOnClickListener(this);
		product_inf.setOnClickListener(this);
		// The drag icon has its own listener, while the product row goes through onClick; both
		// reach getmoreaddInfo.
		iv_drag.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//点击图标展开或收起面板
				getmoreaddInfo();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 添加报价页面的返回事件
		case R.id.iv_addQuotedPrice_back:
			// Clears the show-dialog flag in preferences before closing.
			baseSharefere.setShowDialog(false);
			finish();
			break;
		// 添加报价页面的确定事件
		case R.id.fl_addQuotedPrice_ok:
			// The show-list flag is set before validation, so it stays set even when the save is
			// rejected.
			baseSharefere.setShowList(true);
			saveAddQuotedPrice();
			break;
			// 添加报价页面的确定事件
		case R.id.tv_addQuotedPrice_ok:
			baseSharefere.setShowList(true);
			saveAddQuotedPrice();
			break;
		// 添加商品更多信息的事件
		case R.id.rl_product_inf:
			getmoreaddInfo();
			break;
		// 添加报价页面，选择地区的跳转页面
		case R.id.tv_select_region:
			Intent selectRegionIntent = new Intent(this,
					LocationSelectActivity.class);
			startActivity(selectRegionIntent);
			break;
		}
		// super.onClick runs for every click after the switch, whichever branch was taken.
		super.onClick(v);
	}

	// 保存报价
	private void saveAddQuotedPrice() {
		String cityId = baseSharefere.getDefultCityID();
		String addQuotedPrice = addPrice.getText().toString();
		// A city id of "0" means no city is selected; a successful save resets it to "0".
		if ("0".equals(cityId)) {
			Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(addQuotedPrice)) {
			Toast.makeText(this, "请填写价格", Toast.LENGTH_SHORT).show();
		} else {
			fillData();
		}
	}

	@Override
	protected void onResume() {
		String city = baseSharefere.getQuotedCity();
        // A stored city other than null or " " is shown once and then reset to " ", so a later
        // resume shows only the bare label.
        if(city != null&&!city.equals(" "))
        {
        	quotedPriceRegion.setText("报价地区:"+city);
        	baseSharefere.setQuotedCity(" ");
        }
        else
        {
			quotedPriceRegion.setText("报价地区");
        }
		super.onResume();
	}
	
	private void fillData() {
		StoreInfo addQuotedStore = new StoreInfo();
		StoreInfo.PriceBean addPriceBean;
		int productId;
		String cityId = baseSharefere.getDefultCityID();
		int p_d = Integer.parseInt(cityId);
		// Integer division drops the last four digits to form the province code; for example,
		// 110105 becomes 110000. A non-numeric city id throws NumberFormatException in parseInt.
		int pro_d = p_d / 10000 * 10000;
		String provinceCode = Integer.toString(pro_d);
		String addQuotedPrice = addPrice.getText().toString();
		if (!TextUtils.isEmpty(addQuotedPrice)) {
			try {
				price = Double.parseDouble(addQuotedPrice);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请填写正确的价格", Toast.LENGTH_SHORT).show();
				return;
			}
			// US symbols keep '.' as the decimal separator, and parseDouble ignores the trailing
			// space the pattern adds; for example, 12.34 formats as "12.3 " and parses back to
			// 12.3.
			NumberFormat nf = new DecimalFormat("0.0 ", new DecimalFormatSymbols(Locale.US));
			price = Double.parseDouble(nf.format(price));
			productId = baseSharefere.getProductId();
			// A negative product id, like a negative user id below, makes the method return with
			// no message shown.
			if (productId >= 0) {
				addQuotedStore.setProductID(productId);
				addQuotedStore.list = new ArrayList<StoreInfo.PriceBean>();
				// The loop body runs exactly once, so the request always carries a single
				// PriceBean.
				for (int i = 0; i < 1; i++) {
					// PriceBean is an inner class, so a new StoreInfo serves as its enclosing
					// instance.
					addPriceBean = new StoreInfo().new PriceBean();
					if (productId >= 0 && cityId != null) {
						addPriceBean.setCityCode(cityId);
						addPriceBean.setPrice(price);
						addPriceBean.setLocationAreaCode(provinceCode);
						addQuotedStore.list.add(addPriceBean);
					}
				}
			} else {
				return;
			}
			int userId = MyApplication.getInstance().getUser_2().userID;
			if (userId >= 0) {
				addQuotedStore.setUserID(userId);
				// A cooperative user is sent as 0 and a non-cooperative user as 1.
				if (MyApplication.getInstance().getUser_2().cooperative == true) {
					addQuotedStore.setIsCooperative(0);
				} else {
					addQuotedStore.setIsCooperative(1);
				}
				;
			} else {
				return;
			}
			// The post runs in doInBackground and the result is handled in onPostExecute on the UI
			// thread. Code 1 shows the server message; code 0 confirms, resets the city id to "0"
			// and closes; any other code does nothing.
			new AsyncTask<Object, Void, Void>() {
				private JasonResult addQuotedPriceResult;
				private String msgResult;
				@Override
				protected Void doInBackground(Object... params) {
					addQuotedPriceResult = (new DataUtil()).postJasonResult(
							UriUtil.getUriBase(), BaseParams.getInstance()
									.getBaseParams(
											UriUtil.storeAddQuotedPriceAction,
											AddQuotedPriceActivity.this),
							addQuotedStore);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// 收到服务器反馈信息，判断成功与否
					if (addQuotedPriceResult.code == 1) {
						//数据异常
						msgResult = addQuotedPriceResult.message;
						Toast.makeText(AddQuotedPriceActivity.this,msgResult, Toast.LENGTH_SHORT).show();
					} else if (addQuotedPriceResult.code == 0) {
						Toast.makeText(AddQuotedPriceActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
						baseSharefere.setDefultCityID("0");
						finish();
					}
				}
			}.execute();
		}
	}
	
	private double formatNumber(double avgPrice){
		// Rounds to one decimal with US symbols so the formatted string parses back with
		// parseDouble.
		NumberFormat nf = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		return Double.parseDouble(nf.format(avgPrice));
	}
	// 点击上拉才去查询更多商品属性
		protected void getMoreProductAttribut() {
			StoreInfo productAttr = new StoreInfo();
			int productId = baseSharefere.getProductId();
			productAttr.setProductID(productId);
			new AsyncTask<Void, Void, Void>() {
				private JasonResult productAttrResult;
				private String attr;

				@Override
				protected Void doInBackground(Void... params) {

					productAttrResult = (new DataUtil()).postJasonResult(
							UriUtil.getUriBase(), BaseParams.getInstance()
									.getBaseParams(UriUtil.productAttrs,
											AddQuotedPriceActivity.this),productAttr);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (productAttrResult != null) {
						if (productAttrResult.code == 0) {
							String attrs = productAttrResult.data;
							// 解析商品其他属性
							if (attrs != null) {
								attr = attrs.replaceAll("/n", "\n");
							}
							other.setText(attr);
						} else {
							int code = productAttrResult.code;
						}
					}
				}
			}.execute();
		}
		private void getmoreaddInfo(){
			// Expanding shows the panel, swaps the icon and fetches the attributes again on every
			// open; collapsing only hides the panel and swaps the icon.
			if (!flag) {
				rl_product_attribute.setVisibility(View.VISIBLE);
				flag = true;
				// 解析其他商品属性
				getMoreProductAttribut();
				iv_drag.setBackgroundResource(R.drawable.batch_up);
			} else {
				rl_product_attribute.setVisibility(View.GONE);
				flag = false;
				iv_drag.setBackgroundResource(R.drawable.batch_down);
			}

		}
}
