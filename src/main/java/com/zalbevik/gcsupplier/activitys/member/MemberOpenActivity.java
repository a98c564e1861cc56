/*
 * Runs the member-opening screen. The user picks a package, one or more regions, a number of years
 * and a sub-account count, and the screen shows a running price before passing the chosen order on
 * to MemberOrderPayActivity. Packages, year discounts and the per-account price come from server
 * request 432 through getPackageList and handleData. The province list is read from the
 * cityprovince XML resource. The selection is kept in fields (packagePrice, yearNumber, discount,
 * accountNumber, accountPrice, areaNumber, provinceArray) that every handler changes before it
 * calls calculatePrice to redraw the totals. onCreate must run bindView, bindData and bindEvent in
 * that order, because each step uses views or lists set up by the one before it.
 */
package com.zalbevik.gcsupplier.activitys.member;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.BuyConditionListAdapter;
import com.zalbevik.gcsupplier.base.TitleBarActivity;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.beans.CommonBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.member.BuyConditionInfo;
import com.zalbevik.gcsupplier.beans.member.PackageInfo;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.CommUtils;
import com.zalbevik.gcsupplier.util.DensityUtil;
import com.zalbevik.gcsupplier.util.XmlUtil;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 *会员开通页面
 *
 */
public class MemberOpenActivity extends TitleBarActivity {
	//默认子账号数量
	private int accountNumber = 5;
	//默认年限
	private int yearNumber = 0;
	//默认地区数量
	private int areaNumber = 1;
	//套餐单价
	private double packagePrice = 0;
	//可开通地区列表
	List<BuyConditionInfo> provinceList;
	//可开通年限列表
	List<BuyConditionInfo> yearList;
	//已选地区码列表
	private List<String> provinceArray = new ArrayList<String>();
	//套餐展示列表
	private ListView package_select_listView;
	//套餐列表
	private List<PackageInfo> packageList;
	//合计
	private TextView total_price;
	//已优惠
	private TextView discount_price;
	//去结算
	private Button balance_button;
	//地区
	private TextView package_area_text;
	//地区选择图片
	private ImageView package_area_image;
	//时长选择
	private TextView buy_duration_text;
	//时长选择图片
	private ImageView buy_duration_image;
	//子账号数量减
	private ImageView subtraction_button;
	//子账号数量加
	private ImageView add_button;
	//子账号数量展示
	private EditText account_number_field;
	//年限描述
	private TextView buy_duration_describe;
	//子账号描述
	private TextView account_number_describe;
	//合计金额
	private double totalPrice;
	//优惠率 默认为1 不优惠
	private double discount = 1;
	//选列表类型 0为省 1为年
	private int type = 0;
	//是否是其他套餐
	private boolean isClearProvince = false;
	//子账号单价
	private int accountPrice = 0;
	//套餐名称
	private String packageName;
	//套餐ID
	private String productId;
	
