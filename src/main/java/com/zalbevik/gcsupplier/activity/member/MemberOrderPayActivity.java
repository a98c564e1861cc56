/*
 * Order confirmation and payment screen for a member package. initData reads the package, area,
 * duration, account count and prices from the launching Intent and shows the price breakdown. The
 * user picks Alipay or WeChat with payWay and must accept the agreement; pay validates the form,
 * then POSTs an order to api/orders. The HTTP success callback hands the result to mHandler, which
 * calls handleOrderPayResult. That method sends the user either to a web page for Alipay or to
 * PayActivity for WeChat. Both routes register a static listener, and when it fires
 * paySusscessCallback notifies MainActivity and opens PaySuccessActivity once.
 */
package com.zalbevik.gcsupplier.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activity.MainActivity;
import com.zalbevik.gcsupplier.activity.RemoteWebViewActivity;
import com.zalbevik.gcsupplier.bean.WxBean;
import com.zalbevik.gcsupplier.bean.config.SystemConstant;
import com.zalbevik.gcsupplier.beans.PayOrderBean;
import com.zalbevik.gcsupplier.bean.response.JsonResult;
import com.zalbevik.gcsupplier.bean.response.PayOrderResponse;
import com.zalbevik.gcsupplier.callback.HttpCallBack;
import com.zalbevik.gcsupplier.component.NavigationActivity;
import com.zalbevik.gcsupplier.listener.OnPaySusscessListener;
import com.zalbevik.gcsupplier.utils.AsynHttp;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;

/**
 * 确认订单/支付
 */
public class MemberOrderPayActivity extends NavigationActivity {

    @BindView(R.id.package_name)
    TextView package_name;
    @BindView(R.id.package_price)
    TextView package_price;
    @BindView(R.id.package_area)
    TextView package_area;
    @BindView(R.id.package_duration)
    TextView package_duration;
    @BindView(R.id.add_account)
    TextView add_account;
    @BindView(R.id.add_account_price)
    TextView add_account_price;
    @BindView(R.id.total_price)
    TextView total_price;
    @BindView(R.id.pay_button)
    Button pay_button;
    @BindView(R.id.zhifubao_layout)
    RelativeLayout zhifubao_layout;
    @BindView(R.id.zhifubao_select_icon)
    ImageView zhifubao_select_icon;
    @BindView(R.id.weixin_select_icon)
    ImageView weixin_select_icon;
    @BindView(R.id.weixin_layout)
    RelativeLayout weixin_layout;
    @BindView(R.id.company_name_field)
    EditText company_name_field;
    @BindView(R.id.user_name_field)
    EditText user_name_field;
    @BindView(R.id.mobile_field)
    EditText mobile_field;
    @BindView(R.id.agreement_icon)
    ImageView agreement_icon;
    @BindView(R.id.agreement_text)
    TextView agreement_text;

    /**
     * Filled only by initData from Intent extras. Missing numeric extras default to 0, and missing
     * strings stay null.
     */
    private String packageName;
    private String areaNames;
    private String areaCodes;
    private String productId;
    private double totalPrice;
    private int areaNumber;
    private int accountNumber;
    private int yearNumber;
    private int accountPrice;


    /**
     * 0 selects Alipay, sent as "ALI_PAY", and 1 selects WeChat, sent as "WECHAT_PAY". It is read
     * again when the order response arrives, not only when the request is sent.
     */
    private int payWay = 0;//支付方式
    private IWXAPI api;

