/*
 * Lets the user edit a company name received in the "companyname" extra and hands the edited name
 * back to the calling screen as an activity result. init loads the layout and routes both the icon
 * and the frame back/confirm views to onClick, then initData fills the field and raises the
 * keyboard. On confirm, the text must not be empty and its Tools.trim length must not exceed 20,
 * and only then is it returned with RESULT_OK under the same key.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.util.Tools;

/**
 * 类描述：修改公司名称
 */
public class ModifyCompanyNameActivity extends BaseActivity {

	private EditText et_companyname; // 公司名称

	@Override
	public void init() {

		setContentView(R.layout.ac_modify_company_name);
		findViewById(R.id.iv_company_name_goback).setOnClickListener(this);
		findViewById(R.id.iv_company_name_confirm).setOnClickListener(this);
		findViewById(R.id.fl_company_name_goback).setOnClickListener(this);
		findViewById(R.id.fl_company_name_confirm).setOnClickListener(this);

		et_companyname = (EditText) findViewById(R.id.et_companyname);

		initData();

	}

	private void initData() {

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		showKeyBord(et_companyname);
		if (bundle != null) {
			// An incoming name longer than 20 characters is not put in the field; the user sees
			// only a toast and starts from an empty field.
			String reqCompanyName = bundle.getString("companyname").trim();
			if (!Tools.isEmpty(reqCompanyName)) {
				if (Tools.trim(reqCompanyName).length() > 20) {
					Toast.makeText(getApplicationContext(), "公司名称不能大于20个字符", Toast.LENGTH_LONG).show();

				} else {
					et_companyname.setText(reqCompanyName);
					// Places the cursor after the last character so typing continues at the end of
					// the prefilled name.
					et_companyname.setSelection(reqCompanyName.length());
				}

			}
		}
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fl_company_name_goback:
			finish();
			break;
		case R.id.iv_company_name_goback:
			finish();
			break;
		case R.id.fl_company_name_confirm:
			companyNameConfirm();
			break;
		case R.id.iv_company_name_confirm:
			companyNameConfirm();
			break;
		}
		// Every click is passed on to BaseActivity after the cases above have handled it.
		super.onClick(v);
	}

	private void companyNameConfirm() {
		String companyname = et_companyname.getText().toString();
		if (Tools.isEmpty(companyname)) {
			Toast.makeText(getApplicationContext(), "请输入公司名称", Toast.LENGTH_LONG).show();
		} else if (Tools.trim(companyname).length() > 20) {
			Toast.makeText(getApplicationContext(), "公司名称不能大于20个字符", Toast.LENGTH_LONG).show();
		} else {
			Intent data = new Intent();
			// The text is returned as typed; the Tools.trim form is used only for the length
			// check.
			data.putExtra("companyname", companyname);
			setResult(RESULT_OK, data);
			finish();

		}

	}
}
