package com.zalbevik.gcsupplier.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbevik.gcsupplier.base.BaseBindFragment;
import com.zalbevik.gcsupplier.base.BaseInJavaScriptLocalObj;

/**
 * 首页各栏的网页：打开 newInstance 给出的地址，网页通过 local_obj 调用 app 的功能
 */
public class WebViewFragment extends BaseBindFragment {

	private static final String KEY_URL = "url";

	private WebView mWebView;
	/** 推送给出的页面，打开网页时作为参数 page 传给网页 */
	private String page = "";

	public static WebViewFragment newInstance(String url) {
		WebViewFragment fragment = new WebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_URL, url);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void setPage(String page) {
		this.page = page;
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mWebView = new WebView(getCurrentActivity());
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.addJavascriptInterface(new BaseInJavaScriptLocalObj(getCurrentActivity(), mWebView), "local_obj");
		return mWebView;
	}

	@Override
	public void initData() {
		super.initData();
		String url = getArguments().getString(KEY_URL);
		if (!TextUtils.isEmpty(page)) {
			url += (url.indexOf("?") > -1 ? "&" : "?") + "page=" + page;
		}
		mWebView.loadUrl(url);
	}

	@Override
	public void refresh() {
		if (mWebView != null) {
			mWebView.reload();
		}
	}

	@Override
	public boolean onBackPressed() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return false;
	}
}
