/*
 * Shows the business cooperation screen: the back controls close it, the home controls open
 * HomeActivity, and the phone row offers to call the number on screen. Each pair of icon and frame
 * views shares one action through the onClick switch.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.util.PromptManager;

/**
 * 商务合作界面
 */
public class BusinessCooperationActivity extends BaseActivity {
	private FrameLayout call_phoneNumber;
	private TextView tv_phoneNumber;
	private ImageView bussinessBack;
	private ImageView bussinessHome;
	private FrameLayout fl_bus_back;
	private FrameLayout fl_bussiness_home;
	@Override
	public void init() {
		setContentView(R.layout.business_cooperation_activity);
		initView();
	}

	private void initView() {
		call_phoneNumber = (FrameLayout) findViewById(R.id.fl_business_phonenumber);
		tv_phoneNumber = (TextView) findViewById(R.id.tv_phone_number);
		bussinessBack = (ImageView) findViewById(R.id.iv_bussiness_back);
		bussinessHome = (ImageView) findViewById(R.id.iv_bussiness_home);
		
		fl_bus_back=(FrameLayout) findViewById(R.id.fl_bus_back);
		fl_bussiness_home=(FrameLayout) findViewById(R.id.fl_bussiness_home);
	}

	@Override
	public void setListener() {
		call_phoneNumber.setOnClickListener(this);
		bussinessBack.setOnClickListener(this);
		bussinessHome.setOnClickListener(this);
		fl_bus_back.setOnClickListener(this);
		fl_bussiness_home.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_bus_back:
			finish();
			break;
		case R.id.iv_bussiness_back:
			finish();
			break;
		case R.id.fl_bussiness_home:
			// Starts HomeActivity without finishing this screen, so this screen stays in the back
			// stack.
			Intent homeIntentbus = new Intent(this, HomeActivity.class);
			startActivity(homeIntentbus);
			break;
		case R.id.iv_bussiness_home:
			Intent homeIntent = new Intent(this, HomeActivity.class);
			startActivity(homeIntent);
			break;
		//电话
		case R.id.fl_business_phonenumber:
			// The number comes from the displayed text; an empty value does nothing, otherwise
			// PromptManager shows its call dialog.
			String phoneNumber = tv_phoneNumber.getText().toString();
			if (!TextUtils.isEmpty(phoneNumber)) {
				PromptManager.showCallPhoneDg(this, phoneNumber);
			}
			break;
		default:
			break;
		}
		// Runs after every branch so the base class also sees each click.
		super.onClick(v);
		
	}

	@Override
	public void showpre() {
		finish();
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

}
