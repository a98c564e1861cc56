/*
 * Builds and runs a service-purchase screen. The caller constructs it with an Activity, calls init
 * once to inflate and wire the layout, and gets the result from getView. The user toggles any
 * number of area buttons and picks one of three month plans. Each change recomputes the price on
 * the pay button from the selected-area count, the plan amount, an optional coupon deduction and a
 * per-plan discount. Two server requests supply the coupon data and, through getPayConfig, the
 * discount, background and promotion-text arrays. Paying posts one order line per selected area
 * through either the IWXAPI client route or a web-page route, and both routes end in
 * paySusscessCallback.
 */
package com.zalbevik.gcsupplier.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.AgreementActivity;
import com.zalbevik.gcsupplier.account.activity.MyAccountActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.PayActivity;
import com.zalbevik.gcsupplier.activitys.WebViewCopyActivity;
import com.zalbevik.gcsupplier.adapter.TicketAdapter;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceBean;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceListBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.OnPaySusscessListener;
import com.zalbevik.gcsupplier.beans.OrderFromBean;
import com.zalbevik.gcsupplier.beans.OrderFromSendBean;
import com.zalbevik.gcsupplier.beans.TickeDetailBean;
import com.zalbevik.gcsupplier.beans.TicketBean;
import com.zalbevik.gcsupplier.beans.UriBean;
import com.zalbevik.gcsupplier.beans.WxBean;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.wxapi.WXPayEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买服务的页面以及功能
 */
public class BuyServiceView{
    FrameLayout buyGoBackFL;
	ImageView buyGoBackIV;
	/**
	 * Points at the amount label inside the coupon dialog. It is reassigned each time
	 * showMenuDialog inflates a fresh dialog, and is handed to TicketAdapter.
	 */
	public TextView numberMoney_view;//可用现金券
	/**
	 * Order lines rebuilt on each pay tap, one per selected area, each carrying that area's code
	 * and the chosen month count.
	 */
	List<OrderFromSendBean> listForm; 
	private IWXAPI api;
	/**
	 * clickCash is 1 while the coupon deduction is applied and 0 otherwise. numMoney counts the
	 * area buttons tagged "1". money and day hold the amount and month count of the chosen plan,
	 * read from the same index of monthAmountList and monthList. money stays 0 until a plan is
	 * chosen, so the price is 0 before that.
	 */
	private int clickCash = 0,numMoney = 0,money = 0,day = 0;
	/**
	 * Coupon amount subtracted from the price when clickCash is 1; it starts at 0.0 and
	 * getMoneyAward sets it from the server's usable amount.
	 */
	public  Double numberMoney = 0.0;
	/**
	 * Static, so coupon details loaded by one instance are seen by every instance until the next
	 * load replaces them.
	 */
	public static List<TickeDetailBean> TickeDetails;
	/**
	 * Codes sent with an order while the coupon deduction is on; getMoneyAward appends to this
	 * list without clearing it first.
	 */
	public List<String> couponCodeList = new ArrayList<String>();
	TicketAdapter ticketAdapter;
	private BaseShareference baseShareference;
	private OrderFromBean orderFromBean ;
	private OrderFromSendBean orderFromSendBean;
	/**
	 * Payment route: "1" for the IWXAPI client and "3" for the web page. The pay handler parses it
	 * and switches on the number, so any other value sends nothing.
	 */
	String way = "1";
    RelativeLayout buyAreaLayout;
    LinearLayout buyMonthLayout;
    TextView buyMoreProvicne,buyProvicne,service_agreement,activity_text;//go to more provice;
    private LinearLayout buy_province_Layout;
    private LinearLayout province_Layout;
    private Button pay_money;//安全支付
    private ImageView iv_selected_weixin,iv_select_alipay_web;
    private RelativeLayout rl_weixin,rl_alipay_web;
    private CheckBox cb_cash_coupon;
    private LinearLayout ll_cash_coupon;//抵现券
    private TextView tv_cash_coupon;//抵现券
    private Map<String,String> map = new HashMap<String,String>();
    private RelativeLayout rl_buy_title;
    private FrameLayout fl_cash_coupon, fl_suggest_back_home;//弹出抵现券
    private LinearLayout coupon_layout;//弹出抵现券LinearLayout
    private LinearLayout background_layout;
    private View view;
    /**
     * Host activity used to inflate layouts, show toasts, start other screens and finish itself.
     */
    private Activity activiy;
    private UriBean uriBean;
    private Button btn_login;
    /**
     * Parallel to monthAmountList: indexes 0, 1 and 2 pair 1 month with 150, 3 with 300 and 12
     * with 960. The index tag on each month option's first child must match these indexes.
     */
    private int[] monthList = { 1, 3, 12 };
    private int[] monthAmountList = { 150, 300, 960 };
    /**
     * Area codes in the order of buyAreaLayout's children: child i stands for cityList[i], so the
     * layout must not have more children than this array has entries.
     */
    private String[] cityList = { "110000", "120000", "130000", "370000",
            "440000", "510000", "880000" };
    /**
     * Usable coupon amount from the last getMoneyAward reply; numberMoney starts from it.
     */
    private Double UsableAmount;
    private ScrollView sview;
    private ListView country_lvcountry;//下拉列表
    private String areaCode;
    private String areaName;
    /**
     * True when shown as a pop-up inside another screen. In that mode the title and province list
     * are hidden, the area is preselected from areaCode, and a successful payment notifies
     * paySusscessListener instead of opening the account screen.
     */
    private boolean ispop;
    private OnCloseListener closeCloseListener;
    private OnPaySusscessListener paySusscessListener;
    private ImageView iv_close,iv_close1;

