/*
 * Displays one message whose title and content arrive as the Intent extras "title" and "content".
 * The back arrow closes the screen and the home icon opens HomeActivity.
 */
package com.zalbevik.gcsupplier.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;

public class MessageActivity extends BaseActivity {
	private TextView msg_title;
	private TextView msg_info;
	private ImageView back;
	private ImageView home;

	@Override
	public void init() {
		setContentView(R.layout.message);
		back = (ImageView) findViewById(R.id.msg_about_back);
		home = (ImageView) findViewById(R.id.iv_msg_about_home);
		msg_title = (TextView) findViewById(R.id.tv_msg);
		msg_info = (TextView) findViewById(R.id.tv_msg_info);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		msg_title.setText(title);
		// Leading spaces indent the first line of the body; string concatenation turns null
		// content into the text "null".
		msg_info.setText("      " + content);
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		home.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_msg_about_home:
			// Opening HomeActivity does not finish this screen here, and super.onClick still runs
			// after either case.
			goToOther(HomeActivity.class);
			break;
		case R.id.msg_about_back:
			finish();
			break;
		}
		super.onClick(v);
	}
}
