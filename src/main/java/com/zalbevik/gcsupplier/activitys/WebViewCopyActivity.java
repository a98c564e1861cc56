/*
 * Web page screen for banners, browser links and web payment, chosen by the "gowhere" extra.
 * bindView fills the base fields and the access-token header, calls setWebProperty and then
 * installs PayWebViewClient. That client handles every navigation: a URL containing "/success"
 * closes the page and calls the static paySusscessListener, and any other URL goes to loadLink.
 * The caller sets the listener before launch; it is cleared here unless gowhere is "buy". Back,
 * from the title bar or the system key, opens HomeActivity first when gowhere is "banner".
 */
package com.zalbevik.gcsupplier.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BasicWebView;
import com.zalbevik.gcsupplier.base.WebViewActity;
import com.zalbevik.gcsupplier.beans.OnPaySusscessListener;
import com.zalbevik.gcsupplier.javascript.CommonInJavaScriptLocalObj;

import java.util.HashMap;

/**
 * 网页页面：打开 "Key_activity_Url" 给出的地址；"gowhere" 说明从哪里打开（banner 活动、buy 支付、url 网页）。
 * 支付页面跳到含 "/success" 的地址即支付成功，页面关闭并通知 paySusscessListener。
 */
public class WebViewCopyActivity extends WebViewActity {

	/** 网页支付成功后的回调，由打开支付页面的地方在启动前设置 */
	public static OnPaySusscessListener paySusscessListener;

	private String gowhere;
	private ImageView m_iv_goback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_query_detail);
		bindView();
		bindData();
		bindEvent();
	}

	@Override
	public void bindView() {
		super.bindView();
		query_web_view = (BasicWebView) findViewById(R.id.query_detail_view);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_webview);
		m_iv_goback = iv_base_goback;
		context = this;
		extraHeaders = new HashMap<String, String>();
		extraHeaders.put("accessToken", MyApplication.getInstance().access_token);

		Intent intent = getIntent();
		url = intent.getStringExtra("Key_activity_Url");
		gowhere = intent.getStringExtra("gowhere");
		// 只有支付页面保留支付成功的回调
		if (!"buy".equals(gowhere)) {
			// Clearing it stops a listener left by an earlier payment page from firing on a page
			// that is not a payment page.
			paySusscessListener = null;
		}
		setWebProperty();
		// Set after setWebProperty, so this client replaces any client set before it.
		query_web_view.setWebViewClient(new PayWebViewClient());
		// Page scripts can reach CommonInJavaScriptLocalObj under the name "local_obj".
		query_web_view.addJavascriptInterface(new CommonInJavaScriptLocalObj(this, this), "local_obj");
	}

	@Override
	public void bindData() {
		super.bindData();
		if ("banner".equals(gowhere)) {
			tv_base_content.setText("活动详情");
		} else if ("url".equals(gowhere)) {
			tv_base_content.setText("浏览器网页");
		} else {
			// Any gowhere other than "banner" or "url", including null, gets the payment title.
			tv_base_content.setText("支付页面");
		}
	}

	@Override
	public void bindEvent() {
		super.bindEvent();
		iv_base_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Sends the system back key through back(), so banner pages also return home.
		back();
	}

	/**
	 * 启动页打开活动页后已经关闭，所以从活动页返回时进入首页
	 */
	private void back() {
		if ("banner".equals(gowhere)) {
			goToOther(HomeActivity.class);
		}
		finish();
	}

	/** 电话菜单弹出时依附的返回键 */
	public ImageView getM_iv_goback() {
		return m_iv_goback;
	}

	class PayWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Matches anywhere in the URL, e.g. "/pay/success?id=1" counts as success.
			if (url.indexOf("/success") > -1) {
				// finish() is called before the listener, so the callback runs while the page is
				// already finishing.
				finish();
				if (paySusscessListener != null) {
					paySusscessListener.paySusscess();
				}
			} else {
				loadLink(view, url);
			}
			// Returning true means the WebView never loads a URL by itself; each link either goes
			// through loadLink or ends the page.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the loading bar when any page finishes.
			mProgressBar.setVisibility(View.GONE);
		}
	}
}
