package com.zalbevik.gcsupplier.activitys;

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
 * 项目专属查询详情：打开 "id" 给出的那条查询的详情网页
 */
public class MyQueryDetailActivity extends WebViewActity {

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
		String id = getIntent().getExtras().getString("id");
		url = UriUtil.SERVER_URL + UriUtil.QUERY_DETAIL + "?id=" + id;
		setWebProperty();
		query_web_view.addJavascriptInterface(new CommonInJavaScriptLocalObj(this, this), "local_obj");
	}

	@Override
	public void bindData() {
		super.bindData();
		tv_base_content.setText("专属查询详情");
	}
}
