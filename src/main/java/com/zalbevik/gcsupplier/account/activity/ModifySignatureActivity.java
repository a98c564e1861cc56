/*
 * Edits a text received in the "signature" extra and returns it to the caller as an activity
 * result; its toasts describe the text as a business scope. init wires the icon and frame
 * back/confirm views and calls initData to prefill the field and show the keyboard. On confirm,
 * unchanged non-empty text and text whose Tools.trim length exceeds 30 are rejected with a toast;
 * anything else is returned with RESULT_OK, and MyApplication.messageSave is set to "1".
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
 * 类描述：个人签名
 */
public class ModifySignatureActivity extends BaseActivity {

	private EditText et_signature; // 签名
	/**
	 * The incoming text, kept so signatureConfirm can tell whether the user changed it.
	 */
	private String reqSignature;

	@Override
	public void init() {

		setContentView(R.layout.ac_modify_signature);
		findViewById(R.id.iv_signature_goback).setOnClickListener(this);
		findViewById(R.id.iv_signature_confirm).setOnClickListener(this);
		findViewById(R.id.fl_signature_confirm).setOnClickListener(this);
		findViewById(R.id.fl_signature_goback).setOnClickListener(this);

		et_signature = (EditText) findViewById(R.id.et_signature);

		initData();

	}

	private void initData() {

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		showKeyBord(et_signature);
		if (bundle != null) {
			// Stored without trimming so the equality check on confirm compares against exactly
			// what was placed in the field.
			reqSignature = bundle.getString("signature");
			if (!Tools.isEmpty(reqSignature)) {
				et_signature.setText(reqSignature);
				et_signature.setSelection(reqSignature.length());
			}
		}
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fl_signature_confirm:
			signatureConfirm();
			break;
		case R.id.fl_signature_goback:
			finish();
			break;
		case R.id.iv_signature_goback:
			finish();
			break;
		case R.id.iv_signature_confirm:
			signatureConfirm();
			break;
		}
		super.onClick(v);
	}

	private void signatureConfirm() {

		String signature = et_signature.getText().toString();
		// Text that Tools.isEmpty counts as empty skips the unchanged check and, unless it fails
		// the length check, is returned, so clearing the field is allowed.
		if (!Tools.isEmpty(signature) && signature.equals(reqSignature)) {
			Toast.makeText(getApplicationContext(), "经营范围没有改变", Toast.LENGTH_LONG).show();
		} else if (Tools.trim(signature).length() > 30) {
			Toast.makeText(getApplicationContext(), "经营范围不能大于20个字符", Toast.LENGTH_LONG).show();
		} else {
			Intent data = new Intent();
			data.putExtra("signature", signature);
			setResult(RESULT_OK, data);
			// The messageSave flag is set only when a value is actually returned.
			MyApplication.getInstance().messageSave = "1";
			finish();

		}
	}

}
