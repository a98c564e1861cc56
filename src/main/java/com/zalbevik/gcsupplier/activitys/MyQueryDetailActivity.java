/*
 * Opens the detail web page of one exclusive query, whose id comes from the "id" extra, in the
 * WebViewActity base.
 */
package com.zalbevik.gcsupplier.activitys;

import android.os.Bundle;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.WebViewActity;
import com.zalbevik.gcsupplier.net.UriUtil;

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
		// getExtras() is used without a null check, so the intent must be started with an extras
		// bundle.
		String id = getIntent().getExtras().getString("id");
		// The page starts loading in bindView, before bindData sets the title.
		openPage(UriUtil.SERVER_URL + UriUtil.QUERY_DETAIL + "?id=" + id);
	}

	@Override
	public void bindData() {
		super.bindData();
		tv_base_content.setText("专属查询详情");
	}
}