	/**
	 * 去结算
	 */
	public void balance(){
		//判断地区是否为空
		if(TextUtils.isEmpty(package_area_text.getText())){
			// The region check reads the label text, not provinceArray. A package whose name
			// contains 全国 sets the label to 全国, so that package passes this check with no region
			// codes chosen.
			Toast.makeText(this, "请选择地区", Toast.LENGTH_SHORT).show();
			//判断时常是否为空
		}else if(TextUtils.isEmpty(buy_duration_text.getText())){
			Toast.makeText(this, "请选择时长", Toast.LENGTH_SHORT).show();
		}else{
			//判断子账号数量是否小于最小数量
			int accountNum = 0;
			//判断子账号是否为空
			if(TextUtils.isEmpty(account_number_field.getText())){
				// An empty field counts as the minimum of five, the same rule the text watcher
				// uses.
				accountNum = 5;
			}else{
				// The input filter keeps the text a whole number from 0 to 5000, so parsing cannot
				// overflow here.
				accountNum = Integer.parseInt(account_number_field.getText().toString());
			}
			// The filter's lower bound is 0, so values 1 to 4 can be typed and are refused only at
			// this point.
			if(accountNum < 5){
				Toast.makeText(this, "子账号不能小于5", Toast.LENGTH_SHORT).show();
			}else{
				//统计用户行为
				BuriedPointUtil.statisticUserBehavior(this,
						"4137",null,"开通服务","去结算");
				// The bundle sends the accountNumber field, not the local accountNum. The text
				// watcher keeps the two equal for any value of five or more. areaCodes is
				// provinceArray joined with commas, which gives an empty string for a nationwide
				// package.
				Bundle bundle = new Bundle();
				bundle.putString("packageName", packageName);
				bundle.putDouble("totalPrice", totalPrice);
				bundle.putInt("accountNumber", accountNumber);
				bundle.putInt("yearNumber", yearNumber);
				bundle.putInt("areaNumber", areaNumber);
				bundle.putInt("accountPrice", accountPrice);
				bundle.putString("productId", productId);
				//真实地区名称
				bundle.putString("areaNames", package_area_text.getText().toString());
				//真实地区码
				bundle.putString("areaCodes", StringUtils.join(provinceArray,","));
				// goToOther comes from the base activity and opens the payment screen with this
				// bundle.
				goToOther(MemberOrderPayActivity.class,bundle);
			}
		}
	}
	
	/**
	 * 计算价格
	 */
	public void calculatePrice(){
		// The first five sub-accounts are free. For example, price 100, 2 years, discount 0.8, 7
		// accounts at 20 each gives 100*2*0.8 + 2*20 = 200. Before any data arrives every factor
		// is zero, so the total is 0.
		totalPrice = packagePrice * yearNumber * discount + (accountNumber - 5) * accountPrice;
		//价格精度
		totalPrice = new BigDecimal(String.valueOf(totalPrice)).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		// The total is rounded half up to two places through its String form, so
		// 0.30000000000000004 becomes 0.3. String.valueOf then drops trailing zeros and shows
		// "0.3元".
		total_price.setText(String.valueOf(totalPrice) + "元");
		// The saving is the undiscounted package cost times (1 - discount). Price 100, 2 years and
		// discount 0.8 gives 40.00; toString keeps both decimals here, unlike the total.
		discount_price.setText("已优惠" + new BigDecimal(String.valueOf(packagePrice * yearNumber * (1 - discount))).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + "元");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_open);
		
