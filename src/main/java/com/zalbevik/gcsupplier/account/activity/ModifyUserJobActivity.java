/*
 * Lets the user edit a job title received in the "job" extra and returns it to the caller as an
 * activity result. init wires the icon and frame back/confirm views to onClick and calls initData,
 * which trims the incoming title, shows the keyboard and prefills the field. On confirm, the text
 * must not be empty and its Tools.trim length must not exceed 20; then it is returned under "job"
 * with RESULT_OK and the screen finishes.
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
 * 类描述：修改用户职位
 */
public class ModifyUserJobActivity extends BaseActivity {

	private EditText et_userjob; // 职位

	@Override
	public void init() {

		setContentView(R.layout.ac_modify_job);
		findViewById(R.id.iv_job_goback).setOnClickListener(this);
		findViewById(R.id.iv_job_confirm).setOnClickListener(this);
		findViewById(R.id.fl_job_goback).setOnClickListener(this);
		findViewById(R.id.fl_job_confirm).setOnClickListener(this);

		et_userjob = (EditText) findViewById(R.id.et_userjob);

		initData();

	}

	private void initData() {

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		showKeyBord(et_userjob);
		if (bundle != null) {
			// An incoming title longer than 20 characters after trimming leaves the field empty
			// and only shows a toast.
			String reqUserjob = bundle.getString("job").trim();
			if (!Tools.isEmpty(reqUserjob)) {
				if (Tools.trim(reqUserjob).length() > 20) {
					Toast.makeText(getApplicationContext(), "职位不能大于20个字符", Toast.LENGTH_LONG).show();

				} else {
					et_userjob.setText(reqUserjob);
					// Places the cursor after the prefilled title.
					et_userjob.setSelection(reqUserjob.length());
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
		case R.id.fl_job_goback:
			finish();
			break;
		case R.id.iv_job_goback:
			finish();
			break;
		case R.id.fl_job_confirm:
			jobConfirm();
			break;
		case R.id.iv_job_confirm:
			jobConfirm();
			break;
		}
		// Every click is passed on to BaseActivity after the cases above have handled it.
		super.onClick(v);
	}

	private void jobConfirm() {
		String job = et_userjob.getText().toString();
		if (Tools.isEmpty(job)) {
			Toast.makeText(getApplicationContext(), "请输入职位", Toast.LENGTH_LONG).show();
		} else if (Tools.trim(job).length() > 20) {
			Toast.makeText(getApplicationContext(), "职位不能大于20个字符", Toast.LENGTH_LONG).show();
		} else {
			Intent data = new Intent();
			// The text is returned as typed; the Tools.trim form is used only for the length
			// check.
			data.putExtra("job", job);
			setResult(RESULT_OK, data);
			finish();

		}

	}
}
