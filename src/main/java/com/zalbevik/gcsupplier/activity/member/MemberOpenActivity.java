/*
 * Lets a user build a membership order by choosing a package, a number of years, the regions it
 * covers and a count of sub-accounts, then shows a live price and hands the order to the payment
 * screen. initData loads provinces from an XML resource and starts a GET to api/products. The
 * reply goes through mHandler to handleData, which fills the package and year lists and takes its
 * defaults from the first package. Clicks and text edits update shared fields (packagePrice,
 * yearNumber, discount, areaNumber, accountNumber, provinceArray), and each change ends in
 * calculatePrice. Region and year choices are made in a popup that edits a copy of the list and
 * commits it only on confirm; balance checks the choices and forwards them in a Bundle.
 */
package com.zalbevik.gcsupplier.activity.member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.BuyConditionListAdapter;
import com.zalbevik.gcsupplier.base.BaseRequest;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.beans.member.BuyConditionInfo;
import com.zalbevik.gcsupplier.beans.member.PackageInfo;
import com.zalbevik.gcsupplier.bean.response.JsonResult;
import com.zalbevik.gcsupplier.callback.HttpCallBack;
import com.zalbevik.gcsupplier.component.NavigationActivity;
import com.zalbevik.gcsupplier.component.SelectPopupWindow;
import com.zalbevik.gcsupplier.utils.AsynHttp;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.DensityUtil;
import com.zalbevik.gcsupplier.utils.StrUtil;
import com.zalbevik.gcsupplier.util.XmlUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MemberOpenActivity extends NavigationActivity {
	@BindView(R.id.buy_duration_text)		TextView buy_duration_text;
	@BindView(R.id.buy_duration_image)		ImageView buy_duration_image;
	@BindView(R.id.package_area_text)		TextView package_area_text;
	@BindView(R.id.package_area_image)		ImageView package_area_image;
	@BindView(R.id.package_select_listView)		ListView package_select_listView;
	@BindView(R.id.account_number_field)		EditText account_number_field;
	@BindView(R.id.account_number_describe)		TextView account_number_describe;
	@BindView(R.id.add_button)		ImageView add_button;
	@BindView(R.id.subtraction_button)		ImageView subtraction_button;
	@BindView(R.id.balance_button)		Button balance_button;
	@BindView(R.id.buy_duration_describe)		TextView buy_duration_describe;
	@BindView(R.id.total_price)		TextView total_price;
	@BindView(R.id.discount_price)		TextView discount_price;
	/**
	 * Filled by handleData from the products reply; index 0 supplies the default package, and the
	 * adapter shows this same list.
	 */
	List<PackageInfo> packageList;
	/**
	 * Year options from yearDiscount; replaced by the popup's edited copy when a year is
	 * confirmed, so the chosen item is still ticked the next time the popup opens.
	 */
	List<BuyConditionInfo> yearList;
	/**
	 * Sub-accounts ordered; 5 are included, and the price only charges for those above 5. The text
	 * watcher keeps it at 5 or more.
	 */
	private int accountNumber = 5;
	/**
	 * Starts at 0, so the package part of the price stays 0 until a year is confirmed.
	 */
	private int yearNumber = 0;
	/**
	 * Regions the selected package needs; the province popup accepts exactly this many and no
	 * other count.
	 */
	private int areaNumber = 1;
	private double packagePrice = 0;
	/**
	 * Codes of the confirmed provinces, joined with commas for the payment screen; emptied
	 * whenever the package changes.
	 */
	private List<String> provinceArray = new ArrayList<String>();
	/**
	 * Multiplier on the package cost, e.g. 0.85 from a year discount of 8.5; 1 means no discount.
	 */
	private double discount = 1; //默认折扣
	/**
	 * Which list the popup shows: 0 for provinces, 1 for years. It is set before the popup opens
	 * and read again by the popup's listeners at click time.
	 */
	private int type=0;
	/**
	 * Set after a package change so the next province popup starts with nothing ticked; cleared
	 * when provinces are confirmed.
	 */
	private boolean isClearProvince = false;
	/**
	 * Price per sub-account above the included 5, taken from accountPrice in the reply.
	 */
	private int accountPrice = 0;
	/**
	 * Last result of calculatePrice, rounded to two decimals; sent unchanged to the payment
	 * screen.
	 */
	private double totalPrice;
	private String productId;
	private String packageName;
	/**
	 * Provinces sorted by CityComparator; replaced by the edited copy when provinces are
	 * confirmed.
	 */
	List<BuyConditionInfo> provinceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the base class's
		// onCreate runs.
		setContentView(R.layout.member_open);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initData() {
		super.initData();
		packageList = new ArrayList<PackageInfo>();
		yearList = new ArrayList<BuyConditionInfo>();
		// Asynchronous: the package and year lists stay empty until handleData runs.
		getPackageList();
		setTitle("跑项目会员开通");
		List<CityInfoProvince> provinces = XmlUtil.parsorCityProvinceXml(this, R.xml.cityprovince);
		// Only the first 31 parsed entries are kept, and only those are sorted.
		provinces = provinces.subList(0,31);
		
		provinceList = new ArrayList<BuyConditionInfo>();
		Collections.sort(provinces, new CityComparator());
		for(CityInfoProvince city :provinces){
			// Provinces carry no discount, so the discount slot is empty and the code is the city
			// ID.
			provinceList.add(new BuyConditionInfo(city.cityName, "", city.cityID));
		}
		getUserInfo();
		// Runs with the defaults (year 0, prices 0), so the first total shown is 0.
		calculatePrice();
	}
	/**
	 * 城市排序
	 */
	private class CityComparator implements Comparator<CityInfoProvince> {
		@Override
		public int compare(CityInfoProvince lhs, CityInfoProvince rhs) {
			// A left ID of 111111 always sorts first, and 440000 on either side is compared as if
			// it were 131111. Every other pair compares as strings. E.g. 440000 against 120000
			// compares 131111 with 120000, which is positive, so 440000 goes after it.
			return (lhs.cityID.equals("111111") ? -1 : (lhs.cityID.equals("440000") ? "131111".compareTo(rhs.cityID) :  (rhs.cityID.equals("440000") ?lhs.cityID.compareTo("131111"):lhs.cityID.compareTo(rhs.cityID)) ));
		}
		
	}
	public void getPackageList() {
		Type objectType = new TypeToken<JsonResult<HashMap<String, Object>>>() {
		}.getType();
		// On success the result map goes to mHandler as message 100; otherwise the server message
		// goes as message 200. failure is empty, so a network error leaves the lists empty and
		// shows no message.
		AsynHttp.executeNetworkRequest("api/products",
				new BaseRequest(), objectType, MemberOpenActivity.this,
				new HttpCallBack<JsonResult<HashMap<String, Object>>>() {

					@Override
					public void success(
							JsonResult<HashMap<String, Object>> result) {
						if (result.success) {
							Map<String, Object> resultList = result.getResult();

							// Routed through mHandler so handleData and its view updates run on
							// the thread that created the activity.
							mHandler.obtainMessage(100, resultList)
									.sendToTarget();
						} else {
							mHandler.obtainMessage(200,
									result.getMsg()).sendToTarget();
						}

					}

					@Override
					public void failure() {
					}
				}, "GET");
	}
	@SuppressWarnings("unchecked")
	public void handleData(Map<String,Object> resultList){
		// Gson reads JSON numbers inside Map<String,Object> as Double, so counts and IDs print
		// like 3.0. replace strips the .0 before parsing, e.g. an areaNum of 3.0 becomes 3.
		List<Map<String,Object>> package_list = (List<Map<String, Object>>) resultList.get("product");
		for(Map<String,Object> item:package_list){
			packageList.add(new PackageInfo(item.get("name").toString(), Double.parseDouble(item.get("price").toString()), StrUtil.toValueOf(item.get("presentationName")), item.get("unit").toString(),item.get("areaNum").toString().replace(".0",""),item.get("productId").toString().replace(".0","")));
		}
		List<Map<String,Object>> year_list = (List<Map<String, Object>>) resultList.get("yearDiscount");
		for(Map<String,Object> item:year_list){
			// Each year becomes a name of N年 and a code of N. A discount of exactly "10" is stored
			// as empty, and the confirm handler treats an empty discount as a factor of 1.
			yearList.add(new BuyConditionInfo(item.get("year").toString().replace(".0","")+"年", item.get("discount").toString().equals("10")?"":item.get("discount").toString(), item.get("year").toString().replace(".0","")));
		}
		packageListAdapter = new PackageListAdapter(this, packageList);
		package_select_listView.setAdapter(packageListAdapter);
		// Height is fixed at 85dp per package so every row shows, e.g. 3 packages give 255dp.
		package_select_listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, packageList.size() * DensityUtil.dip2px(this, 85)));
		// Defaults come from the first package, matching the adapter's initial selectedIndex of 0.
		packagePrice = packageList.get(0).getPrice();
		this.packageName = packageList.get(0).getName();
		productId = packageList.get(0).getProductId();
		this.areaNumber = Integer.parseInt(packageList.get(0).getAreaCount().toString().replace(".0",""));
		accountPrice = Integer.parseInt(resultList.get("accountPrice").toString().replace(".0", ""));
		// 5 sub-accounts are included; the text shows the price for each extra one.
		account_number_describe.setText("赠送5个子账号,如额外增加,"+accountPrice+"元/个");
		buy_duration_describe.setText(resultList.get("mobileSlogan").toString());
		calculatePrice();

	}

	@Override
	public void initEvent() {
		super.initEvent();
		buy_duration_text.setOnClickListener(this);
		buy_duration_image.setOnClickListener(this);
		package_area_text.setOnClickListener(this);
		package_area_image.setOnClickListener(this);
		add_button.setOnClickListener(this);
		subtraction_button.setOnClickListener(this);
		balance_button.setOnClickListener(this);
		// Drops any edit that would leave the field outside 0..5000. Values from 0 to 4 still pass
		// the filter and are handled by the watcher below.
		account_number_field.setFilters(new InputFilter[]{new InputFilterMinMax(0,5000)});
		//计算子账号价格
		account_number_field.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty field or a value under 5 counts as 5, so the price never charges for
				// fewer than the included accounts.
				if(!TextUtils.isEmpty(s)&&Integer.parseInt(s.toString())>=5){
					accountNumber = Integer.parseInt(s.toString());
				}else{
					accountNumber = 5;
				}
				// The selected state marks a limit: onClick ignores the minus button at 5 or below
				// and the plus button at 5000 or above.
				if(accountNumber<=5){
					subtraction_button.setSelected(true);
				}else{
					subtraction_button.setSelected(false);
				}
				if(accountNumber>=5000){
					add_button.setSelected(true);
				}else{
					add_button.setSelected(false);
				}
				
				// Also runs when the plus and minus buttons call setText, so those paths need no
				// separate recalculation.
				calculatePrice();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
		package_select_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(packageList.size()>position){
					packageListAdapter.setSelectedIndex(position);
					packagePrice = packageList.get(position).getPrice();
					packageListAdapter.notifyDataSetChanged();
					// A package whose name contains 全国 fills the area text with 全国, which makes
					// areaSelect skip the province popup. Any other package clears the text, so
					// balance asks for a region.
					if(packageList.get(position).getName().indexOf("全国")>-1){
						package_area_text.setText("全国");
						provinceArray = new ArrayList<String>();
					}else{
						package_area_text.setText("");
						provinceArray = new ArrayList<String>();
					}
					packageName = packageList.get(position).getName();
					areaNumber = Integer.parseInt(packageList.get(position).getAreaCount());
					productId = packageList.get(position).getProductId();
					calculatePrice();
					// Ticks made for the previous package no longer fit the new area count, so the
					// next province popup starts empty.
					isClearProvince = true;
				}
			}
		});
	}
	public void areaSelect(){
		// Packages covering 全国 need no province choice.
		if(!package_area_text.getText().toString().equals("全国")){
			type = 0;
			popCoditionSelectWindow(provinceList);
		}
	}
	public void areaYear(){
		type=1;
		popCoditionSelectWindow(yearList);
	}
	@SuppressLint("InflateParams")
	public void popCoditionSelectWindow(List<BuyConditionInfo> _buyConditionList){
		// The popup edits copies, so closing without confirming leaves the stored lists unchanged;
		// only the confirm button swaps a copy in.
		final List<BuyConditionInfo> buyConditionListCopy = new ArrayList<BuyConditionInfo>();
		for(BuyConditionInfo item:_buyConditionList){
			BuyConditionInfo info = new BuyConditionInfo(item.getName(),item.getDiscount(),item.getCode());
			// After a package change provinces start unticked; otherwise the previous ticks carry
			// over.
			if(isClearProvince&&type==0){
				info.setSelected(false);
			}else{
				info.setSelected(item.isSelected());
			}
			buyConditionListCopy.add(info);
		}
		String windowTitle = type==0?"请选择"+areaNumber+"个地区":"请选择购买年限";
		View dialog_view = getLayoutInflater().inflate(R.layout.buy_codition_window, null);
		TextView window_title = (TextView) dialog_view.findViewById(R.id.window_title);
		ImageView window_close = (ImageView) dialog_view.findViewById(R.id.window_close);
		ListView condition_select_listView = (ListView) dialog_view.findViewById(R.id.condition_select_listView);
		Button sure_button = (Button) dialog_view.findViewById(R.id.sure_button);
		window_title.setText(windowTitle);
		final BuyConditionListAdapter adapter = new BuyConditionListAdapter(this, buyConditionListCopy);
		condition_select_listView.setAdapter(adapter);
		final SelectPopupWindow popWindow = new SelectPopupWindow(this, dialog_view);
		int maxHeight = DensityUtil.dip2px(this, 450);
		popWindow.setHeight(maxHeight);
		// Provinces get 450dp, years 350dp.
		if(type==1){
			popWindow.setHeight(DensityUtil.dip2px(this, 350));
		}
		popWindow.showAtLocation(balance_button, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Dims the activity while the popup is open; the close button, the dismiss listener and
		// confirm each reset it to 1.
		backgroundAlpha(this, 0.5f);
		window_close.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				backgroundAlpha(MemberOpenActivity.this, 1f);
			}
			
		});
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(MemberOpenActivity.this, 1f);
			}
		});
		sure_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(type==1){ //年限
					for(BuyConditionInfo item:buyConditionListCopy){
						if(item.isSelected()){
							// The item click handler enforces a single choice, so at most one year
							// is ticked; if none is, yearNumber and discount keep their old
							// values.
							yearNumber = Integer.parseInt(item.getCode());
							buy_duration_text.setText(item.getName());
							if(!TextUtils.isEmpty(item.getDiscount())){
								// The discount is given out of 10, e.g. 8.5 becomes a factor of
								// 0.85.
								discount = Double.parseDouble(item.getDiscount())/10;
							}else{
								discount = 1;
							}
						}
					}
					yearList = buyConditionListCopy;
				}else{
					List<String> provinceCodeList = new ArrayList<String>();
					List<String> provinceNameList = new ArrayList<String>();
					for(BuyConditionInfo item:buyConditionListCopy){
						if(item.isSelected()){
							provinceCodeList.add(item.getCode());
							provinceNameList.add(item.getName());
						}
					}
					// The count must match exactly, e.g. a package with areaNumber 3 rejects 2 or
					// 4 ticks, and the popup stays open.
					if(provinceCodeList.size()!=areaNumber){
						Toast.makeText(MemberOpenActivity.this, "请选择"+areaNumber+"个地区", 0).show();
						return;
					}
					provinceArray = provinceCodeList;
					package_area_text.setText(StringUtils.join(provinceNameList,","));
					provinceList = buyConditionListCopy;
					isClearProvince = false;
				}
				calculatePrice();
				popWindow.dismiss();
				backgroundAlpha(MemberOpenActivity.this, 1f);
			}
			
		});
		condition_select_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(buyConditionListCopy.size()>position){
					// Years are single-choice: clear every tick, then tick one. Provinces toggle,
					// so several can be ticked.
					if(type==1){//选择年限
						for(BuyConditionInfo item:buyConditionListCopy){
							item.setSelected(false);
						}
						buyConditionListCopy.get(position).setSelected(true);
					}else{
						buyConditionListCopy.get(position).setSelected(!buyConditionListCopy.get(position).isSelected());
					}
					adapter.setBuyConditionList(buyConditionListCopy);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.package_area_text:
			areaSelect();
			break;
		case R.id.package_area_image:
			areaSelect();
			break;
		case R.id.buy_duration_text:
			areaYear();
			break;
		case R.id.buy_duration_image:
			areaYear();
			break;
		case R.id.subtraction_button:
			// Decrements through setText, so the text watcher updates accountNumber and the price.
			if(!subtraction_button.isSelected()){
				accountNumber = Integer.parseInt(account_number_field.getText().toString());
				accountNumber --;
				account_number_field.setText(String.valueOf(accountNumber));
				if(accountNumber<=5){
					subtraction_button.setSelected(true);
				}			
			}
			break;
		case R.id.add_button:
			if(!add_button.isSelected()){
				// an empty field counts as the current account number
				if(!TextUtils.isEmpty(account_number_field.getText())){
					accountNumber = Integer.parseInt(account_number_field.getText().toString());
				}
				accountNumber ++;
				account_number_field.setText(String.valueOf(accountNumber));
				if(accountNumber>=5000){
					add_button.setSelected(true);
				}			
			}
			break;
		//结算
		case R.id.balance_button:
			balance();
			break;

		default:
			break;
		}
	}
	/** 结算**/
	public void balance(){
		// An empty area text means no region is chosen; for a 全国 package the text holds 全国 and
		// passes.
		if(TextUtils.isEmpty(package_area_text.getText())){
			Toast.makeText(this, "请选择地区", 0).show();
		}else if (TextUtils.isEmpty(buy_duration_text.getText())) {
			Toast.makeText(this, "请选择时长", 0).show();
		}else{			
			int accountNum;
			// An empty field counts as 5. An entered value under 5 is refused here, even though
			// the watcher already priced it as 5.
			if(TextUtils.isEmpty(account_number_field.getText())){
				accountNum = 5;
			}else{
				accountNum = Integer.parseInt(account_number_field.getText().toString());
			}
			if(accountNum<5){
				Toast.makeText(this, "子账号不能小于5", 0).show();
			}else{
				BuriedPointUtil.statisticUserBehavior(this, "4137", null, "开通服务", "去结算");	
				Bundle bundle = new Bundle();
				bundle.putString("packageName", packageName);
				bundle.putDouble("totalPrice", totalPrice);
				// Sends the watcher's accountNumber, which is at least 5, rather than accountNum.
				bundle.putInt("accountNumber", accountNumber);
				bundle.putInt("yearNumber", yearNumber);
				bundle.putInt("areaNumber", areaNumber);
				bundle.putInt("accountPrice", accountPrice);
				bundle.putString("productId", productId);
				bundle.putString("areaNames", package_area_text.getText().toString());
				// Empty for a 全国 package, because a package change resets provinceArray and no
				// provinces are confirmed for it.
				bundle.putString("areaCodes", StringUtils.join(provinceArray,","));
				BuriedPointUtil.statisticUserBehavior(this, "1146", null, "会员", "去结算");	
				// Opens MemberOrderPayActivity with the order details in the bundle.
				goToOther(bundle, MemberOrderPayActivity.class);
			}
		}
	}
	public void calculatePrice() {
		// Package cost × years × discount, plus the extra accounts. E.g. a price of 1000, 2 years,
		// a discount of 0.85 and 7 accounts at 100 each give 1700 + 200 = 1900.0.
		totalPrice = (packagePrice*yearNumber*discount) + ((accountNumber-5)*accountPrice);
		// Building the BigDecimal from String.valueOf keeps the short decimal form, so rounding to
		// 2 places removes float noise such as 300.00000000000006.
		totalPrice = new BigDecimal(String.valueOf(totalPrice)).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		total_price.setText(String.valueOf(totalPrice)+"元");
		// Shows the amount saved, e.g. 1000 × 2 × (1 − 0.85) gives 300.00.
		discount_price.setText("已优惠"+new BigDecimal(String.valueOf(packagePrice*yearNumber*(1-discount))).setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"元");
	}
	/**
	 * Created on the activity's thread, so messages from the request callback are handled there:
	 * 100 carries the result map and 200 the server's message.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				Toast.makeText(MemberOpenActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 100:
				handleData((Map<String,Object>)msg.obj);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Bounds can be given in either order; isInRange checks between the smaller and the larger.
	 */
	class InputFilterMinMax implements InputFilter {
		private int min;
		private int max;

		public InputFilterMinMax(int min, int max) {
			this.min = min;
			this.max = max;
		}

		public InputFilterMinMax(String min, String max) {
			this.min = Integer.parseInt(min);
			this.max = Integer.parseInt(max);
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			try {
				// This checks the old text with the edit applied at its position; an empty result
				// is allowed. Non-numeric input falls into the catch and is rejected.
				String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
				if (result.length() == 0)
					return null;
				int input = Integer.parseInt(result);
				if (isInRange(min, max, input))
					return null;
			} catch (NumberFormatException nfe) {
			}
			// Returning an empty string cancels the edit; returning null above keeps it as typed.
			return "";
		}

		private boolean isInRange(int a, int b, int c) {
			// E.g. (0, 5000, 6000) is false and (5000, 0, 10) is true.
			return b > a ? c >= a && c <= b : c >= b && c <= a;
		}
	}
	/**
	 * Lists packages with a radio mark on selectedIndex; the activity sets that index and calls
	 * notifyDataSetChanged on item clicks.
	 */
	class PackageListAdapter extends BaseAdapter {
		private Context mContext;
		List<PackageInfo> packageList;
		private int selectedIndex = 0;
		public PackageListAdapter(Context _context,List<PackageInfo> _packageList) {
			mContext = _context;
			packageList = _packageList;
		}
		@Override
		public int getCount() {
			return packageList.size();
		}
		@Override
		public Object getItem(int position) {
			return packageList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled, and the holder caches the child views so findViewById runs once
			// per row view.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.member_package_item, null);
				viewHolder = new ViewHolder();
				viewHolder.package_name = (TextView) convertView.findViewById(R.id.package_name);
				viewHolder.package_price = (TextView) convertView.findViewById(R.id.package_price);
				viewHolder.package_describe = (TextView) convertView.findViewById(R.id.package_describe);
				viewHolder.pop_list_radio = (ImageView) convertView.findViewById(R.id.pop_list_radio);
				viewHolder.line = convertView.findViewById(R.id.line);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			TextPaint tp = viewHolder.package_name.getPaint();  
			tp.setFakeBoldText(true); // 设置加粗  
			PackageInfo packageInfo = packageList.get(position);
			viewHolder.package_name.setText(packageInfo.getName());
			viewHolder.package_describe.setText(packageInfo.getContent());
			// Strips .0 from the price, e.g. 1200.0 shows as 1200元/ followed by the unit.
			viewHolder.package_price.setText(String.valueOf(packageInfo.getPrice()).replace(".0", "")+"元/"+packageInfo.getUnit());
			// Both states are set so a recycled row does not keep an old selection.
			if(selectedIndex == position){
				viewHolder.pop_list_radio.setSelected(true);
			}else{
				viewHolder.pop_list_radio.setSelected(false);
			}
			// Reset to visible first because a recycled row may have been the last one; only the
			// last row hides its divider.
			viewHolder.line.setVisibility(View.VISIBLE);
			if(position==packageList.size()-1){
				viewHolder.line.setVisibility(View.GONE);
			}
			return convertView;
		}
		public class ViewHolder{
			public TextView package_name;
			public TextView package_price;
			public TextView package_describe;
			public ImageView pop_list_radio;
			public View line;
		}
		public Context getmContext() {
			return mContext;
		}
		public void setmContext(Context mContext) {
			this.mContext = mContext;
		}
		public List<PackageInfo> getPackageList() {
			return packageList;
		}
		public void setPackageList(List<PackageInfo> packageList) {
			this.packageList = packageList;
		}
		public int getSelectedIndex() {
			return selectedIndex;
		}
		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}
		
	}
	/**
	 * Created in handleData, so it is null until the products reply arrives, which is also when
	 * the list first has rows to click.
	 */
	PackageListAdapter packageListAdapter;
}
