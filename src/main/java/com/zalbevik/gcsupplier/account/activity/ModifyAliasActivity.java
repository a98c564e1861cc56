/*
 * Edits the user's nickname. The current nickname comes in as the "ailas" extra and is put in the
 * field with the cursor at its end. Confirm checks the new text, returns it as the "ailas" extra
 * with RESULT_OK, stores it in the app's cached user, and finishes.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.util.Tools;

/**
 * 修改昵称
 */
public class ModifyAliasActivity extends BaseActivity {
	private EditText et_ailas;
	/**
	 * 页面传过来的ailas
	 */
	private String reqAilas;

	@Override
	public void init() {
		setContentView(R.layout.ac_modify_ailas);
		findViewById(R.id.iv_ailas_goback).setOnClickListener(this);
		findViewById(R.id.iv_ailas_confirm).setOnClickListener(this);
		findViewById(R.id.fl_ailas_confirm).setOnClickListener(this);
		findViewById(R.id.fl_ailas_goback).setOnClickListener(this);
		et_ailas = (EditText) findViewById(R.id.et_ailas);
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// The keyboard is opened before the extras are checked, so it appears even when no
		// nickname is passed in.
		showKeyBord(et_ailas);
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		reqAilas = bundle.getString("ailas");
		if (Tools.isEmpty(reqAilas)) {
			return;
		}
		et_ailas.setText(reqAilas);
		et_ailas.setSelection(reqAilas.length());
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_ailas_goback:
			finish();
			break;
		case R.id.iv_ailas_goback:
			finish();
			break;
		case R.id.fl_ailas_confirm:
			ailasConfirm();
			break;
		case R.id.iv_ailas_confirm:
			ailasConfirm();
			break;
		}
		super.onClick(v);
	}

	private void ailasConfirm() {
		String ailas = et_ailas.getText().toString();
		if (Tools.isEmpty(ailas)) {
			Toast.makeText(getApplicationContext(), "请输入昵称",
					Toast.LENGTH_LONG).show();
			return;
		}
		// The new text is compared with the original exactly as entered, so an identical nickname
		// is rejected as unchanged.
		if (ailas.equals(reqAilas)) {
			Toast.makeText(getApplicationContext(), "没有改变内容",
					Toast.LENGTH_LONG).show();
			return;
		}
		// The 20-character limit is checked on Tools.trim of the text. The unmodified text is what
		// gets returned and stored.
		if (Tools.trim(ailas).length()>20) {
			Toast.makeText(getApplicationContext(), "昵称不能大于20个字符",
					Toast.LENGTH_LONG).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra("ailas", ailas);
		setResult(RESULT_OK, data);
		// The cached user is updated here as well as through the result, so screens reading
		// MyApplication see the new nickname.
		MyApplication.getInstance().getUser_2().nickName = ailas;
		finish();

	}

	@Override
	public void showpre() {
		finish();
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

}
