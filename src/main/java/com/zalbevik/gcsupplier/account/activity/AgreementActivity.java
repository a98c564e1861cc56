/*
 * Shows the agreement screen: it loads the agreement layout, binds the title bar and puts the
 * agreement title in it.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.os.Bundle;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.TitleBarActivity;

/**
 * 跑项目协议：购买服务前查看的协议正文
 */
public class AgreementActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_agree_agreement);
		bindView();
		bindData();
		bindEvent();
	}

	@Override
	public void bindData() {
		super.bindData();
		// The base bindData runs first, so this title replaces whatever text the base class puts
		// in tv_base_content.
		tv_base_content.setText("跑项目协议");
	}
}
