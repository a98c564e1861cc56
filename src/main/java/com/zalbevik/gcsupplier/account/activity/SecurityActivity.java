/*
 * Shows the user's coupon page as a web page inside the shared web view screen, with the coupon
 * title in the title bar.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.os.Bundle;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.WebViewActity;
import com.zalbevik.gcsupplier.net.UriUtil;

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
		// The page address is the server root joined with the SECURITY path, and loading starts in
		// bindView, so it begins before bindData sets the title.
		openPage(UriUtil.SERVER_URL + UriUtil.SECURITY);
	}

	@Override
	public void bindData() {
		super.bindData();
		tv_base_content.setText("我的优惠券");
	}
}
