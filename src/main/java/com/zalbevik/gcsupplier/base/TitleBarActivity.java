/*
 * Base activity that finds the shared title-bar views and gives them their navigation behavior.
 * bindView has to run after the layout is set and before bindEvent, since bindEvent attaches
 * listeners to the views it finds. The back button and the system back key follow one rule on
 * MyApplication's checkStart flag, while the home and close buttons both return to HomeActivity.
 * The empty methods are hooks for subclasses to override.
 */
package com.zalbevik.gcsupplier.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.beans.HandleConstant;

public class TitleBarActivity extends BaseActivity implements View.OnFocusChangeListener {

	protected Context context;
	protected ImageView iv_base_goback, iv_base_back_home, iv_close_goback;
	protected TextView tv_base_content, right_text_view;

	@Override
	public void init() {
	}

	@Override
	public void setListener() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The field names differ from the view ids: iv_base_goback takes iv_close_goback and
	 * iv_close_goback takes iv_close.
	 */
	public void bindView() {
		iv_base_goback = (ImageView) findViewById(R.id.iv_close_goback);
		tv_base_content = (TextView) findViewById(R.id.tv_base_content);
		iv_base_back_home = (ImageView) findViewById(R.id.iv_base_back_home);
		iv_close_goback = (ImageView) findViewById(R.id.iv_close);
		right_text_view = (TextView) findViewById(R.id.right_text_view);
	}

	public void bindData() {
	}

	public void bindEvent() {
		iv_base_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When checkStart is "1", it is set to "0" and goToOther is called with
				// HomeActivity before this screen finishes; otherwise the screen just finishes.
				if (MyApplication.getInstance().checkStart.equals("1")) {
					MyApplication.getInstance().checkStart = "0";
					goToOther(HomeActivity.class);
				}
				finish();

			}
		});
		iv_base_back_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TitleBarActivity.this, HomeActivity.class);
				// CLEAR_TOP reuses an existing HomeActivity in the task and closes the activities
				// above it, and isPopActivityDialog is raised before it starts.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				HandleConstant.isPopActivityDialog = true;
				startActivity(intent);
				finish();
			}
		});
		iv_close_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TitleBarActivity.this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				HandleConstant.isPopActivityDialog = true;
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onBackPressed() {
		if (MyApplication.getInstance().checkStart.equals("1")) {
			MyApplication.getInstance().checkStart = "0";
			goToOther(HomeActivity.class);
		}
		finish();
	}

}
