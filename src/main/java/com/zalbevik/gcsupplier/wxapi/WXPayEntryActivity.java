/*
 * Receives the WeChat payment result through the WeChat SDK, both when the activity is created and
 * when a new intent reaches the running one. After handling the result it finishes. Results are
 * handed on through two static fields shared with the screen that starts the payment and with the
 * success screen.
 */
package com.zalbevik.gcsupplier.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.member.PaySuccessActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.OnPaySusscessListener;

/**
 * 微信支付结果页：微信把支付结果交给这里。errCode 为 0 表示支付成功：
 * 有 paySusscessListener 时交给它处理，否则 isPay 记为 1 并进入支付成功页面；其它结果提示未支付并关闭。
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	/** 1 表示刚完成一次微信支付，读取的页面处理后置回 0 */
	public static int isPay = 0;
	/** 支付成功后的回调，由发起支付的页面在打开支付前设置 */
	public static OnPaySusscessListener paySusscessListener;

	private IWXAPI api;

	@Override
	public void init() {
		setContentView(R.layout.pay);
		api = WXAPIFactory.createWXAPI(this, MyApplication.getInstance().appid);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current for later reads of this activity's intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == 0) {
			if (paySusscessListener != null) {
				// The listener is cleared before it runs, so it fires once per payment, and a
				// later payment without a listener falls back to the success page.
				OnPaySusscessListener listener = paySusscessListener;
				paySusscessListener = null;
				listener.paySusscess();
			} else {
				isPay = 1;
				goToOther(PaySuccessActivity.class);
			}
		} else {
			Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
		}
		// Every result, success or not, ends with finish.
		finish();
	}
}