    /**
     * These three arrays are indexed by month plan, 0 to 2, so each needs at least three entries;
     * getPayConfig replaces all three from the server. A discount of "1" leaves the price
     * unchanged.
     */
    private String[] discountArray = {"1","1","1"};// 折扣参数需要在这里初始化
    private String[] monthBackgroundArray = {"","","",};// 背景图片需要在这里初始化
    private String[] activityTextArray = {"","","",};// 促销活动文字需要在这里初始化

	/**
	 * ispop stays false here, so the full-screen variant is built and the area is matched against
	 * StaticValue.getCityCode().
	 */
	public BuyServiceView(Activity activiy){
		this.activiy = activiy;
	}
	public BuyServiceView(Activity activiy,boolean ispop){
		this.activiy = activiy;
		this.ispop = ispop;
	}
	/**
	 * Pop-up variant with a preselected area: areaCode picks the area button and areaName fills
	 * the province label.
	 */
	public BuyServiceView(Activity activiy,boolean ispop,String areaCode,String areaName){
		this.activiy = activiy;
		this.ispop = ispop;
		this.areaCode = areaCode;
		this.areaName = areaName;
	}

	/**
	 * Guards init so that inflation, listener setup and the coupon request happen only once per
	 * instance; later calls do nothing.
	 */
	private boolean isLoad = false;
	/**
	 * The order matters. The view must be inflated before initView looks up its children, and
	 * initView must run before setListener attaches handlers to them. getMoneyAward comes last
	 * because its callback writes to tv_cash_coupon.
	 */
	public void init(){
		if(!isLoad){
			isLoad = true;
			view = activiy.getLayoutInflater().inflate(R.layout.new_account_buy_info, null);
			api = WXAPIFactory.createWXAPI(activiy, MyApplication.getInstance().appid, false);
			initView();
			initData();
			setListener();
			getMoneyAward();
		}
	}
	
	private void initData(){

	}
	
