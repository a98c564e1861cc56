/*
 * Shows the logged-in user's company name, address, business scope, contact name and phone.
 * bindView finds the five TextViews, then bindData copies the user's fields into them. The data is
 * read from MyApplication's stored user, not fetched over the network.
 */
package com.zalbevik.gcsupplier.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.TitleBarActivity;
import com.zalbevik.gcsupplier.beans.UserInfo;

/**
 * 店铺信息：当前用户所在公司的名称、地址、经营范围和联系人
 */
public class StoreInfoActivity extends TitleBarActivity {

	private TextView tv_store_company_name;
	private TextView tv_store_company_address;
	private TextView tv_store_business_scope;
	private TextView tv_store_contact_name;
	private TextView tv_store_contact_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_info_activity);
		bindView();
		bindData();
		bindEvent();
	}

	@Override
	public void bindView() {
		super.bindView();
		context = this;
		tv_store_company_name = (TextView) findViewById(R.id.tv_store_company_name);
		tv_store_company_address = (TextView) findViewById(R.id.tv_store_company_address);
		tv_store_business_scope = (TextView) findViewById(R.id.tv_store_business_scope);
		tv_store_contact_name = (TextView) findViewById(R.id.tv_store_contact_name);
		tv_store_contact_phone = (TextView) findViewById(R.id.tv_store_contact_phone);
	}

	@Override
	public void bindData() {
		super.bindData();
		tv_base_content.setText("店铺信息");
		// getUser_2() must return a user here, because its fields are read without a null check.
		UserInfo user = MyApplication.getInstance().getUser_2();
		tv_store_company_name.setText(user.companyName);
		tv_store_company_address.setText(user.companyAddress);
		tv_store_business_scope.setText(user.businessScope);
		// The contact name shown is the user's realName.
		tv_store_contact_name.setText(user.realName);
		tv_store_contact_phone.setText(user.userPhone);
	}
}
