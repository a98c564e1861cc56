package com.zalbevik.gcsupplier.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;

/**
 * Modal progress dialog with a message, shown while an upload runs.
 */
public class MyProgressBar extends Dialog {

	private TextView tv_message;

	public MyProgressBar(Context context) {
		super(context, R.style.dialog_no_animation);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_progress_bar);
		tv_message = (TextView) findViewById(R.id.tv_my_progress_message);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Shows the dialog with this message.
	 */
	public void show(String message) {
		tv_message.setText(message);
		show();
	}
}
