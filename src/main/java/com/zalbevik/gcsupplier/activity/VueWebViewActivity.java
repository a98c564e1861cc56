/*
 * Opens the address passed as the "url" extra in a full-screen WebView with JavaScript and DOM
 * storage on, and lets the page call the app through an object named local_obj. While open, each
 * instance sits in MainActivity.vueWebviewActivityList, so other code can reach every open page
 * and call refresh on it. Back steps through the page history before it closes the screen.
 */
package com.zalbevik.gcsupplier.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbevik.gcsupplier.base.BaseBindActivity;
import com.zalbevik.gcsupplier.base.BaseInJavaScriptLocalObj;

/**
 * 网页页面：打开 "url" 给出的地址，网页通过 local_obj 调用 app 的功能；
 * 打开期间记在首页的 vueWebviewActivityList 中，以便登录、支付后一起刷新
 */
public class VueWebViewActivity extends BaseBindActivity {

	protected WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The WebView is made and set as the content before super.onCreate, so it already exists
		// whenever the base class runs initView and initData.
		mWebView = new WebView(this);
		setContentView(mWebView);
		super.onCreate(savedInstanceState);
		// Added on create and removed in onDestroy, so the shared list holds only screens that
		// have not been destroyed.
		MainActivity.vueWebviewActivityList.add(this);
	}

	@Override
	protected void initView() {
		super.initView();
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		// Pages reach the bridge object as window.local_obj; it gets this activity and the WebView
		// so its calls can act on both.
		mWebView.addJavascriptInterface(new BaseInJavaScriptLocalObj(this, mWebView), "local_obj");
	}

	@Override
	protected void initData() {
		super.initData();
		// A missing "url" extra gives null here.
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * 重新加载网页
	 */
	public void refresh() {
		mWebView.reload();
	}

	@Override
	public void onBackPressed() {
		// Back first walks the page history; only when there is nothing left does the screen
		// close.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		MainActivity.vueWebviewActivityList.remove(this);
		super.onDestroy();
	}
}