	/**
	 * Finds all views, preselects one area and the 12-month plan, then shows the price and
	 * backgrounds. The calculationPrice calls inside the area branches run before money is set, so
	 * they show a price of 0 until the plan is applied below.
	 */
	private void initView(){
		baseShareference = new BaseShareference(activiy);
        buyGoBackFL = (FrameLayout) view.findViewById(R.id.fl_buy_goback);
        buyGoBackIV = (ImageView) view.findViewById(R.id.iv_buy_goback);
        fl_suggest_back_home = (FrameLayout) view.findViewById(R.id.fl_suggest_back_home);
        province_Layout = (LinearLayout) view.findViewById(R.id.province_Layout);
        buy_province_Layout = (LinearLayout) view.findViewById(R.id.buy_province_Layout);
        buyAreaLayout = (RelativeLayout) view.findViewById(R.id.buyAreaLayout);
        buyMoreProvicne = (TextView) view.findViewById(R.id.buyMoreProvicne);
        buyProvicne = (TextView) view.findViewById(R.id.buyProvicne);
        buyMonthLayout = (LinearLayout) view.findViewById(R.id.buyMonthLayout);
        service_agreement = (TextView) view.findViewById(R.id.service_agreement);
        cb_cash_coupon = (CheckBox) view.findViewById(R.id.cb_cash_coupon);
        ll_cash_coupon = (LinearLayout) view.findViewById(R.id.ll_cash_coupon);
        pay_money = (Button) view.findViewById(R.id.pay_money);
        rl_weixin = (RelativeLayout) view.findViewById(R.id.rl_weixin);
        iv_selected_weixin = (ImageView) view.findViewById(R.id.iv_selected_weixin);
        iv_select_alipay_web = (ImageView) view.findViewById(R.id.iv_select_alipay_web);
        rl_alipay_web = (RelativeLayout) view.findViewById(R.id.rl_alipay_web);
        tv_cash_coupon = (TextView) view.findViewById(R.id.tv_cash_coupon);
        rl_buy_title = (RelativeLayout) view.findViewById(R.id.rl_buy_title);
        sview = (ScrollView) view.findViewById(R.id.sview);
        background_layout = (LinearLayout) view.findViewById(R.id.background_layout);
        coupon_layout = (LinearLayout) view.findViewById(R.id.coupon_layout);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close1 = (ImageView) view.findViewById(R.id.iv_close1);
        activity_text = (TextView) view.findViewById(R.id.activity_text);
         
        // Pop-up mode hides the title and province list and shows the single-province row labelled
        // with areaName.
        if (ispop) {
            rl_buy_title.setVisibility(View.GONE);
            province_Layout.setVisibility(View.GONE);
            buy_province_Layout.setVisibility(View.VISIBLE);
            buyProvicne.setText(areaName);
            
            boolean isContains = false;
            // Looks for the area button whose cityList entry equals areaCode and marks it selected
            // with tag "1". A null areaCode matches nothing.
            for (int i = 0; i < buyAreaLayout.getChildCount(); i++) { 
                if (cityList[i].equals(areaCode)) {
                    buyAreaLayout.getChildAt(i).setTag("1");
                    buyAreaLayout.getChildAt(i)
                            .setBackgroundResource(R.drawable.button_provice_selected);
                    ((Button) buyAreaLayout.getChildAt(i)).setTextColor(Color
                            .parseColor("#FFFFFF"));
                    numMoney = numMoney + 1;
                    calculationPrice();
                    isContains = true;
                    break;
                }
            }
            // With no match, the last area button is selected instead. Either way exactly one area
            // is selected at start, and numMoney is 1.
            if (!isContains) {
                buyAreaLayout.getChildAt(buyAreaLayout.getChildCount() - 1)
                        .setTag("1");
                buyAreaLayout.getChildAt(buyAreaLayout.getChildCount() - 1)
                        .setBackgroundResource(R.drawable.button_provice_selected);
                ((Button) buyAreaLayout.getChildAt(buyAreaLayout.getChildCount() - 1))
                        .setTextColor(Color.parseColor("#FFFFFF"));
                numMoney = numMoney + 1;
                calculationPrice();
            }
        } else {
            // Full-screen mode uses a white background and hides the pop-up close icon. It matches
            // the area against the city code from StaticValue and falls back to the first area
            // button.
            view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            iv_close.setVisibility(View.GONE);
            boolean isContains = false;
            for (int i = 0; i < buyAreaLayout.getChildCount(); i++) { 
                if (cityList[i].equals(StaticValue.getCityCode())) {
                    buyAreaLayout.getChildAt(i).setTag("1");
                    buyAreaLayout.getChildAt(i)
                            .setBackgroundResource(R.drawable.button_provice_selected);
                    ((Button) buyAreaLayout.getChildAt(i)).setTextColor(Color
                            .parseColor("#FFFFFF"));
                    numMoney = numMoney + 1;
                    calculationPrice();
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                buyAreaLayout.getChildAt(0)
                        .setTag("1");
                buyAreaLayout.getChildAt(0)
                        .setBackgroundResource(R.drawable.button_provice_selected);
                ((Button) buyAreaLayout.getChildAt(0))
                        .setTextColor(Color.parseColor("#FFFFFF"));
                numMoney = numMoney + 1;
                calculationPrice();
            }
        }
        
        // Preselects the third month option (12 months for 960) by tagging it "1" and whitening
        // all its text. This must agree with the money and day values set just below.
        buyMonthLayout.getChildAt(2).setTag("1");
        buyMonthLayout.getChildAt(2).setBackgroundResource(
                R.drawable.button_provice_selected);
        money = monthAmountList[2];
        day = monthList[2];
        RelativeLayout rl = 
                (RelativeLayout)buyMonthLayout.getChildAt(2);
        for(int i=0;i<rl.getChildCount();i++){
            if(rl.getChildAt(i) instanceof TextView){
                ((TextView)rl.getChildAt(i)).setTextColor
                (Color.parseColor("#FFFFFF"));
            }
        }
        // The price now uses numMoney 1 and money 960. With the default discount "1" and no
        // coupon, 1 * 960 * 1 formats as "960.00" and is trimmed to "960".
        calculationPrice();
        setBackGroundImage();
	}
    
	// 背景图片地址取自monthBackgroundArray
    public void setBackGroundImage() {
        // Child i of buyMonthLayout takes monthBackgroundArray[i], so the array needs an entry for
        // every month option. Empty entries keep the layout's own image. The image view must be
        // child 4 of each option.
        for (int i = 0; i < buyMonthLayout.getChildCount(); i++) {
            RelativeLayout rl = (RelativeLayout)buyMonthLayout.getChildAt(i);
            String url = monthBackgroundArray[i];
            if (!TextUtils.isEmpty(url)) {
                ImageView imageView = (ImageView)rl.getChildAt(4);
                // Relative paths are prefixed with UriUtil.getQRcodeUriBase() before loading.
                ImageLoader.getInstance().displayImage(
                        UriUtil.getQRcodeUriBase()+url, imageView);
                
            }
        }
    }

    /**
     * Fetches the server-side plan settings with request code 347. init does not call it, so the
     * caller triggers it. Because its callback reprices the screen and reloads images, init must
     * have run first.
     */
    public void getPayConfig(){
        orderFromBean = new OrderFromBean();
        // The token is copied only when present; otherwise the request goes out without one.
        if(null != MyApplication.getInstance().access_token){//非空判断
            orderFromBean.accessToken = MyApplication.getInstance().access_token;
        }
        new BaseCommonAsyncTask(activiy, 
                new OnCommonPostSuccessListener() {
                    @Override
                    public void onPostSuccess(int action, JsonResult result) {
                        // Only a non-zero action is handled. The reply must report success "true"
                        // and carry a non-empty appData list, or nothing changes.
                        if(action!=0){
                            AccessAreaAndPriceListBean bean = 
                                    (AccessAreaAndPriceListBean)result.
                                    data;
                              if(null !=bean && "true".equals(result.success)){
                                  if (null == bean
                                          || null == bean.appData
                                          || bean.appData.size() <=0) {
                                      return;
                                  }
                                  List<AccessAreaAndPriceBean> areaPriceBeans = bean.appData;
                                  // Sets application-wide flags, shared with other screens, before
                                  // the arrays are replaced.
                                  MyApplication.getInstance().whereGo = "KSGM";
                                  MyApplication.getInstance().loadPhoto = "1";
                                  // analysisRule runs before the three getters, which then return
                                  // the per-plan discount, background and promotion-text arrays.
                                  // The price and images are refreshed right after, so the screen
                                  // reflects them at once.
                                  bean.analysisRule();
                                  discountArray = bean.getDiscountArray();
                                  monthBackgroundArray = bean.getMonthBackgroundArray();
                                  activityTextArray = bean.getActivityTextArray();
                                  calculationPrice();
                                  setBackGroundImage();
                              }
                        }
                    }
                }, 347, 
                AccessAreaAndPriceListBean.class).execute(orderFromBean);
    }
    /**
     * Opens clazz and finishes the host activity.
     */
    public void goToOther(Class clazz){
        Intent intent = new Intent(activiy, clazz);
        activiy.startActivity(intent);
        activiy.finish();
    }
	/**
	 * Attaches every handler. It must run after initView, because it uses the views found there,
	 * and the area and month handlers rely on the tags set there.
	 */
	public void setListener(){
	    // Switches from the single-province row to the full province list.
	    buyMoreProvicne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                province_Layout.setVisibility(View.VISIBLE);
                buy_province_Layout.setVisibility(View.GONE);
            }
        });
	    // Both back views behave alike. When checkStart is "1", it is reset to "0" and
	    // HomeActivity is started; the host is finished either way.
	    buyGoBackFL.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {
                if(MyApplication.getInstance().checkStart.equals("1")){
                    MyApplication.getInstance().checkStart="0";
                    goToOther(HomeActivity.class);
                }
                activiy.finish();
            }
	    });
	    buyGoBackIV.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {
                if(MyApplication.getInstance().checkStart.equals("1")){
                    MyApplication.getInstance().checkStart="0";
                    goToOther(HomeActivity.class);
                }
                activiy.finish();
            }
	    });
	    // Like back, but it also resets isOpen to "0". When checkStart is "1", goToOther starts
	    // HomeActivity and does the finishing; otherwise the host is finished directly.
	    fl_suggest_back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().isOpen = "0";
                if(MyApplication.getInstance().checkStart.equals("1")){
                    MyApplication.getInstance().checkStart="0";
                    goToOther(HomeActivity.class);
                } else {
                    activiy.finish();
                }
            }
        });
	    
	    // Both close icons forward to closeCloseListener when one is set; without it they do
	    // nothing.
	    iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != closeCloseListener) {
                    closeCloseListener.close();
                }
            }
        });

        iv_close1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != closeCloseListener) {
                    closeCloseListener.close();
                }
            }
        });
	    
	    // Each area button toggles its tag between "1" and "0", keeping numMoney equal to the
	    // number selected. String.valueOf turns a missing tag into "null", which counts as
	    // unselected. Deselecting every area makes numMoney 0, so the price becomes 0 and paying
	    // is refused.
	    for(int i = 0; i < buyAreaLayout.getChildCount(); i++){
	        buyAreaLayout.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(String.valueOf(v.getTag()).equals("1")){
                        v.setBackgroundResource(R.drawable.button_province);
                        v.setTag("0");
                        ((Button) v).setTextColor(Color.parseColor("#696969"));
                        numMoney = numMoney - 1;
                    }else{
                        v.setTag("1");
                        v.setBackgroundResource(R.drawable.button_provice_selected);
                        ((Button) v).setTextColor(Color.parseColor("#FFFFFF"));
                        numMoney = numMoney + 1;
                    }
                    calculationPrice();
                }
            });
	    }
	    // Sets up the three month options. Options after the first get a strike-through on their
	    // third child's text, and each option gets a select-one handler.
	    for (int i = 0; i < buyMonthLayout.getChildCount(); i++) {
	        buyMonthLayout.setTag(R.id.buyMonthLayout, i);
            if (i > 0) {
                RelativeLayout parentRelLayout = (RelativeLayout) buyMonthLayout.getChildAt(i);
                TextView textX = (TextView) parentRelLayout.getChildAt(2);
                textX.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            buyMonthLayout.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an option whose tag is "0" (not selected; the layout tags every option
                    // "0") is selected; tapping the selected one changes nothing.
                    if (String.valueOf(v.getTag()).equals("0")) {
                        // Resets every option to unselected gray before highlighting the tapped
                        // one, so only one plan ends up tagged "1".
                        RelativeLayout rl = null;
                        for (int i = 0; i < buyMonthLayout.getChildCount(); i++) {
                            buyMonthLayout.getChildAt(i).setTag("0");
                            buyMonthLayout.getChildAt(i).setBackgroundResource(
                                    R.drawable.button_province);
                            rl = (RelativeLayout)buyMonthLayout.getChildAt(i);
                            for(int j=0;j<rl.getChildCount();j++){
                                if(rl.getChildAt(j) instanceof TextView){
                                    ((TextView)rl.getChildAt(j)).setTextColor
                                    (Color.parseColor("#696969"));
                                }
                            }
                        }
                        rl = (RelativeLayout)v;
                        for(int j=0;j<rl.getChildCount();j++){
                            if(rl.getChildAt(j) instanceof TextView){
                                ((TextView)rl.getChildAt(j)).setTextColor
                                (Color.parseColor("#FFFFFF"));
                            }
                        }
                        v.setTag("1");
                        // The plan index comes from the tag on the option's first child, not from
                        // the option's position. It picks money and day from the parallel arrays;
                        // for example, a tag of "1" gives 300 for 3 months.
                        int i = Integer.parseInt(String.valueOf(((RelativeLayout)v)
                                .getChildAt(0).getTag()));
                        v.setBackgroundResource(R.drawable.button_provice_selected);
                        money = monthAmountList[i];
                        day = monthList[i];
                    }
                    // Runs even when the tapped option was already selected, which just redraws
                    // the same price.
                    calculationPrice();
                }
            });
		}
		
		// This row sets way to "1" and the other row sets it to "3"; each swaps the two check
		// images.
		rl_weixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                way = "1";
                iv_selected_weixin.setImageResource(R.drawable.checkbox2_selected);
                iv_select_alipay_web.setImageResource(R.drawable.checkbox2_unselect);
            }
        });
		
		rl_alipay_web.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                way = "3";
                iv_selected_weixin.setImageResource(R.drawable.checkbox2_unselect);
                iv_select_alipay_web.setImageResource(R.drawable.checkbox2_selected);
            }
        });
		
		// Toggling the box flips clickCash between 1 and 0 and reprices. setChecked from the
		// dialog's confirm button also lands here when the state changes.
		cb_cash_coupon.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, 
                    boolean isChecked) {
                if (isChecked) {
                    clickCash = 1;
                    calculationPrice();
                } else {
                    clickCash = 0;
                    calculationPrice();
                }
            }
        });
		
		// showMenuDialog must run first, because it inflates the dialog and assigns
		// country_lvcountry and numberMoney_view, which the adapter then uses. With no coupons
		// loaded, the list stays empty.
		ll_cash_coupon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuDialog();
                if (TickeDetails != null) {
                    ticketAdapter = new TicketAdapter(activiy,
                            TickeDetails, numberMoney_view, BuyServiceView.this);
                    country_lvcountry
                    .setAdapter(ticketAdapter);
                    ticketAdapter.notifyDataSetChanged();
                }
            }
        });
		
		service_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activiy, 
                        AgreementActivity.class);
                activiy.startActivity(intent);
            }
        });
		
		// Requires a positive money * numMoney, that is, at least one area and a plan. For
		// example, 2 areas on the 3-month plan give 600 > 0, so the order proceeds.
		pay_money.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              if (money * numMoney > 0) {
                  listForm = new ArrayList<OrderFromSendBean>();
                  // Adds one order line per area tagged "1", each with the chosen month count. For
                  // example, with areas 0 and 3 selected on the 12-month plan, listForm holds
                  // "110000" and "370000", each with 12.
                  for(int i = 0; i < buyAreaLayout.getChildCount(); i++){
                      // Every area button has a tag: the layout tags them "0", a selected one "1".
                      if(buyAreaLayout.getChildAt(i).getTag().equals("1")){
                          orderFromSendBean = new OrderFromSendBean();
                          orderFromSendBean.locationCode = cityList[i];
                          orderFromSendBean.monthCount = day;
                          listForm.add(orderFromSendBean);
                      }
                  }
                  
                  // 微信客户端支持支付的最低版本
                  boolean isPaySupported = (api.getWXAppSupportAPI() >= 570425345);
                  int pay = Integer.parseInt(way);
                  switch(pay){
                  case 1:
                      // The order is sent only when the client is installed and reports support;
                      // otherwise a toast asks the user to install it and nothing is posted.
                      if(isPaySupported && api.isWXAppInstalled()){
                          // Builds the order: provider "60000" for this route, empty bank and
                          // payer mobile, tag "0", and the area lines. Coupon codes are attached
                          // only while clickCash is 1, so unchecking the box keeps them off the
                          // order.
                          orderFromBean = new OrderFromBean();
                          orderFromBean.accessToken = MyApplication.getInstance().access_token;
                          orderFromBean.provider = "60000";
                          orderFromBean.bank = "";
                          orderFromBean.appData = listForm;
                          orderFromBean.tag = "0";
                          orderFromBean.forPaymenterMobile = "";
                          if (clickCash == 1) {
                              orderFromBean.couponCodes = couponCodeList;
                          }
                          new BaseCommonAsyncTask(activiy, 
                                  new OnCommonPostSuccessListener() {
                                      @Override
                                  public void onPostSuccess(int action, JsonResult result) {
                                      // Handles the reply to request 371 only for a non-zero
                                      // action and a non-null WxBean.
                                      if(action!=0){
                                           WxBean bean = (WxBean)result.data;
                                            if(null != bean){
                                                if("true".equals(result.success)){
                                                    // paidFinish "true" means the reply already marks
                                                    // the order as paid. The global flags are then set
                                                    // and paySusscessCallback runs without opening a
                                                    // payment screen.
                                                    if (bean.paidFinish != null && 
                                                            bean.paidFinish.equals("true")) {
                                                        MyApplication.getInstance().bugSuccess = "1";
                                                        MyApplication.getInstance().whereGo = null;
                                                        WXPayEntryActivity.isPay = 0;
                                                        paySusscessCallback();
                                                        
                                                    } else {
                                                    // Otherwise, a static listener on WXPayEntryActivity
                                                    // routes a later success back to this instance, and
                                                    // PayActivity is opened with the serialized WxBean.
                                                    // Because the field is static, the listener from the
                                                    // latest order replaces any earlier one.
                                                    WXPayEntryActivity.paySusscessListener 
                                                            = new OnPaySusscessListener() {
                                                        @Override
                                                        public void paySusscess() {
                                                            paySusscessCallback();
                                                        }
                                                    };
                                                    //跳转微信支付页面
                                                       Intent intent = new Intent(
                                                               activiy, PayActivity.class);
                                                       Bundle mBundle = new Bundle();  
                                                       mBundle.putSerializable("WxBean", bean); 
                                                       intent.putExtras(mBundle); 
                                                       activiy.startActivity(intent);
                                                    }
                                                      
                                                }else{
                                                      // A failed reply shows the server's content text.
                                                      Toast.makeText(activiy, bean.content, 0).show();
                                                }
                                                
                                            }
                                      }
                                      }
                                  }, 371,
                                          WxBean.class).execute(orderFromBean);
                      }else{
                          Toast.makeText(activiy, "目前你的微信版本过低或未安装微信，请先安装微信再支付!"
                          , 0).show();
                      }
                      break;
                  // Web route: the same order fields, but with provider "50000" and request 349. A
                  // reply not yet paid carries a url that opens in WebViewCopyActivity with
                  // gowhere "buy"; a null url opens nothing.
                  case 3:
                      orderFromBean = new OrderFromBean();
                      orderFromBean.accessToken = MyApplication.getInstance().access_token;
                      orderFromBean.provider = "50000";
                      orderFromBean.bank = "";
                      orderFromBean.appData = listForm;
                      orderFromBean.tag = "0";
                      orderFromBean.forPaymenterMobile = "";
                      if (clickCash == 1) {
                          orderFromBean.couponCodes = couponCodeList;
                      }
                      new BaseCommonAsyncTask(activiy, 
                              new OnCommonPostSuccessListener() {
                                  @Override
                              public void onPostSuccess(int action, JsonResult result) {
                              if(action!=0){
                                  // uriBean is a field, so the last reply stays stored after the
                                  // callback returns.
                                  uriBean = (UriBean)result.data;
                                      if("true".equals(result.success)){
                                             if (null != uriBean) {
                                                if (uriBean.paidFinish != null
                                                        && uriBean.paidFinish.equals("true")) {
                                                    MyApplication.getInstance().bugSuccess = "1";
                                                    MyApplication.getInstance().whereGo = null;
                                                    WXPayEntryActivity.isPay = 0;
                                                    paySusscessCallback();
                                                    
                                                } else {
                                                    String url = uriBean.url;
                                                    if (null != url) {
                                                        Intent intent = new Intent(activiy, WebViewCopyActivity.class);
                                                        intent.putExtra("Key_activity_Url", url);
                                                        intent.putExtra("gowhere", "buy");
                                                        // Registered before startActivity so the web screen
                                                        // can call it once payment completes there.
                                                        WebViewCopyActivity.paySusscessListener = new OnPaySusscessListener() {
                                                            @Override
                                                        public void paySusscess() {
                                                            paySusscessCallback();
                                                        }
                                                        };
                                                        activiy.startActivity(intent);
                                                   }
                                              }
                                             }
                                          
                                      }else{
                                          // This runs when success is not "true". uriBean comes
                                          // from result.data; when it is null a generic failure
                                          // message is shown instead.
                                          Toast.makeText(activiy, null != uriBean ? uriBean.content : "请求失败！", 0).show();
                                      }
                              }
                                  }
                              }, 349,
                                      UriBean.class).execute(orderFromBean);
                      break;
                  default:break;
                  }
              } else {
                  // Shown when no area or no plan is selected.
                  Toast.makeText(activiy, "请选择购买的城市和月份", 0).show();
              }
            }
        });
	}
	
	/**
	 * Inflates a new coupon dialog into coupon_layout on every call and shows it over the
	 * background layer; closeMenuDialog removes it. The fields assigned here are replaced on each
	 * call.
	 */
	public void showMenuDialog(){
        View mView = activiy.getLayoutInflater().inflate(R.layout.dialog_cash_coupon, null);
        coupon_layout.addView(mView);
        background_layout.setVisibility(View.VISIBLE);
        coupon_layout.setVisibility(View.VISIBLE);
        fl_cash_coupon = (FrameLayout) mView.findViewById(R.id.fl_cash_coupon);
        // Tapping this frame closes the dialog without changing the coupon choice.
        fl_cash_coupon.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                closeMenuDialog();
            }
        });
        btn_login = (Button)mView.findViewById(R.id.btn_login);
        // Confirm switches the deduction on only if numberMoney is positive. setChecked fires the
        // checkbox listener only on a state change, so clickCash is also set and the price
        // recomputed here, which covers a box whose state did not change.
        btn_login.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
            	closeMenuDialog();
            	if (numberMoney > 0) {
                    cb_cash_coupon.setChecked(true);
                    clickCash = 1;
                } else {
                    cb_cash_coupon.setChecked(false);
                    clickCash = 0;
                }
            	calculationPrice();
            	// The label shows only the whole-number part of numberMoney; for example, 50.8
            	// shows as 50.
            	tv_cash_coupon.setText("选中可用现金券抵扣  "+numberMoney.intValue()+" 元");
            }
        });
        country_lvcountry = (ListView) mView.findViewById(R.id.country_lvcountry);
        numberMoney_view = (TextView)mView.findViewById(R.id.numberMoney);
        // Shows the coupon amount as a plain double string, for example 50.0.
        numberMoney_view.setText(""+numberMoney);
        
    }
    
    /**
     * Removing all views drops the dialog, so the next showMenuDialog starts from a fresh
     * inflation.
     */
    private void closeMenuDialog(){
        coupon_layout.removeAllViews();
        background_layout.setVisibility(View.GONE);
        coupon_layout.setVisibility(View.GONE);
    }
    
    // 计算购买显示价格
    private void calculationPrice() {
         // The steps run in this order: selected areas times the plan amount, minus the coupon if
         // it is on (never below 0), then times the plan's discount. For example, 2 areas on the
         // 12-month plan with a 50 coupon and discount "0.8": 1920 - 50 = 1870, and 1870 * 0.8 =
         // 1496.
         double priceValue = numMoney * money;
         int index = getMonthIndex();
         if (clickCash == 1) {
             priceValue = priceValue - numberMoney;
             if (priceValue < 0) {
                 priceValue = 0;
             }
         }
         double discount = 
                 Double.parseDouble(discountArray[index]);
         priceValue = priceValue * discount;
         // Formats to two decimals, strips one trailing zero, then strips a final
         // one-character-plus-zero pair. "1496.00" becomes "1496.0" and then "1496", while
         // "150.50" becomes "150.5" and stays that way.
         DecimalFormat decimalFormat=new DecimalFormat("#.00"); 
         String priceString = decimalFormat.format(priceValue);
         priceString = priceString.replaceAll("0$","").replaceAll(".0$","");
         // The promotion text uses the same plan index as the discount.
         activity_text.setText(activityTextArray[index]);
         pay_money.setText("安全支付 (" + priceString + "元)");
     }
     
     /**
      * Finds the plan whose amount equals money. With money 0 (no plan yet), nothing matches and
      * index 0 is used. The three amounts differ, so at most one index matches.
      */
     private int getMonthIndex() {
         int index = 0;
         for (int i = 0; i < monthAmountList.length; i++) {
             if (monthAmountList[i] == money) {
                 index = i;
             }
         }
         return index;
     }
	
	/**
	 * Loads the user's coupons with request code 401. On success it fills the coupon label, stores
	 * the coupon list in the static TickeDetails and appends each coupon code to couponCodeList. A
	 * failed reply shows a generic toast.
	 */
	private void getMoneyAward(){
	    TicketBean ticketBean = new TicketBean();
	    ticketBean.setAccessToken(MyApplication.getInstance().access_token);
        new BaseCommonAsyncTask(activiy, 
                new OnCommonPostSuccessListener() {
                    @Override
            public void onPostSuccess(int action, JsonResult result) {
                if(action!=0){
                    if ("true".equals(result.success)) {
                        TicketBean bean = (TicketBean) result.data;
                        tv_cash_coupon.setText("选中可用现金券抵扣 "+bean.getUsableAmount().intValue()+" 元");
                        
                        // numberMoney starts from the usable amount. The price is not recalculated
                        // here, so the deduction shows only once the box is checked or a selection
                        // changes.
                        UsableAmount = bean.getUsableAmount();
                        numberMoney = UsableAmount;
                        if (bean.getCoupons() != null) {
                            TickeDetails = bean.getCoupons();
                            for (int i = 0; i < bean.getCoupons().size(); i++) {
                                couponCodeList.add(bean.getCoupons().get(i).getCouponCode());
                            }
                        }
                    } else {
                        Toast.makeText(activiy, "请求失败！", 0).show();
                    }
                
                }
                    }
                }, 401, 
                        TicketBean.class).execute(ticketBean);
	}
	
	/**
	 * Lets success handling run once per instance: after the first call the flag stays false, and
	 * later calls do nothing.
	 */
	private boolean isPaySusscess = true;
	/**
	 * Reached on immediate success from either payment reply, and later through the payment
	 * screens' static listeners. It first notifies HomeActivity's static ticketPackageListener if
	 * one is set. A pop-up then closes the coupon dialog and tells paySusscessListener; the full
	 * screen instead sets bugSuccess to "1", opens MyAccountActivity and finishes.
	 */
	public void paySusscessCallback(){
	    if(isPaySusscess){
                 if( HomeActivity.ticketPackageListener != null  ){
                     HomeActivity.ticketPackageListener.contentChange();
                 }
    	         isPaySusscess = false;
    	         if(ispop){
    	             Toast.makeText(activiy, "支付成功！", 0).show();
    	             closeMenuDialog();
    	             if (null != paySusscessListener) {
    	                 paySusscessListener.paySusscess();
                    }
    	         }else{
    	             MyApplication.getInstance().bugSuccess = "1";
    	             Toast.makeText(activiy, "支付成功！", 0).show();
    	             Intent intent = new Intent(activiy, MyAccountActivity.class);
    	             activiy.startActivity(intent);
    	             activiy.finish();
    	         }
	     }
	}

    /**
     * Null until init inflates the layout.
     */
    public View getView() {
        return view;
    }

    /**
     * Replaces the stored view without rebinding any of the widget fields found by initView.
     */
    public void setView(View view) {
        this.view = view;
    }

    public OnCloseListener getCloseCloseListener() {
        return closeCloseListener;
    }

    public void setCloseCloseListener(OnCloseListener closeCloseListener) {
        this.closeCloseListener = closeCloseListener;
    }
    
    /**
     * Implemented by the host of a pop-up; close is called from either close icon.
     */
    public interface OnCloseListener {
        public void close();
    }

    /**
     * initView reads areaCode and areaName during init, so changing them afterwards does not
     * change the preselected area.
     */
    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public OnPaySusscessListener getPaySusscessListener() {
        return paySusscessListener;
    }

    public void setPaySusscessListener(OnPaySusscessListener paySusscessListener) {
        this.paySusscessListener = paySusscessListener;
    }
    
    /**
     * Returns the field itself, so changes to the returned array affect later prices.
     */
    public String[] getDiscountArray() {
        return discountArray;
    }

    /**
     * A null array becomes three "1" entries, which leave the price undiscounted. Nothing is
     * repriced here; the new discount shows at the next calculationPrice run, such as the next
     * tap.
     */
    public void setDiscountArray(String[] discountArray) {
        if (null == discountArray) {
            discountArray = new String[] { "1", "1", "1" };
        }
        this.discountArray = discountArray;
    }

    public String[] getMonthBackgroundArray() {
        return monthBackgroundArray;
    }

    /**
     * A null array becomes three empty entries, meaning no background images. setBackGroundImage
     * is not called here.
     */
    public void setMonthBackgroundArray(String[] monthBackgroundArray) {
        if (null == monthBackgroundArray) {
            monthBackgroundArray = new String[] { "", "", "" };
        }
        this.monthBackgroundArray = monthBackgroundArray;
    }

    public String[] getActivityTextArray() {
        return activityTextArray;
    }

    /**
     * A null array becomes three empty entries. The text shows at the next price recalculation.
     */
    public void setActivityTextArray(String[] activityTextArray) {
        if (null == activityTextArray) {
            activityTextArray = new String[] { "", "", "" };
        }
        this.activityTextArray = activityTextArray;
    }

}