    /**
     * The Handler is built during activity construction, so it posts back to the main thread. This
     * lets the HTTP callback's result touch the views there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 100 carries the order response as a JsonResult from the POST in pay.
                case 100:
                    JsonResult<PayOrderResponse> result = (JsonResult<PayOrderResponse>) msg.obj;
                    handleOrderPayResult(result);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the bound view fields are used only after
        // that call returns.
        setContentView(R.layout.member_order_pay);
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SystemConstant.appid, false);
        agreement_text.getPaint().setFlags(android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        agreement_text.getPaint().setAntiAlias(true);

        // Account types 1 and 4 with a stored company name get that name prefilled and locked, so
        // the field cannot be focused or edited.
        if ((SystemConstant.getUser().getAccountType() == 1 || SystemConstant.getUser().getAccountType() == 4) && !TextUtils.isEmpty(SystemConstant.getUser().getCompanyName())) {
            company_name_field.setText(SystemConstant.getUser().getCompanyName());
            company_name_field.setCursorVisible(false);
            company_name_field.setFocusable(false);
            company_name_field.setFocusableInTouchMode(false);
        }
    }


    @Override
    protected void initEvent() {
        // Alipay is the default selection, which matches payWay's initial 0. The agreement also
        // starts accepted.
        zhifubao_select_icon.setSelected(true);
        zhifubao_layout.setOnClickListener(this);
        weixin_layout.setOnClickListener(this);
        agreement_icon.setOnClickListener(this);
        agreement_text.setOnClickListener(this);
        pay_button.setOnClickListener(this);
        agreement_icon.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.zhifubao_layout://选择支付宝支付
                zhifubao_select_icon.setSelected(true);
                weixin_select_icon.setSelected(false);
                payWay = 0;
                break;
            case R.id.weixin_layout://选择微信支付
                zhifubao_select_icon.setSelected(false);
                weixin_select_icon.setSelected(true);
                payWay = 1;
                break;
            case R.id.agreement_icon://选择是否同意协议
                // Toggles acceptance; validiteData refuses to submit while it is unselected.
                agreement_icon.setSelected(!agreement_icon.isSelected());
                break;
            case R.id.agreement_text://协议文字-点击跳转协议
                goToOther(AgreementActivity.class);
                break;
            case R.id.pay_button://点击支付
                pay();
                break;
        }
    }


    /**
     * 确认订单/支付
     */
    public void pay() {
        // Returns at once when validation fails; validiteData has already shown the reason as a
        // toast.
        if (validiteData()) {
            BuriedPointUtil.statisticUserBehavior(this, "1147", null, "会员", "点击支付");
            PayOrderBean orderBean = new PayOrderBean();
            orderBean.setProductId(productId);
            orderBean.setPhone(mobile_field.getText().toString());
            orderBean.setAccountNum(accountNumber);
            orderBean.setDuration(yearNumber);
            orderBean.setCompany(company_name_field.getText().toString());
            orderBean.setName(user_name_field.getText().toString());
            orderBean.setPayWayNo(payWay == 0 ? "ALI_PAY" : "WECHAT_PAY");
            orderBean.setAreaNum(areaNumber);
            orderBean.setCompanyNo(SystemConstant.getUser().getCustComanyNo());
            orderBean.setUserId(SystemConstant.getUser().getAccountNo());
            // A null or empty area code list is sent as "ALL".
            orderBean.setArea(TextUtils.isEmpty(areaCodes)? "ALL":areaCodes);
            orderBean.setUserType(SystemConstant.getUser().getAccountType()+"");

            //判断微信版本是否支持微信支付和是否安装了微信
            boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
            // Only the WeChat path is gated. If the installed WeChat reports an API level below
            // the threshold, or WeChat is absent, a toast is shown and no order is created.
            if (payWay == 1 && ((!isPaySupported)||!api.isWXAppInstalled())) {
                Toast.makeText(MemberOrderPayActivity.this, "目前你的微信版本过低或未安装微信，请先安装微信再支付!", Toast.LENGTH_SHORT).show();
            } else {
                // The anonymous TypeToken subclass keeps the generic type
                // JsonResult<PayOrderResponse>, so the response can be parsed into it.
                Type objectType = new TypeToken<JsonResult<PayOrderResponse>>() {
                }.getType();
                AsynHttp.executeNetworkRequest("api/orders", orderBean, objectType, this, new HttpCallBack<JsonResult<PayOrderResponse>>() {

                    @Override
                    public void success(JsonResult<PayOrderResponse> result) {
                        // Hands the result to mHandler instead of handling it inside the callback.
                        mHandler.obtainMessage(100, result).sendToTarget();
                    }

                    @Override
                    public void failure() {

                    }
                }, "POST");
            }
        }
    }

