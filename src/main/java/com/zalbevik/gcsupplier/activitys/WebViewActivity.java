/*
 * Web page screen that loads the address in "Key_activity_Url" and adds the access token as an
 * "accessToken" request header. bindView fills the base class's shared fields (query_web_view,
 * mProgressBar, extraHeaders, url) and calls setWebProperty only when a URL is given. The back and
 * close buttons call back and rightLayoutClick, which subclasses can override. Subclasses can also
 * show the close button and show or hide a loading dialog that is made on first use.
 */
package com.zalbevik.gcsupplier.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BasicWebView;
import com.zalbevik.gcsupplier.base.WebViewActity;
import com.zalbevik.gcsupplier.widget.LoadingDialog;

import java.util.HashMap;

/**
 * 网页页面（意见反馈等）：打开 "Key_activity_Url" 给出的地址。
 * 子类可以改标题、显示关闭键（点击走 rightLayoutClick）、用 showDialog/closeDialog 显示加载框。
 */
public class WebViewActivity extends WebViewActity {

	protected WebView mWebView;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_query_detail);
		bindView();
		bindData();
		bindEvent();
	}

	@Override
	public void bindView() {
		super.bindView();
		// These base fields must be set before setWebProperty, which runs below and reads them.
		query_web_view = (BasicWebView) findViewById(R.id.query_detail_view);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_webview);
		mWebView = query_web_view;
		context = this;
		extraHeaders = new HashMap<String, String>();
		// The header map is rebuilt each time bindView runs, using the token held at that moment.
		extraHeaders.put("accessToken", MyApplication.getInstance().access_token);
		url = getIntent().getStringExtra("Key_activity_Url");
		// With no URL, setWebProperty is skipped and the page stays empty.
		if (!TextUtils.isEmpty(url)) {
			setWebProperty();
		}
	}

	@Override
	public void bindData() {
		super.bindData();
		// Default title; setTitle lets a subclass replace it.
		tv_base_content.setText("意见反馈");
	}

	@Override
	public void bindEvent() {
		super.bindEvent();
		iv_base_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		iv_close_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightLayoutClick();
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		tv_base_content.setText(title);
	}

	protected void showCloseImage() {
		iv_close_goback.setVisibility(View.VISIBLE);
	}

	/**
	 * Empty by default, so the close button does nothing until a subclass overrides this.
	 */
	protected void rightLayoutClick() {
	}

	protected void back() {
		finish();
	}

	public void showDialog() {
		// The dialog is created once, on the first call, and reused afterwards.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}

	public void closeDialog() {
		// Does nothing when the dialog was never created or is already closed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
