/*
 * Lets the user build an order of regions, each with a number of months, keep a running price
 * total, and then start a payment. onCreate creates the WeChat API handle, then runs initView,
 * initData, setLine and setListener in that order. That order matters: later steps use the views,
 * the intent data and the picker contents set up by earlier ones. The Add handler parses the unit
 * price out of the selected picker label, replaces any existing entry for the same region, and
 * writes the new total into the static tv_selected_money view. The pay button builds its order
 * lines from BuyAreaAdapter.mlist and the abbreviation-to-code map, then runs an async request
 * whose result opens either PayActivity or WebViewCopyActivity. onResume reads the static
 * WXPayEntryActivity.isPay flag and closes this screen once it equals 1.
 */
package com.zalbevik.gcsupplier.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.ZListView.PickerView;
import com.zalbevik.gcsupplier.ZListView.PickerView.onSelectListener;
import com.zalbevik.gcsupplier.account.activity.AgreementActivity;
import com.zalbevik.gcsupplier.account.activity.MyAccountActivity;
import com.zalbevik.gcsupplier.adapter.BuyAreaAdapter;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceBean;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceListBean;
import com.zalbevik.gcsupplier.beans.AreaBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.OrderFromBean;
import com.zalbevik.gcsupplier.beans.OrderFromSendBean;
import com.zalbevik.gcsupplier.beans.UriBean;
import com.zalbevik.gcsupplier.beans.WxBean;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyActivity extends Activity {
	private FrameLayout buyGoBackFL;
	private ImageView buyGoBackIV;
	private Button btn_login;
	private ListView LVBuyArea;
	private AccessAreaAndPriceBean accessAreaAndPriceBean;
	private AccessAreaAndPriceListBean accessAreaAndPriceListBean;
	private BuyAreaAdapter baadapter;
	private PickerView area_pv;
	private PickerView month_pv;
	private CheckBox cb_other_people_pay;
	private EditText et_other_people_pay;
	/**
	 * Holds the running total as plain integer text. Add parses it back with Integer.parseInt, so
	 * it must always contain an integer string. It is public static, so it can be reached without
	 * an instance.
	 */
	public static TextView tv_selected_money;
	private ScrollView sview;
	private TextView addTv;
	private TextView infoServiceDescription;
	private LinearLayout LLAddView;
	private int mposition = 1;
	/**
	 * Entries chosen with Add. The replace loop in Add keeps at most one entry per abbreviation,
	 * and each entry's price field holds that line's total rather than the unit price.
	 */
	private List<AccessAreaAndPriceBean> list = null;
	private AreaBean area;
	/**
	 * Full text of the selected area picker item, shaped like "abbreviation(price元/每月)". Add reads
	 * the price from between '(' and the last '元'.
	 */
	private String areaName;
	private int numMonth;
	/**
	 * Index of the last entry in listAreaAndPrice whose name equals the "name" extra. It stays 0
	 * when nothing matches.
	 */
	private int posi;
	private List<AccessAreaAndPriceBean> listAreaAndPrice = new ArrayList<AccessAreaAndPriceBean>();
	/**
	 * Backing data for the month picker. It is cleared and refilled in place: 1 to 3 for the 其他
	 * area, and 1 to 12 otherwise.
	 */
	private List<String> seconds;
	private int totalAmount = 0;
	/**
	 * Maps each area abbreviation to its areaCode. The pay handler uses it to turn each chosen
	 * abbreviation into the order line's locationCode.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private RelativeLayout mRataRl;
	private String name, tag;
	private RelativeLayout rl_weixin, rl_alipay_wallet, rl_alipay_web, rl_bank_card;
	private ImageView iv_selected_weixin, iv_select_alipay_wallet, iv_select_alipay_web, iv_select_bank_card;
	/**
	 * Selected payment option, "1" to "4", set by the four option rows. The pay switch has
	 * branches only for "1" and "3", so other values send nothing.
	 */
	private String way = "1";
	private IWXAPI api;
	private CheckBox cb_agree_agreement;
	private TextView tv_agress;
	private RelativeLayout rl_other_people_pay;
	private OrderFromBean orderFromBean;
	private OrderFromSendBean orderFromSendBean;
	private List<OrderFromSendBean> listForm;
	private UriBean uriBean;
	private int checkClick = 0;// 0表示没有选中，1表示选中
	/**
	 * Starts at 1, so the agreement counts as accepted until its checkbox reports unchecked.
	 */
	private int checkClickAgree = 1;// 0表示没有选中，1表示选中
	private BaseShareference baseShareference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_account_buy_info);
		// The API handle is created before the views are set up, because the pay handler later
		// uses it for its install and version check.
		api = WXAPIFactory.createWXAPI(this, MyApplication.getInstance().appid, false);
		initView();
		initData();
		setLine();
		setListener();
	}



	public void initView() {
		baseShareference = new BaseShareference(this);
		buyGoBackFL = (FrameLayout) findViewById(R.id.fl_buy_goback);
		buyGoBackIV = (ImageView) findViewById(R.id.iv_buy_goback);
		btn_login = (Button) findViewById(R.id.btn_login);
		// Replaces the empty list with the intent's list. If the extra is absent this becomes
		// null, and the loop in initData throws.
		listAreaAndPrice = (List<AccessAreaAndPriceBean>) getIntent().getSerializableExtra("listAreaAndPrice");
		// tag is compared with equals in initData and setListener, so a missing "tag" extra throws
		// there.
		tag = getIntent().getStringExtra("tag");
		name = getIntent().getStringExtra("name");
		tv_selected_money = (TextView) findViewById(R.id.tv_selected_money);
		sview = (ScrollView) findViewById(R.id.sview);
		area_pv = (PickerView) findViewById(R.id.area_pv);
		month_pv = (PickerView) findViewById(R.id.month_pv);
		mRataRl = (RelativeLayout) findViewById(R.id.data_rl);
		addTv = (TextView) findViewById(R.id.add_btn);
		infoServiceDescription = (TextView) findViewById(R.id.tv_info_service_description);
		rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
		rl_alipay_wallet = (RelativeLayout) findViewById(R.id.rl_alipay_wallet);
		rl_alipay_web = (RelativeLayout) findViewById(R.id.rl_alipay_web);
		rl_bank_card = (RelativeLayout) findViewById(R.id.rl_bank_card);
		iv_selected_weixin = (ImageView) findViewById(R.id.iv_selected_weixin);
		iv_select_alipay_wallet = (ImageView) findViewById(R.id.iv_select_alipay_wallet);
		iv_select_alipay_web = (ImageView) findViewById(R.id.iv_select_alipay_web);
		iv_select_bank_card = (ImageView) findViewById(R.id.iv_select_bank_card);
		// Adds the underline flag to the description link while keeping anti-aliasing.
		infoServiceDescription.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		LVBuyArea = (ListView) findViewById(R.id.lv_buy_area);
		cb_other_people_pay = (CheckBox) findViewById(R.id.cb_other_people_pay);
		cb_agree_agreement = (CheckBox) findViewById(R.id.cb_agree_agreement);
		tv_agress = (TextView) findViewById(R.id.tv_agress);
		rl_other_people_pay = (RelativeLayout) findViewById(R.id.rl_other_people_pay);
		et_other_people_pay = (EditText) findViewById(R.id.et_other_people_pay);
	}

	public void initData() {
		list = new ArrayList<>();
		// The adapter shares this same list object with Add, which adds to and removes from it
		// before notifying the adapter.
		baadapter = new BuyAreaAdapter(this, list,LVBuyArea);
		LVBuyArea.setAdapter(baadapter);
		// 省/直辖市/自治区
		List<String> datas = new ArrayList<String>();
		this.seconds = new ArrayList<String>();
		List<String> nameList = new ArrayList<String>();

		// Each entry produces one picker label and one map entry. For example, abbreviation 广东
		// with price 20 becomes the label "广东(20元/每月)" and the mapping 广东 to its areaCode.
		for (int i = 0; i < listAreaAndPrice.size(); i++) {
			datas.add(listAreaAndPrice.get(i).abbreviation + "(" + listAreaAndPrice.get(i).price + "元/每月)");
			map.put(listAreaAndPrice.get(i).abbreviation, listAreaAndPrice.get(i).areaCode);
			nameList.add(listAreaAndPrice.get(i).name + "");
		}

		for (int second = 1; second <= 12; second++) {

			seconds.add(second + "");
		}
		// 初始化省市区
		area_pv.setData(datas);
		month_pv.setData(seconds);

		// With tag "1", the region whose name matches the "name" extra is preselected; otherwise
		// index 1 is used. setFirstSelected returns the selected label, and that label becomes
		// areaName.
		if (tag.equals("1")) {
			for (int i = 0; i < nameList.size(); i++) {
				if (name.equals(nameList.get(i))) {
					posi = i;
				}
			}
			areaName = area_pv.setFirstSelected(posi);
		} else {
			areaName = area_pv.setFirstSelected(1);
		}
		// The month picker starts on its first item, "1", so numMonth starts at 1.
		numMonth = Integer.parseInt(month_pv.setFirstSelected(0));

	}

	public void setListener() {
		buyGoBackFL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BuyActivity.this.finish();
			}
		});
		buyGoBackIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BuyActivity.this.finish();
			}
		});
		// Unchecking hides the phone field and empties it, so an old number is not sent later.
		// checkClick mirrors the checkbox state for the pay handler.
		cb_other_people_pay.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					rl_other_people_pay.setVisibility(View.VISIBLE);
					checkClick = 1;
				} else {
					rl_other_people_pay.setVisibility(View.GONE);
					et_other_people_pay.setText("");
					checkClick = 0;
				}
			}
		});

		cb_agree_agreement.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					checkClickAgree = 1;
				} else {
					checkClickAgree = 0;
				}
			}
		});
		tv_agress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BuyActivity.this, AgreementActivity.class);
				startActivity(intent);
			}
		});
		btn_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Nothing is sent until Add has put at least one entry in the list.
				if (list.size() <= 0) {
					Toast.makeText(BuyActivity.this, "请点击月份旁边的“添加”", 0).show();
				} else {
					switch (Integer.parseInt(way)) {
					case 1:
						// 570425345 is the minimum WeChat API level that supports payment
						boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
						if (!isPaySupported || !api.isWXAppInstalled()) {
							Toast.makeText(BuyActivity.this, "目前你的微信版本过低或未安装微信，请先安装微信再支付!", 0).show();
							return;
						}
						// Order lines come from the adapter's static mlist, which Add fills
						// through setMlist. Each line's locationCode is looked up in map by
						// abbreviation, and it is null when the abbreviation is not a key.
						listForm = new ArrayList<OrderFromSendBean>();
						for (int i = 0; i < BuyAreaAdapter.mlist.size(); i++) {
							orderFromSendBean = new OrderFromSendBean();
							String name = BuyAreaAdapter.mlist.get(i).abbreviation;
							orderFromSendBean.locationCode = map.get(name);
							orderFromSendBean.monthCount = BuyAreaAdapter.mlist.get(i).monthCount;
							listForm.add(orderFromSendBean);
						}

						orderFromBean = new OrderFromBean();
						orderFromBean.accessToken = MyApplication.getInstance().access_token;
						orderFromBean.provider = "60000";
						orderFromBean.bank = "";
						orderFromBean.appData = listForm;
						// When paying for someone else, the number goes through three checks in
						// turn: not empty, matches the pattern, and differs from the stored user
						// name. A failed check shows a toast, and the break leaves the switch
						// without sending.
						if (checkClick == 1) {
							orderFromBean.tag = "1";
							if (TextUtils.isEmpty(et_other_people_pay.getText().toString())) {
								Toast.makeText(BuyActivity.this, "替人支付的手机号不能为空！", 0).show();
								break;
							} else if (!et_other_people_pay.getText().toString()
									.matches("^1[3578]\\d{9}(?:\\,1[358]\\d{9})*$")) {
								Toast.makeText(BuyActivity.this, "请输入正确的手机号！", 0).show();
								break;
							} else if (et_other_people_pay.getText().toString()
									.equals(baseShareference.getUserName())) {
								Toast.makeText(BuyActivity.this, "替人支付的手机号不能为自己的手机！", 0).show();
								break;
							} else {
								orderFromBean.forPaymenterMobile = et_other_people_pay.getText().toString();
							}

						} else {
							orderFromBean.tag = "0";
							orderFromBean.forPaymenterMobile = "";
						}

						if (checkClickAgree == 0) {
							Toast.makeText(BuyActivity.this, "请选中已同意《跑项目协议》", 0).show();
						} else {

							// The callback acts only when action is non-zero and the result data
							// is a non-null WxBean. A success value of "true" opens PayActivity
							// with the bean attached; any other value shows the bean's content
							// text.
							new BaseCommonAsyncTask(BuyActivity.this, new OnCommonPostSuccessListener() {
								@Override
								public void onPostSuccess(int action, JsonResult result) {
									if (action != 0) {
										WxBean wxBean = (WxBean) result.data;
										if (wxBean != null) {
											if ("true".equals(result.success)) {
												Intent intent = new Intent(BuyActivity.this, PayActivity.class);
												Bundle mBundle = new Bundle();
												mBundle.putSerializable("WxBean", wxBean);
												intent.putExtras(mBundle);
												startActivity(intent);
											} else {
												Toast.makeText(BuyActivity.this, wxBean.content, 0).show();
											}

										}
									}
								}
							}, 371, WxBean.class).execute(orderFromBean);
						}
						break;
					case 3:
						// Builds the same order lines and header as the branch above, with a
						// different provider value. The phone checks here are only the empty check
						// and the pattern check.
						listForm = new ArrayList<OrderFromSendBean>();
						for (int i = 0; i < BuyAreaAdapter.mlist.size(); i++) {
							orderFromSendBean = new OrderFromSendBean();
							String name = BuyAreaAdapter.mlist.get(i).abbreviation;
							orderFromSendBean.locationCode = map.get(name);
							orderFromSendBean.monthCount = BuyAreaAdapter.mlist.get(i).monthCount;
							listForm.add(orderFromSendBean);
						}
						orderFromBean = new OrderFromBean();
						orderFromBean.accessToken = MyApplication.getInstance().access_token;
						orderFromBean.provider = "50000";
						orderFromBean.bank = "";
						orderFromBean.appData = listForm;
						if (checkClick == 1) {
							orderFromBean.tag = "1";
							if (TextUtils.isEmpty(et_other_people_pay.getText().toString())) {
								Toast.makeText(BuyActivity.this, "替人支付的手机号不能为空！", 0).show();
								break;
							} else if (!et_other_people_pay.getText().toString().matches("^1[3578]\\d{9}(?:\\,1[358]\\d{9})*$")) {
								Toast.makeText(BuyActivity.this, "请输入正确的手机号！", 0).show();
								break;
							} else {
								orderFromBean.forPaymenterMobile = et_other_people_pay.getText().toString();
							}
						} else {
							orderFromBean.tag = "0";
							orderFromBean.forPaymenterMobile = "";
						}

						// On a "true" result that has a non-null url, the callback opens
						// WebViewCopyActivity with the url and a "gowhere" extra of "buy".
						// Otherwise it shows the bean's content text.
						new BaseCommonAsyncTask(BuyActivity.this, new OnCommonPostSuccessListener() {

							@Override
							public void onPostSuccess(int action, JsonResult result) {
								if (action != 0) {

									uriBean = (UriBean) result.data;
									if (uriBean != null) {
										if ("true".equals(result.success)) {

											if (uriBean != null && uriBean.url != null) {
												String url = uriBean.url;
												Intent intent = new Intent(BuyActivity.this, WebViewCopyActivity.class);
												intent.putExtra("Key_activity_Url", url);
												intent.putExtra("gowhere", "buy");
												startActivity(intent);
											}
										} else {
											Toast.makeText(BuyActivity.this, uriBean.content, 0).show();
										}

									}
								}

							}
						}, 349, UriBean.class).execute(orderFromBean);
						break;
					}
				}
			}
		});

		// The first two characters of the picked label decide the month range. 其他 gets months 1 to
		// 3 with index 1 (2 months) selected; any other area gets 1 to 12 with index 6 (7 months)
		// selected. numMonth is set by hand to match, and a label shorter than two characters
		// throws in substring.
		area_pv.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				areaName = text;
				String areaname = areaName.substring(0, 2);
				if (areaname != null) {
					if ("其他".equals(areaname)) // 选其他，都设成两个月
					{
						seconds.clear();
						for (int third = 1; third <= 3; third++) {
							seconds.add(third + "");
						}
						month_pv.setData(seconds);
						month_pv.setSelected(1);
						numMonth = 2;
					} else if ("广东".equals(areaname)) // 选择广东，那么该地区为七个月
					{
						seconds.clear();
						for (int fourth = 1; fourth <= 12; fourth++) {
							seconds.add(fourth + "");
						}
						month_pv.setData(seconds);
						month_pv.setSelected(6);
						numMonth = 7;
					} else // 其他地区，默认七个月
					{
						seconds.clear();
						for (int second = 1; second <= 12; second++) {
							seconds.add(second + "");
						}
						month_pv.setData(seconds);
						month_pv.setSelected(6);
						numMonth = 7;
					}
				}

			}
		});
		month_pv.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				// Month labels are plain integers, so parsing them gives the month count directly.
				numMonth = Integer.parseInt(text);
			}
		});
		// Reapplies the initial selections now that the listeners are attached.
		if (tag.equals("1")) {
			area_pv.setSelected(posi);
		} else {
			area_pv.setSelected(1);
		}
		month_pv.setSelected(0);

		addTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The two-character cut becomes the entry's abbreviation. 黑龙 is widened back to
				// 黑龙江 so it matches the longer name.
				String areaname = areaName.substring(0, 2);
				accessAreaAndPriceBean = new AccessAreaAndPriceBean();
				// Unit price times months. For example, "广东(20元/每月)" with numMonth 7 gives 20 * 7
				// = 140, and a displayed total of "0" becomes 140.
				int money = Integer.parseInt(areaName.substring(areaName.indexOf('(') + 1, areaName.lastIndexOf('元'))) * numMonth;
				totalAmount = Integer.parseInt(tv_selected_money.getText().toString());
				totalAmount = totalAmount + money;
				if (areaname.equals("黑龙")) {
					areaname = "黑龙江";
				}
				accessAreaAndPriceBean.abbreviation = areaname;
				accessAreaAndPriceBean.monthCount = numMonth;
				accessAreaAndPriceBean.price = money;

				// If the same region is already listed, its old line total is taken back off and
				// the old entry removed. Continuing the example, an earlier 广东 entry priced 60
				// turns 140 into 80, so each region is counted once.
				if (list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						if (areaname.equals(list.get(i).abbreviation)) {
							totalAmount = totalAmount - Integer.parseInt(list.get(i).price + "");
							list.remove(i);
						}
					}
				}
				list.add(accessAreaAndPriceBean);
				// The list is handed to the adapter and resized to show all rows before the change
				// is announced, and only then is the new total displayed.
				baadapter.setMlist(list);
				fixListViewHeight(LVBuyArea);
				baadapter.notifyDataSetChanged();
				tv_selected_money.setText("" + totalAmount);

			}
		});
		infoServiceDescription.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(BuyActivity.this, "信息服务说明点击事件", 0).show();
			}
		});

		// Each option row sets way and redraws all four check images, so only the tapped row shows
		// as selected.
		rl_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				way = "1";
				iv_selected_weixin.setImageResource(R.drawable.checkbox2_selected);
				iv_select_alipay_wallet.setImageResource(R.drawable.checkbox2_unselect);
				iv_select_alipay_web.setImageResource(R.drawable.checkbox2_unselect);
				iv_select_bank_card.setImageResource(R.drawable.checkbox2_unselect);

			}
		});
		rl_alipay_wallet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				way = "2";
				iv_selected_weixin.setImageResource(R.drawable.checkbox2_unselect);
				iv_select_alipay_wallet.setImageResource(R.drawable.checkbox2_selected);
				iv_select_alipay_web.setImageResource(R.drawable.checkbox2_unselect);
				iv_select_bank_card.setImageResource(R.drawable.checkbox2_unselect);

			}
		});
		rl_alipay_web.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				way = "3";
				iv_selected_weixin.setImageResource(R.drawable.checkbox2_unselect);
				iv_select_alipay_wallet.setImageResource(R.drawable.checkbox2_unselect);
				iv_select_alipay_web.setImageResource(R.drawable.checkbox2_selected);
				iv_select_bank_card.setImageResource(R.drawable.checkbox2_unselect);
			}
		});
		rl_bank_card.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				way = "4";
				iv_selected_weixin.setImageResource(R.drawable.checkbox2_unselect);
				iv_select_alipay_wallet.setImageResource(R.drawable.checkbox2_unselect);
				iv_select_alipay_web.setImageResource(R.drawable.checkbox2_unselect);
				iv_select_bank_card.setImageResource(R.drawable.checkbox2_selected);
			}
		});

		setTouchListener();
	}

	/**
	 * While a finger is down on a picker, the scroll view is asked not to intercept touches, so
	 * the drag moves the picker instead of the page. ACTION_UP gives interception back, and
	 * returning false leaves the event for the picker itself.
	 */
	public void setTouchListener() {
		area_pv.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {// 当手指离开的时候
					sview.requestDisallowInterceptTouchEvent(false);
				} else {
					sview.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		month_pv.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {// 当手指离开的时候
					sview.requestDisallowInterceptTouchEvent(false);
				} else {
					sview.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
	}

	/**
	 * Measures the picker container with unspecified size. It then sets the area picker to half
	 * its width plus 30 and the month picker to an eighth. Finally it adds two 1-pixel black lines
	 * at half the height minus 28 and plus 28, with a 56-pixel band from the upper line. For
	 * example, a height of 300 puts the lines at 122 and 178.
	 */
	@SuppressWarnings("deprecation")
	public void setLine() {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mRataRl.measure(w, h);
		int HeiLL = mRataRl.getMeasuredHeight();
		int WithLL = mRataRl.getMeasuredWidth();

		// 对控件设置宽度；
		ViewGroup.LayoutParams LpArea = area_pv.getLayoutParams();
		LpArea.width = WithLL / 2 + 30;
		area_pv.setLayoutParams(LpArea);
		area_pv.requestLayout();

		ViewGroup.LayoutParams LpMonth = month_pv.getLayoutParams();
		LpMonth.width = WithLL / 8;
		month_pv.setLayoutParams(LpMonth);
		month_pv.requestLayout();

		// 在画出黑线；用一个TextView 表示
		TextView mlineUpTv = new TextView(this);
		mlineUpTv.setBackgroundColor(Color.BLACK);
		LayoutParams layoutParamsUp = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		layoutParamsUp.topMargin = (HeiLL) / 2 - 28;
		layoutParamsUp.leftMargin = 0;
		layoutParamsUp.rightMargin = 0;
		layoutParamsUp.bottomMargin = 8;
		mRataRl.addView(mlineUpTv, layoutParamsUp);

		TextView bgTv = new TextView(this);
		bgTv.setBackgroundResource(R.color.tv_bg_color);
		LayoutParams layoutParamsBg = new LayoutParams(LayoutParams.FILL_PARENT, 56);
		layoutParamsBg.topMargin = (HeiLL) / 2 - 28;
		layoutParamsBg.leftMargin = 0;
		layoutParamsBg.rightMargin = 0;
		mRataRl.addView(bgTv, layoutParamsBg);

		TextView mlineDownTv = new TextView(this);
		mlineDownTv.setBackgroundColor(Color.BLACK);
		LayoutParams layoutParamsUP = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		layoutParamsUP.topMargin = (HeiLL) / 2 + 28;
		layoutParamsUP.leftMargin = 0;
		layoutParamsUP.rightMargin = 0;
		layoutParamsUP.bottomMargin = 8;
		mRataRl.addView(mlineDownTv, layoutParamsUP);
	}



	/**
	 * Sets the list's height to the sum of its rows so that it needs no scrolling of its own. Each
	 * row is built fresh with getView and measured with measure(0, 0), which means unspecified
	 * size. One divider height is then added per row. For example, three rows of 100 with a
	 * divider of 2 give 306. An empty adapter gives a height of 0.
	 */
	public static void fixListViewHeight(ListView listView) {
		// 如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			if (listItem instanceof ViewGroup) {
				listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount());
		listView.setLayoutParams(params);
	}

	/**
	 * A flag value of 1 marks the purchase as successful and resets the flag to 0, so returning to
	 * this screen does not act on it again. When whereGo is "KSGM", that value is cleared and the
	 * account screen opened before this one finishes. Other non-zero values are left untouched.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (WXPayEntryActivity.isPay != 0) {
			if (WXPayEntryActivity.isPay == 1) {
				if (MyApplication.getInstance().whereGo != null && "KSGM".equals(MyApplication.getInstance().whereGo)) {
					MyApplication.getInstance().bugSuccess = "1";
					MyApplication.getInstance().whereGo = null;
					WXPayEntryActivity.isPay = 0;
					Intent intent = new Intent(this, MyAccountActivity.class);
					startActivity(intent);
					this.finish();
				} else {
					MyApplication.getInstance().bugSuccess = "1";
					WXPayEntryActivity.isPay = 0;
					this.finish();
				}

			}
		}
	}

}