    /**
     * Called on the main thread through message 100. A failed result only shows the server's
     * message, and nothing is launched.
     */
    public void handleOrderPayResult(JsonResult<PayOrderResponse> result) {
        String url;
        WxBean wxBean;
        Intent intent;
        PayOrderResponse res;
        if (result.success) {
            res = result.getResult();
            // For Alipay the returned payUrl is opened in RemoteWebViewActivity. Success is
            // reported back through that activity's static paySusscessListener.
            if (payWay == 0) {//阿里支付通过网页接支付接口跳走
                url = res.getPayUrl();
                intent = new Intent(MemberOrderPayActivity.this, RemoteWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("lable", "buy");
                // Replaces any listener set earlier; only paySusscess does anything here, and the
                // other three callbacks are empty.
                RemoteWebViewActivity.paySusscessListener = new OnPaySusscessListener() {
                    @Override
                    public void paySusscess() {
                        paySusscessCallback();
                    }

                    @Override
                    public void refreshByIndex(int position) {

                    }

                    @Override
                    public void clearPurchaseCount() {

                    }

                    @Override
                    public void clearProjectCount() {

                    }
                };
                startActivity(intent);
            } else {//微信支付接口接返回处理
                Gson gson = new Gson();
                // For WeChat the payUrl field holds JSON, not a URL. It is parsed into a WxBean
                // and passed to PayActivity as a Serializable extra.
                wxBean = gson.fromJson(res.getPayUrl(), WxBean.class);
                // WXPayEntryActivity reports the WeChat outcome through this static listener, and
                // this screen reacts to it.
                WXPayEntryActivity.paySusscessListener = new OnPaySusscessListener() {
                    @Override
                    public void paySusscess() {
                        paySusscessCallback();
                    }

                    @Override
                    public void refreshByIndex(int position) {

                    }

                    @Override
                    public void clearPurchaseCount() {

                    }

                    @Override
                    public void clearProjectCount() {

                    }
                };
                intent = new Intent(MemberOrderPayActivity.this, PayActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("WxBean", wxBean);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        } else {
            Toast.makeText(MemberOrderPayActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts true and is set false on the first success. Later callbacks from either listener then
     * do nothing.
     */
    private boolean isPaySusscess = true;

    /**
     * 支付成功回调
     */
    public void paySusscessCallback() {
        if (isPaySusscess) {
            isPaySusscess = false;
            // Tells MainActivity through its static listener, then shows the success screen and
            // closes this one.
            MainActivity.loginSusscessListener.paySusscess();
            goToOther(PaySuccessActivity.class);
            finish();
        }
    }

    /**
     * 验证提交的数据
     */
    public boolean validiteData() {
        // Checks run in a fixed order: company, user name, mobile, agreement. Only the first
        // failure shows a toast, and true is returned only when every check passes.
        boolean flag = false;
        if (TextUtils.isEmpty(company_name_field.getText())) {
            Toast.makeText(this, "请填写公司", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(user_name_field.getText())) {
            Toast.makeText(this, "请填写用户名称", Toast.LENGTH_SHORT).show();
        } else if (verifyMobile(mobile_field.getText().toString())) {
            if (!agreement_icon.isSelected()) {
                Toast.makeText(this, "请勾选同意协议", Toast.LENGTH_SHORT).show();
            } else {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * 验证手机号
     */
    private boolean verifyMobile(String mobile) {
        // Only the length is checked. For example "1381234567", which has 10 characters, shows the
        // wrong-number toast, while any 11-character input passes.
        boolean result = false;
        if ("".equals(mobile)) {
            Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (mobile.length() == 11) {//验证手机号是否是11位数
            result = true;
        } else {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    public void initData() {
        // Called by the base class. It reads every Intent extra before any view text is set.
        super.initData();
        setTitle("提交订单");
        Intent intent = getIntent();
        packageName = intent.getStringExtra("packageName");
        areaNames = intent.getStringExtra("areaNames");
        areaCodes = intent.getStringExtra("areaCodes");
        productId = intent.getStringExtra("productId");
        totalPrice = intent.getDoubleExtra("totalPrice", 0);
        areaNumber = intent.getIntExtra("areaNumber", 0);
        accountNumber = intent.getIntExtra("accountNumber", 0);
        yearNumber = intent.getIntExtra("yearNumber", 0);
        accountPrice = intent.getIntExtra("accountPrice", 0);
        package_name.setText(packageName);
        package_name.getPaint().setFakeBoldText(true);//设置加粗显示
        // The base package price is the total minus the extra accounts beyond the 5 the code
        // treats as included. Example: totalPrice 1500.0, accountNumber 8 and accountPrice 100
        // give 3 extra accounts costing 300, so the label shows "1200.0元".
        package_price.setText(String.valueOf(totalPrice-((accountNumber-5)*accountPrice))+"元");
        package_area.setText(areaNames);
        package_duration.setText(new StringBuffer(String.valueOf(yearNumber))
                .append("年    ")
                .append(accountNumber)
                .append("个子账户").toString());
        // With accountNumber below 5 this label shows a negative count, and add_account_price
        // shows a negative amount.
        add_account.setText(new StringBuffer("增加")
                .append(accountNumber - 5)
                .append("子账户").toString());
        add_account_price.setText(String.valueOf((accountNumber-5)*accountPrice)+"元");
        total_price.setText(totalPrice+"元");
        pay_button.setText("去支付"+totalPrice+"元");
    }
}
