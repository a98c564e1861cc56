/*
 * Displays a prize-draw detail page inside the WebView set up by WebViewActity. onCreate calls
 * bindView, bindData and bindEvent in that order, because bindData shows the title that bindView
 * reads. bindView adds the access token as a request header, takes title and url from the extras
 * with defaults, and exposes CommonInJavaScriptLocalObj to page script as "local_obj".
 */
package com.zalbevik.gcsupplier.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BasicWebView;
import com.zalbevik.gcsupplier.base.WebViewActity;
import com.zalbevik.gcsupplier.javascript.CommonInJavaScriptLocalObj;

import java.util.HashMap;

/**
 * 抽奖详情Activity展示
 */
public class LuckDrawDetailActivity extends WebViewActity{
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luck_draw_detail);
		bindView();
		bindData();
		bindEvent();
	}
	
	@Override
	public void bindView() {
		super.bindView();
		query_web_view  = (BasicWebView)findViewById(R.id.luckDraw_detail_view);	
		mProgressBar = (ProgressBar) findViewById(R.id.pb_webview);
		context = this;
		extraHeaders = new HashMap<String, String>();
		extraHeaders.put("accessToken", MyApplication.getInstance().access_token);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			title = bundle.getString("title");
			url = bundle.getString("url");
		}
		
		// An absent or empty extra falls back to a default title, and below to a default page.
		if(TextUtils.isEmpty(title)){
			title = "奖励详情";
		}
		if(TextUtils.isEmpty(url)){
			url = "http://www.portal.example/html5/app/activity/turntable";
		}
		setWebProperty();
		query_web_view.addJavascriptInterface(new CommonInJavaScriptLocalObj(this,this), "local_obj");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void bindData() {
		super.bindData();
		tv_base_content.setText(title);
	}

	@Override
	public void bindEvent() {
		super.bindEvent();
		iv_base_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "1" sends the user to HomeActivity and resets the flag; otherwise the flags
				// isluckDraw and isOpen are set before closing.
				if (MyApplication.getInstance().checkStart.equals("1")) {
					MyApplication.getInstance().checkStart = "0";
					goToOther(HomeActivity.class);

				} else {
					MyApplication.getInstance().isluckDraw = true;
					MyApplication.getInstance().isOpen = "1";
					finish();
				}
				
			}
		});
	}
}
