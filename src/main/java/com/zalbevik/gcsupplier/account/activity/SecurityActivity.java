package com.zalbevik.gcsupplier.account.activity;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BasicWebView;
import com.zalbevik.gcsupplier.base.WebViewActity;
import com.zalbevik.gcsupplier.javascript.CommonInJavaScriptLocalObj;
import com.zalbevik.gcsupplier.net.UriUtil;

import java.util.HashMap;

/**
 * 我的优惠券（网页）
 */
public class SecurityActivity extends WebViewActity {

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
		context = this;
		extraHeaders = new HashMap<String, String>();
		extraHeaders.put("accessToken", MyApplication.getInstance().access_token);
		url = UriUtil.SERVER_URL + UriUtil.SECURITY;
		setWebProperty();
		query_web_view.addJavascriptInterface(new CommonInJavaScriptLocalObj(this, this), "local_obj");
	}

	@Override
	public void bindData() {
		super.bindData();
		tv_base_content.setText("我的优惠券");
	}
}
