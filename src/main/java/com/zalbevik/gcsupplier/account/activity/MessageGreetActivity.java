/*
 * Shows a fixed greeting page whose only actions close it. The back icon and its surrounding frame
 * both finish the activity.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;

public class MessageGreetActivity extends BaseActivity{

	private FrameLayout fl_about_back;
	@Override
	public void init() {
		setContentView(R.layout.ac_greet_activity);
		fl_about_back = (FrameLayout) findViewById(R.id.fl_about_back);
	}

	@Override
	public void setListener() {
		findViewById(R.id.iv_about_back).setOnClickListener(this);
		fl_about_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_about_back:
			MessageGreetActivity.this.finish();
			break;
		case R.id.fl_about_back:
			MessageGreetActivity.this.finish();
			break;
		}
		super.onClick(v);
	}

	@Override
	public void showpre() {
		finish();
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
}
