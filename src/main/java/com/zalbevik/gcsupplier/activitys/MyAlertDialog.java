/*
 * Confirms or cancels a resend for the message position passed in the intent, which is -1 when
 * absent, and records the choice in ConstantUtil.isReSendMsg.
 */
package com.zalbevik.gcsupplier.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.R;

/**
 * 重发对话框
 */

public class MyAlertDialog extends chatBaseActivity {
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		position = getIntent().getIntExtra("position", -1);

	}

	public void ok(View view) {
		// Returns the position as the result and, when one was given, stores it in
		// EnquiryInfoActivity.resendPos.
		setResult(RESULT_OK, new Intent().putExtra("position", position));
		if (position != -1) {
			EnquiryInfoActivity.resendPos = position;
		}
		ConstantUtil.isReSendMsg = true;
		super.finish();
	}

	public void cancel(View view) {
		ConstantUtil.isReSendMsg = false;
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes it without changing the resend flag.
		finish();
		return true;
	}

}
