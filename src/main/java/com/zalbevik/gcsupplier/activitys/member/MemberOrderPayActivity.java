/*
 * Order confirmation and payment screen for a membership package. bindData reads the package
 * details from the launching Intent and fills the price lines. The user picks Alipay or WeChat,
 * fills company, name and phone, and pay() validates the form and posts a PayOrderBean through
 * BaseCommonAsyncTask. The returned payUrl goes either to WebViewCopyActivity (Alipay) or, parsed
 * as a WxBean, to PayActivity (WeChat). Each payment path stores a static listener that calls
 * paySusscessCallback, which opens PaySuccessActivity once and closes this screen. onCreate must
 * run bindView before bindData, because bindData writes into the views bindView looks up.
 */
package com.zalbevik.gcsupplier.activitys.member;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.AgreementActivity;
import com.zalbevik.gcsupplier.activitys.PayActivity;
import com.zalbevik.gcsupplier.activitys.WebViewCopyActivity;
import com.zalbevik.gcsupplier.base.TitleBarActivity;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.OnPaySusscessListener;
import com.zalbevik.gcsupplier.beans.PayOrderBean;
import com.zalbevik.gcsupplier.beans.PayOrderResponse;
import com.zalbevik.gcsupplier.beans.WxBean;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @ClassName: MemberOrderPayActivity
 * @Description: 会员中心 - 提交订单
 */
public class MemberOrderPayActivity extends TitleBarActivity {

	private TextView				package_name;			// 套餐名称
	private TextView				package_price;			// 套餐金额
	private TextView				package_area;			// 包含地区
	private TextView				package_duration;		// 包含时长
	private TextView				add_account;			// 增加子账户数目
	private TextView				add_account_price;		// 增加子账户金额
	private TextView				total_price;			// 合计总价
	private TextView				agreement_text;			// 阅读协议
	private Button					pay_button;				// 支付按钮
	private RelativeLayout			zhifubao_layout;		// 支付宝
	private RelativeLayout			weixin_layout;			// 微信

	private EditText				company_name_field;		// 公司名称
	private EditText				user_name_field;		// 姓名
	private EditText				mobile_field;			// 手机号

	private ImageView				zhifubao_select_icon;	// 选择支付宝支付图标
	private ImageView				weixin_select_icon;		// 选择微信支付图标
	private ImageView				agreement_icon;			// 阅读开通服务协议图标

	private IWXAPI					api;

	/**
	 * Starts at 0 to match the Alipay icon that bindView marks selected; onClick switches it, and
	 * pay() sends "ALI_PAY" for 0 and "WECHAT_PAY" for anything else.
	 */
	private int						payWay			= 0;									// 支付方式：0-支付宝支付；1-微信支付

	private String					productId;
	private String					packageName;
	private String					areaNames;
	private String					areaCodes;
	private int						areaNumber;
	private int						accountNumber;
	private int						accountPrice;
	private int						yearNumber;
	/**
	 * Read with a default of 0 when the Intent has no "totalPrice" extra; it is shown as a double,
	 * so 1000 appears as "1000.0".
	 */
	private double						totalPrice;

