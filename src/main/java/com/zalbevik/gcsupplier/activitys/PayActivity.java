/*
 * Turns the prepay order passed as "WxBean" into a signed PayReq and hands it to the WeChat SDK.
 * init registers the app id, reads the bean and calls genPayReq. genPayReq fills the request from
 * MyApplication's appid and mchId, a random nonce and the current time in seconds, then signs and
 * sends it. genAppSign joins name=value pairs with '&', appends key= and mchSecret, and
 * upper-cases the MD5 hex. After sending, the page closes itself two seconds later.
 */
package com.zalbevik.gcsupplier.activitys;

import android.os.Handler;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.WxBean;

import java.security.MessageDigest;
import java.util.Random;

/**
 * 微信支付：用 "WxBean" 带来的预支付单生成支付请求并交给微信；支付结果由 wxapi.WXPayEntryActivity 接收。
 * 签名使用登录后取得的商户号和商户密钥（MyApplication 的 mchId、mchSecret）。
 */
public class PayActivity extends BaseActivity {

	private IWXAPI msgApi;
	private PayReq req;
	private WxBean wxBean;

	@Override
	public void init() {
		setContentView(R.layout.pay);
		String appid = MyApplication.getInstance().appid;
		msgApi = WXAPIFactory.createWXAPI(this, appid, false);
		msgApi.registerApp(appid);
		// The intent must carry "WxBean", because genPayReq reads prepay_id from it without a null
		// check.
		wxBean = (WxBean) getIntent().getSerializableExtra("WxBean");
		genPayReq(wxBean);
	}

	private void genPayReq(WxBean wxBean) {
		req = new PayReq();
		req.appId = MyApplication.getInstance().appid;
		req.partnerId = MyApplication.getInstance().mchId;
		req.prepayId = wxBean.prepay_id;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		// Milliseconds are cut to whole seconds, e.g. 12345678 ms becomes "12345".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// 参与签名的参数按参数名的字母顺序排列
		req.sign = genAppSign(new String[] { req.appId, req.nonceStr, req.packageValue, req.partnerId, req.prepayId,
				req.timeStamp }, new String[] { "appid", "noncestr", "package", "partnerid", "prepayid", "timestamp" });
		sendPayReq();
	}

	/**
	 * values[i] is paired with names[i], so both arrays need the same length and order. For names
	 * a,b and values 1,2 the text is "a=1&b=2&key=" followed by the secret, because every pair
	 * ends with '&'.
	 */
	private String genAppSign(String[] values, String[] names) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			sb.append(names[i]);
			sb.append('=');
			sb.append(values[i]);
			sb.append('&');
		}
		sb.append("key=");
		sb.append(MyApplication.getInstance().mchSecret);
		return md5(sb.toString()).toUpperCase();
	}

	private String genNonceStr() {
		Random random = new Random();
		// The nonce is the 32-character lowercase hex MD5 of a number from 0 to 9999.
		return md5(String.valueOf(random.nextInt(10000)));
	}

	private String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes each byte print as two hex digits, e.g. byte -1 becomes
				// "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A checked failure from the MD5 lookup or the UTF-8 encoding is rethrown as an
			// unchecked exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 发出支付请求，稍后关闭本页面；支付结果另由 WXPayEntryActivity 处理
	 */
	private void sendPayReq() {
		mProgressBar.show();
		msgApi.sendReq(req);
		// The page does not wait for a result here; after 2000 ms it hides the progress bar if it
		// is still showing and finishes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mProgressBar.isShowing()) {
					mProgressBar.dismiss();
				}
				finish();
			}
		}, 2000);
	}
}