		// bindView must come first because bindData calls calculatePrice, which writes to
		// total_price and discount_price.
		bindView();
		bindData();
		bindEvent();
	}
		
	@Override
	public void bindView() {
		super.bindView();
		package_select_listView = (ListView) findViewById(R.id.package_select_listView);
		total_price = (TextView) findViewById(R.id.total_price);
		discount_price = (TextView) findViewById(R.id.discount_price);
		balance_button = (Button) findViewById(R.id.balance_button);
		package_area_text = (TextView) findViewById(R.id.package_area_text);
		package_area_image = (ImageView) findViewById(R.id.package_area_image);
		buy_duration_text = (TextView) findViewById(R.id.buy_duration_text);
		buy_duration_image = (ImageView) findViewById(R.id.buy_duration_image);
		buy_duration_describe = (TextView) findViewById(R.id.buy_duration_describe);
		account_number_describe = (TextView) findViewById(R.id.account_number_describe);
		// On the plus and minus buttons the selected state means disabled. Minus starts selected
		// because the count starts at the minimum of 5.
		subtraction_button = (ImageView) findViewById(R.id.subtraction_button);
		//减按钮点成灰色
		subtraction_button.setSelected(true);
		add_button = (ImageView) findViewById(R.id.add_button);
		account_number_field = (EditText) findViewById(R.id.account_number_field);
	}
	
	@Override
	public void bindData() {
		super.bindData();
		// Both lists are created before the request starts, and handleData appends into them when
		// the response arrives.
		packageList = new ArrayList<PackageInfo>();
		yearList = new ArrayList<BuyConditionInfo>();
		//套餐列表
		getPackageList();
		// getPackageList only starts the asynchronous request. Until handleData runs, the package
		// list is empty and the price shown is 0.
		tv_base_content.setText("跑项目会员开通");
		
		// Only the first 31 provinces from the XML are kept. subList throws if the resource holds
		// fewer, and sorting the subList view also reorders its backing list.
		List<CityInfoProvince> provinces = XmlUtil.parsorCityProvinceXml(this, R.xml.cityprovince).subList(0, 31);
		provinceList = new ArrayList<BuyConditionInfo>();
		//按code排序
		Collections.sort(provinces, new CityComparator());
		// Each province becomes a condition with an empty discount and its cityID as the code.
		// That code is what ends up in provinceArray and areaCodes.
		for (CityInfoProvince c : provinces) {
			provinceList.add(new BuyConditionInfo(c.cityName, "", c.cityID));		
		}
		calculatePrice();
	}
	
	/**
	 * Compares province codes as strings, with two special cases for the codes "111111" and
	 * "440000".
	 */
	private class CityComparator implements Comparator<CityInfoProvince> {  
	     
	    @Override  
	    public int compare(CityInfoProvince lhs, CityInfoProvince rhs) {  
	    	//全国置顶
	    	if (lhs.cityID.equals("111111")) {
				// When "111111" is the left argument it is always reported as smaller, so it is
				// sorted before the codes it is compared against this way.
				return -1;
			}
	    	//440000按131111参与排序
	    	if (lhs.cityID.equals("440000")) {
				// "440000" is ordered as though its code were "131111". Against "120000" it sorts
				// after, and against "140000" it sorts before.
				return "131111".compareTo(rhs.cityID);
			}else if (rhs.cityID.equals("440000")) {
				return lhs.cityID.compareTo("131111");
			}else {
				return lhs.cityID.compareTo(rhs.cityID);
			}
	    }  
	    
	}
	
	/**
	 * 取套餐列表
	 */
	public void getPackageList(){
		CommonBean commonBean = new CommonBean();
		// The request is signed with the access token of the application's current user and parsed
		// into a HashMap.
		commonBean.setAccessToken(MyApplication.getInstance().getUser_2().accessToken);
		//取套餐列表
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener(){

			@SuppressWarnings("unchecked")
			@Override
			public void onPostSuccess(int action,
					JsonResult result) {
				// Only a non-zero action with success "true" is handled. Any other response leaves
				// the lists empty and the prices at zero.
				if (action != 0) {
					if("true".equals(result.success)){
						Map<Object,Object> resultMap = (Map<Object, Object>) result.data;
						// appData is a list whose first element holds product, yearDiscount,
						// accountPrice and mobileSlogan.
						List<Map<String,Object>> resultList = (List<Map<String, Object>>) resultMap.get("appData");
						//处理数据 赋值于列表 
						handleData(resultList);
					}
				}
			}
			
		}, 432, HashMap.class,false).execute(commonBean);
	}

	/**
	 * 处理数据 赋值于列表 
	 * @param resultList
	 */
	@SuppressWarnings("unchecked")
	public void handleData(List<Map<String, Object>> resultList) {
		//套餐类型
		List<Map<String, Object>> package_list = (List<Map<String, Object>>) resultList.get(0).get("product");
		for(Map<String, Object> product : package_list){
			// Numeric fields can arrive as text like "3.0"; removing ".0" turns them into "3" so
			// they can be parsed as int later. presentationName goes through nullToEmpty, while
			// the other fields are read with toString directly.
			packageList.add(new PackageInfo(product.get("name").toString(),
					Double.parseDouble(product.get("price").toString()), CommUtils.nullToEmpty(product.get("presentationName")),
					product.get("unit").toString(), product.get("areaNum").toString().replace(".0", ""),product.get("productId").toString().replace(".0", "")));
		}
		//年限优惠列表
		List<Map<String, Object>> year_list = (List<Map<String, Object>>) resultList.get(0).get("yearDiscount");
		for(Map<String, Object> product : year_list){
			// Each year entry gets the name "2年", the code "2" and its discount text. A discount
			// of "10" is stored as empty, which the confirm handler turns into a rate of 1.
			yearList.add(new BuyConditionInfo(product.get("year").toString().replace(".0", "")+"年", 
					product.get("discount").toString().equals("10")?"":product.get("discount").toString(), product.get("year").toString().replace(".0","")));
		}
		//套餐名称填写 
		packageListAdapter = new PackageListAdapter(this, packageList);
		// The adapter is kept in a field because the item click listener set up in bindEvent uses
		// it. The ListView height is then fixed at 85dp per package (3 packages give 255dp in
		// pixels), so every row shows.
		package_select_listView.setAdapter(packageListAdapter);
		//设置listview宽高
		package_select_listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				packageList.size() * DensityUtil.dip2px(this, 85)));
		//设置套餐基本信息
		packagePrice =	packageList.get(0).getPrice();
		// The first package is the default selection, which matches the adapter's initial
		// selectedIndex of 0. get(0) requires at least one product.
		packageName = packageList.get(0).getName();
		productId = packageList.get(0).getProductId();
		areaNumber = Integer.parseInt(packageList.get(0).getAreaCount().toString().replace(".0", ""));
		// accountPrice is an int after ".0" is removed, so "20.0" becomes 20.
		accountPrice = Integer.parseInt(resultList.get(0).get("accountPrice").toString().replace(".0", ""));
		account_number_describe.setText("赠送5个子账号,如额外增加,"+accountPrice+"元/个");
		buy_duration_describe.setText(resultList.get(0).get("mobileSlogan").toString());
		// The total is recomputed with the real package price. yearNumber is still 0 until a
		// duration is picked, so only the extra accounts are counted.
		calculatePrice();
	}
	
	@Override
	public void bindEvent() {
		super.bindEvent();
		buy_duration_text.setOnClickListener(this);
		buy_duration_image.setOnClickListener(this);
		package_area_text.setOnClickListener(this);
		package_area_image.setOnClickListener(this);
		add_button.setOnClickListener(this);
		subtraction_button.setOnClickListener(this);
		balance_button.setOnClickListener(this);
		//账号最大数量为5000 最小为5
		account_number_field.setFilters(new InputFilter[]{new InputFilterMinMax(0, 5000)});
		// The watcher runs on every edit, including setText from the plus and minus buttons, so
		// the price and button states follow every change.
		account_number_field.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text or a value under 5 counts as 5, so extra accounts never go negative
				// in the price.
				if(!TextUtils.isEmpty(s) && Integer.parseInt(s.toString()) >= 5){
					accountNumber = Integer.parseInt(s.toString());	
				}else{
					accountNumber = 5;
				}
				//判断如果等<5 减箭头为深色
				if(accountNumber <= 5){
					// The minus button is disabled at 5 or below and the plus button at 5000 or
					// above.
					subtraction_button.setSelected(true);
				}else{
					subtraction_button.setSelected(false);
				}
				//判断如果>=5000 加箭头为深色
				if(accountNumber >= 5000){
					add_button.setSelected(true);
				}else{
					add_button.setSelected(false);
				}
				calculatePrice();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		package_select_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions outside packageList are ignored.
				if (packageList.size() > position) {
					packageListAdapter.setSelectedIndex(position);
					//设置单价
					packagePrice = packageList.get(position).getPrice();
					packageListAdapter.notifyDataSetChanged();
					//如果是全国套餐 地区显示为全国
					if (packageList.get(position).getName().indexOf("全国")>-1) {
						// A package whose name contains 全国 sets the label to 全国, which also stops
						// areaSelect from opening the picker. Other packages clear the label, so
						// regions must be picked again. Both branches empty provinceArray.
						package_area_text.setText("全国");
						//初始化省存储列表
						provinceArray = new ArrayList<String>();
					}else{
						package_area_text.setText("");
						//初始化省存储列表
						provinceArray = new ArrayList<String>();
					}
					//获取套餐名称
					packageName = packageList.get(position).getName();
					//获取地区可选数量
					areaNumber = Integer.parseInt(packageList.get(position).getAreaCount());
					//获取产品ID
					productId = packageList.get(position).getProductId();
					calculatePrice();
					// provinceList still holds the old selection flags, so this flag makes the
					// next region picker open with nothing selected.
					isClearProvince = true;
				}
			}
		});
	}
	
	/**
	 * 地区选择点击
	 */
	public void areaSelect(){
		// When the label reads 全国, no region picker is opened.
		if (!package_area_text.getText().toString().equals("全国")) {
			type = 0;
			popCoditionSelectWindow(provinceList);
		}
	}
	
	/**
	 * 年限选择
	 */
	public void areaYear(){
		// type is shared with the popup's listeners, which read it when clicked, so it must be set
		// before the popup opens.
		type = 1;
		//弹出年限选择框
		popCoditionSelectWindow(yearList);
	}
	
	/**
	 * 弹出地区/年限选择器
	 */
	public void popCoditionSelectWindow(List<BuyConditionInfo> buyConditionList){
		//选择地区列表渲染
		final List<BuyConditionInfo> buyConditionListCopy = new ArrayList<BuyConditionInfo>();
		// The popup works on copies. Closing without confirming leaves yearList and provinceList
		// unchanged, and only the confirm button swaps a copy in.
		for(final BuyConditionInfo buyCondition : buyConditionList){
			BuyConditionInfo info = new BuyConditionInfo(buyCondition.getName(),buyCondition.getDiscount(),buyCondition.getCode());
			//如果是其他套餐 并且是地区列表 清空选择
			if(isClearProvince && type == 0){
				// Selections are cleared only for the region list, and only after a package
				// change.
				info.setSelected(false);
			}else{
				info.setSelected(buyCondition.isSelected());
			}
			buyConditionListCopy.add(info);
		}
		String titleText = "请选择";
		//弹出窗口 
		if (type == 0) {
			// For example, an areaNumber of 3 gives the title 请选择3个地区.
			titleText +=areaNumber+"个地区";
		}else{
			titleText = "请选择购买年限";
		}
		View view = getLayoutInflater().inflate(R.layout.buy_codition_window, null); 
		TextView window_title = (TextView) view.findViewById(R.id.window_title);
		ImageView window_close = (ImageView) view.findViewById(R.id.window_close);
		ListView condition_select_listView = (ListView) view.findViewById(R.id.condition_select_listView);
		Button sure_button = (Button) view.findViewById(R.id.sure_button);
		window_title.setText(titleText);
		final BuyConditionListAdapter adapter = new BuyConditionListAdapter(this, buyConditionListCopy);
		condition_select_listView.setAdapter(adapter);
		final SelectPopupWindow popWindow = new SelectPopupWindow(this, view); 
		//地区和年限高度不一样 特殊处理
		int maxHeight =  DensityUtil.dip2px(this, 450);
		// Region popups are 450dp high and year popups 350dp.
		popWindow.setHeight(maxHeight);
		if (type == 1) {
			popWindow.setHeight(DensityUtil.dip2px(this, 350));
		}
		//显示从下弹出
        popWindow.showAtLocation(balance_button, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The activity window is dimmed to half alpha. Every way the popup closes restores it to
        // 1.0.
        backgroundAlpha(this,0.5f);
        //关闭弹窗
        window_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				backgroundAlpha(MemberOpenActivity.this,1.0f);
			}
		});
        //消失的时候关闭背景
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// This listener covers every dismissal, including ones that do not go through the
				// close or confirm button.
				backgroundAlpha(MemberOpenActivity.this,1.0f);
			}
		});
        //确定
        sure_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For years, the selected copy entry sets yearNumber, the label and discount.
				if (type == 1) {
					//年限选择
					for(BuyConditionInfo info : buyConditionListCopy){
						// Year clicks allow one selection at a time. If nothing is selected,
						// yearNumber, the label and discount keep their earlier values.
						if (info.isSelected()) {
							yearNumber = Integer.parseInt(info.getCode());
							buy_duration_text.setText(info.getName());
							
							// An empty discount resets the rate to 1. For example, "8"
							// becomes 0.8.
							if(!TextUtils.isEmpty(info.getDiscount())){
								discount = Double.parseDouble(info.getDiscount()) / 10;
							}else{
								discount = 1;
							}
						}
					}
					// Keeping the copy makes the next year popup open with this choice marked.
					yearList = buyConditionListCopy;
				}else{
					//地区选择
					//初始化省存储列表
					List<String> provinceCodeList = new ArrayList<String>();
					List<String> provinceNameList = new ArrayList<String>();
					//获取当前选中的地区列表
					for(BuyConditionInfo info : buyConditionListCopy){
						if (info.isSelected()) {
							provinceCodeList.add(info.getCode());
							provinceNameList.add(info.getName());
						}
					}
					//如果选择不等于当前地区限制数量 保留之前的provinceArray
					if (provinceCodeList.size() != areaNumber) {
						// The count must match areaNumber exactly. With areaNumber 3 and two
						// regions chosen, the toast shows, the popup stays open and no state
						// changes.
						Toast.makeText(MemberOpenActivity.this, "请选择" + areaNumber + "个地区", Toast.LENGTH_SHORT).show();
						return;
					}
					// The confirmed codes replace provinceArray and the joined names become the
					// label.
					provinceArray = provinceCodeList;
					//赋值地区
					package_area_text.setText(StringUtils.join(provinceNameList,","));
					//赋值可选地区
					provinceList = buyConditionListCopy;
					// The copy becomes the new provinceList with its selections, and later pickers
					// keep those selections again.
					isClearProvince = false;
				}
				//重新计算价格
				calculatePrice();
				// The popup is closed only after a valid choice.
				popWindow.dismiss();
				backgroundAlpha(MemberOpenActivity.this,1.0f);
			}
		});
        //条目点击 单选/多选
        condition_select_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Year rows behave as a single choice and region rows toggle. The region count is
				// not limited here; it is checked on confirm.
				if (buyConditionListCopy.size() > position) {
					//年限有单选
					if (type == 1) {
						for(BuyConditionInfo info : buyConditionListCopy){
							info.setSelected(false);
						}
						buyConditionListCopy.get(position).setSelected(true);
					}else{
						//地区多选
						buyConditionListCopy.get(position).setSelected(!buyConditionListCopy.get(position).isSelected());
					}
					// The adapter already holds this same list; setting it again and notifying
					// redraws the check marks.
					adapter.setBuyConditionList(buyConditionListCopy);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * 设置背景透明度
	 * @param context
	 * @param bgAlpha
	 */
	private void backgroundAlpha(Activity context,float bgAlpha){
	    // Sets the alpha of the whole activity window and adds the dim-behind flag each time it is
	    // called.
	    WindowManager.LayoutParams lp = context.getWindow().getAttributes();
	    lp.alpha = bgAlpha; 
	    context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    context.getWindow().setAttributes(lp);
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; this switch then handles this screen's
		// views.
		super.onClick(v);
		switch (v.getId()) {
		//地区选择
		case R.id.package_area_text:
			areaSelect();
			break;
		case R.id.package_area_image:
			areaSelect();
			break;
		//年限选择
		case R.id.buy_duration_text:
			areaYear();
			break;
		case R.id.buy_duration_image:
			areaYear();
			break;
		//子账号 减
		case R.id.subtraction_button:
			// The watcher disables minus for any text that counts as 5 or less, so this branch
			// always starts from a number above 5 and never goes below 5. setText then runs the
			// watcher again.
			if(!subtraction_button.isSelected()){
				accountNumber = Integer.parseInt(account_number_field.getText().toString());
				--accountNumber;
				account_number_field.setText(String.valueOf(accountNumber));
				if(accountNumber <= 5){
					subtraction_button.setSelected(true);
				}
			}
			break;
		//子账号 加
		case R.id.add_button:
			if(!add_button.isSelected()){
				//输入框为空时按最小数量计算
				if(TextUtils.isEmpty(account_number_field.getText())){
					// Empty text counts as 5, so the first tap gives 6.
					accountNumber = 5;
				}else{
					accountNumber = Integer.parseInt(account_number_field.getText().toString());
				}
				++accountNumber;
				account_number_field.setText(String.valueOf(accountNumber));
				// The filter would refuse 5001 anyway; the disabled state also stops the button.
				if(accountNumber >= 5000){
					add_button.setSelected(true);
				}
			}
			break;
		//去结算
		case R.id.balance_button:
			balance();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Assigned in handleData; it stays null until the package response arrives.
	 */
	PackageListAdapter packageListAdapter ;
	class PackageListAdapter extends BaseAdapter{

		List<PackageInfo> packageList;
		private Context mContext;
		//选择标签
		private int selectedIndex = 0;
		/**
		 * The adapter shares the activity's packageList. selectedIndex starts at 0 and only that
		 * row shows the radio as selected.
		 */
		public PackageListAdapter(Context mContext, List<PackageInfo> packageList) {
			super();
			this.mContext = mContext;
			this.packageList = packageList;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
			// reuse the cached views.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.member_package_item, null);
				viewHolder = new ViewHolder();
				viewHolder.package_name = (TextView) convertView.findViewById(R.id.package_name);
				viewHolder.package_price= (TextView) convertView.findViewById(R.id.package_price);
				viewHolder.package_describe= (TextView) convertView.findViewById(R.id.package_describe);
				viewHolder.pop_list_radio = (ImageView) convertView.findViewById(R.id.pop_list_radio);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.package_name.getPaint().setFakeBoldText(true);
			PackageInfo packageInfo = packageList.get(position);
			viewHolder.package_name.setText(packageInfo.getName());
			viewHolder.package_describe.setText(packageInfo.getContent());
			// A price of 99.0 with unit u is shown as 99元/u.
			viewHolder.package_price.setText(String.valueOf(packageInfo.getPrice()).replace(".0", "") + "元" + "/" + packageInfo.getUnit());
			// The activity changes selectedIndex and then calls notifyDataSetChanged, so every
			// row's radio is redrawn.
			if (selectedIndex == position) {
				viewHolder.pop_list_radio.setSelected(true);
			} else {
				viewHolder.pop_list_radio.setSelected(false);
			}
			return convertView;
		}

		public class ViewHolder {
			// 页面标签
			public TextView package_name;
			public TextView package_price;
			public TextView package_describe;
			public ImageView pop_list_radio;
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
	
	//输入范围控制类	
	class InputFilterMinMax implements InputFilter {

	    private int min, max;

	    public InputFilterMinMax(int min, int max) {
	        this.min = min;
	        this.max = max;
	    }

	    /**
	     * Both strings must be integers, otherwise parseInt throws NumberFormatException.
	     */
	    public InputFilterMinMax(String min, String max) {
	        this.min = Integer.parseInt(min);
	        this.max = Integer.parseInt(max);
	    }

	    @Override
	    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	        try {
	            // The candidate value is checked as the existing text with the edit applied at its
	            // position; an empty result is allowed. If it is not a number or falls out of range, the edit is replaced by ""
	            // and so rejected. For example, "500" plus "0" gives 5000, which is accepted,
	            // while "5000" plus "1" is rejected.
	            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
	            // Empty text is allowed so the field can be cleared; the watcher then counts it as
	            // 5.
	            if (result.length() == 0)
	                return null;
	            int input = Integer.parseInt(result);
	            if (isInRange(min, max, input))
	                return null;
	        } catch (NumberFormatException nfe) { }
	        // Reached when the result is not a number or is out of range. A NumberFormatException
	        // is swallowed and ends here as well.
	        return "";
	    }

	    private boolean isInRange(int a, int b, int c) {
	        // Works with the bounds in either order: (0, 5000) and (5000, 0) both accept 0 to 5000
	        // inclusive.
	        return b > a ? c >= a && c <= b : c >= b && c <= a;
	    }

	}
}