	/**
	 * One-shot guard for paySusscessCallback: stays true until the first success report, so a
	 * repeated report does not open PaySuccessActivity a second time.
	 */
	private boolean					isPaySusscess		= true;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_order_pay);
		bindView();
		bindData();
		bindEvent();
		//微信
		String Appid = MyApplication.getInstance().appid;

		// Kept in a field because pay() asks it whether WeChat is installed and for its API level
		// before a WeChat order is posted.
		api = WXAPIFactory
				.createWXAPI(MemberOrderPayActivity.this, MyApplication.getInstance().appid, false);

	}
	
	@Override
	public void bindView()
	{
		super.bindView();
		package_name = (TextView) findViewById(R.id.package_name);
		package_price = (TextView) findViewById(R.id.package_price);
		package_area = (TextView) findViewById(R.id.package_area);
		package_duration = (TextView) findViewById(R.id.package_duration);
		add_account = (TextView) findViewById(R.id.add_account);
		agreement_text = (TextView) findViewById(R.id.agreement_text);
		add_account_price = (TextView) findViewById(R.id.add_account_price);
		total_price = (TextView) findViewById(R.id.total_price);
		pay_button = (Button) findViewById(R.id.pay_button);
		zhifubao_layout = (RelativeLayout) findViewById(R.id.zhifubao_layout);
		weixin_layout = (RelativeLayout) findViewById(R.id.weixin_layout);
		zhifubao_select_icon = (ImageView) findViewById(R.id.zhifubao_select_icon);
		weixin_select_icon = (ImageView) findViewById(R.id.weixin_select_icon);
		company_name_field = (EditText) findViewById(R.id.company_name_field);
		user_name_field = (EditText) findViewById(R.id.user_name_field);
		mobile_field = (EditText) findViewById(R.id.mobile_field);
		agreement_icon = (ImageView) findViewById(R.id.agreement_icon);

		// Preselects Alipay to agree with payWay = 0, and further down the agreement box starts
		// ticked, so validiteData passes that check unless the user unticks it.
		zhifubao_select_icon.setSelected(true);
		zhifubao_layout.setOnClickListener(this);
		weixin_layout.setOnClickListener(this);
		agreement_icon.setOnClickListener(this);
		agreement_text.setOnClickListener(this);
		pay_button.setOnClickListener(this);
		agreement_icon.setSelected(true);
		
		// For user types "1" and "4" with a stored company name, the field is prefilled and made
		// unfocusable so it cannot be edited; everyone else types it, and validiteData rejects a
		// blank value.
		if (MyApplication.getInstance().getUser_2().userType.equals("1")
				|| MyApplication.getInstance().getUser_2().userType.equals("4")) {
			if (!TextUtils.isEmpty(MyApplication.getInstance().getUser_2().companyName)) {
				company_name_field.setText(MyApplication.getInstance().getUser_2().companyName);
				company_name_field.setCursorVisible(false);
				company_name_field.setFocusable(false);
				company_name_field.setFocusableInTouchMode(false);
			}
		}

		agreement_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		agreement_text.getPaint().setAntiAlias(true);//抗锯齿
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.zhifubao_layout:
			zhifubao_select_icon.setSelected(true);
			weixin_select_icon.setSelected(false);
			payWay = 0;
			break;
		case R.id.weixin_layout:
			zhifubao_select_icon.setSelected(false);
			weixin_select_icon.setSelected(true);
			payWay = 1;
			break;
		case R.id.agreement_icon:
			// Flips the agreement tick; validiteData reads this selected state.
			agreement_icon.setSelected(agreement_icon.isSelected() ? false : true);
			break;
		case R.id.agreement_text:
			goToOther(AgreementActivity.class);
			break;
		case R.id.pay_button:
			pay();
			break;
		default:
			break;
		}
	}

	// 微信支付、支付宝支付
	public void pay() 
	{
		// validiteData shows its own toast on failure, so nothing more is done here when it
		// returns false.
		if (validiteData()) 
		{
			BuriedPointUtil.statisticUserBehavior(MemberOrderPayActivity.this, "4138", null, "开通服务", "去支付");
			PayOrderBean payOrderBean = new PayOrderBean();
			payOrderBean.setAccessToken(MyApplication.getInstance().getUser_2().accessToken);
			payOrderBean.setProductId(productId);
			payOrderBean.setPhone(mobile_field.getText().toString());
			payOrderBean.setAccountNum(accountNumber);
			payOrderBean.setDuration(yearNumber);
			payOrderBean.setCompany(company_name_field.getText().toString());
			payOrderBean.setName(user_name_field.getText().toString());
			payOrderBean.setPayWayNo(payWay == 0 ? "ALI_PAY" : "WECHAT_PAY");
			payOrderBean.setAreaNum(areaNumber);
			payOrderBean.setCompanyNo(MyApplication.getInstance().getUser_2().companyNo);
			payOrderBean.setUserId(MyApplication.getInstance().getUser_2().userId);
			// A null or empty areaCodes extra is sent as "ALL".
			payOrderBean.setArea(TextUtils.isEmpty(areaCodes) ? "ALL" : areaCodes);
			payOrderBean.setUserType(MyApplication.getInstance().getUser_2().userType);

			// 微信支付时需已安装支持支付的微信版本
			if (payWay == 1 && (api.getWXAppSupportAPI() < 0x22000001 || !api.isWXAppInstalled())) 
			{
				Toast.makeText(MemberOrderPayActivity.this, "目前你的微信版本过低或未安装微信，请先安装微信再支付!", Toast.LENGTH_SHORT).show();
			} 
			else 
			{
				// Reached for Alipay, or for WeChat only when WeChat is installed and reports an
				// API level of at least 0x22000001. jr.data is cast to PayOrderResponse below,
				// matching the class passed to the task.
				new BaseCommonAsyncTask(MemberOrderPayActivity.this, new OnCommonPostSuccessListener() 
				{
					
					@Override
					public void onPostSuccess(int whichKeyFlag, JsonResult jr) 
					{
						// Only a non-zero whichKeyFlag is handled; for zero nothing is shown.
						if (whichKeyFlag != 0) 
						{
							// success is compared as the string "true", so any other value,
							// including null, takes the failure branch.
							if ("true".equals(jr.success)) 
							{
								PayOrderResponse mPayOrderResponse = (PayOrderResponse) jr.data;
								if (payWay==0) 
								{// 支付宝支付
									String url = mPayOrderResponse.getPayUrl();
									Intent intent = new Intent(MemberOrderPayActivity.this, WebViewCopyActivity.class);
									intent.putExtra("Key_activity_Url", url);
									intent.putExtra("gowhere", "buy");
									// The listener is a static field on WebViewCopyActivity and is
									// assigned before startActivity, so the launched page already
									// holds it when it reports success.
									WebViewCopyActivity.paySusscessListener = new OnPaySusscessListener() 
									{
										@Override
										public void paySusscess() 
										{
											paySusscessCallback();
										}
									};
									startActivity(intent);
								} 
								else 
								{// 微信支付
									Gson gson = new Gson();
									// For WeChat the same payUrl field carries JSON, which Gson
									// maps to WxBean; it reaches PayActivity as a Serializable
									// extra.
									WxBean word = gson.fromJson(mPayOrderResponse.getPayUrl(), WxBean.class);
									// Success for WeChat is reported through WXPayEntryActivity,
									// not PayActivity, so the listener is stored there.
									WXPayEntryActivity.paySusscessListener = new OnPaySusscessListener() 
									{
										@Override
										public void paySusscess() 
										{
											paySusscessCallback();
										}
									};
									Intent intent = new Intent(MemberOrderPayActivity.this, PayActivity.class);
									Bundle mBundle=new Bundle();
									mBundle.putSerializable("WxBean", word);
									intent.putExtras(mBundle);
									startActivity(intent);
								}
							}
							else 
							{
								// Shows the server's message when a response body came back, else
								// a generic order-failed toast.
								if (jr.data!=null) 
								{
									PayOrderResponse mPayOrderResponse = (PayOrderResponse) jr.data;
									Toast.makeText(MemberOrderPayActivity.this, mPayOrderResponse.getMesseage(), Toast.LENGTH_SHORT).show();
								}
								else 
								{
									Toast.makeText(MemberOrderPayActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}, 433, PayOrderResponse.class, false).execute(payOrderBean);
			}
		}

	}

	// 支付成功调用方法
	public void paySusscessCallback() 
	{
		// Both payment paths may call this; only the first call acts.
		if (isPaySusscess == true) 
		{
			isPaySusscess = false;
			goToOther(PaySuccessActivity.class);
			// Finishing here keeps Back on the success screen from returning to this form.
			MemberOrderPayActivity.this.finish();
		}
	}



	// 数据合法性校验
	public boolean validiteData()
	{
		// Checks run in order: company, name, phone, agreement. Only the first failure shows a
		// toast, and false is returned.
		boolean validited = false;
		if (TextUtils.isEmpty(company_name_field.getText()))
			Toast.makeText(this, "请填写公司", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(user_name_field.getText()))
			Toast.makeText(this, "请填写用户名称", Toast.LENGTH_SHORT).show();
		else if (verifyMobile(mobile_field.getText().toString())) 
		{
			if (!agreement_icon.isSelected())
				Toast.makeText(this, "请勾选同意协议", Toast.LENGTH_SHORT).show();
			else
				validited = true;
		}
		return validited;
	}
	
	/** 验证手机号码 */
	private boolean verifyMobile(String mobile)
	{
		
		// The argument comes from toString(), so it is never null. Only its length is checked: any
		// 11 characters pass, and any other non-empty length gets the "请输入正确的手机号" toast.
		if ("".equals(mobile))
		{
			Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} 
		else if (mobile.length() == 11)
			return true;
		Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		return false;
	}

	@Override
	public void bindData()
	{
		super.bindData();
		tv_base_content.setText("提交订单");
		Intent intent = getIntent();
		this.packageName = intent.getStringExtra("packageName");
		this.areaNames = intent.getStringExtra("areaNames");
		this.areaCodes = intent.getStringExtra("areaCodes");
		this.productId = intent.getStringExtra("productId");
		this.totalPrice = intent.getDoubleExtra("totalPrice", 0);
		this.areaNumber = intent.getIntExtra("areaNumber", 0);
		this.accountNumber = intent.getIntExtra("accountNumber", 0);
		this.yearNumber = intent.getIntExtra("yearNumber", 0);
		this.accountPrice = intent.getIntExtra("accountPrice", 0);
		package_name.setText(packageName);
		package_name.getPaint().setFakeBoldText(true);
		// Package price is the total minus the extra sub-accounts beyond 5. Example: totalPrice
		// 1000.0, accountNumber 8, accountPrice 100 gives 1000.0 - 3*100 = "700.0元".
		package_price.setText(new StringBuilder(String.valueOf(String.valueOf(totalPrice-(accountNumber-5)*accountPrice))).append("元").toString());
		package_area.setText(areaNames);
		// Example: yearNumber 2 and accountNumber 8 give "2年    8个子账户".
		package_duration.setText(new StringBuffer(String.valueOf(yearNumber)).append("年    ").append(accountNumber).append("个子账户").toString());
		// Shows accountNumber - 5, the same difference used in both price lines; for 8 accounts it
		// reads "增加3子账户", and add_account_price reads "300元".
		add_account.setText(new StringBuffer("增加").append(accountNumber - 5).append("子账户").toString());
		add_account_price.setText(new StringBuilder(String.valueOf(String.valueOf((accountNumber-5)*accountPrice))).append("元").toString());
		total_price.setText(new StringBuilder(String.valueOf(totalPrice)).append("元").toString());
		// The button repeats totalPrice, so it always agrees with total_price.
		pay_button.setText("去支付" + totalPrice + "元");
	}
	
	@Override
	public void bindEvent()
	{
		super.bindEvent();
	}
}
