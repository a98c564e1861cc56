/*
 * Opens a page in a BasicWebView with a header map and keeps later navigation in the same view.
 * openPage fills the fields from the my_query_detail layout views and the app's access token, then
 * setWebProperty configures the view and loads url. loadLink sends the headers again only to the
 * same host. The progress bar follows the chrome client's progress and hides when loading ends.
 */
package com.zalbevik.gcsupplier.base;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.javascript.CommonInJavaScriptLocalObj;

/**
 * 带标题栏的网页页面基类：子类在 bindView 中给出 query_web_view、mProgressBar、extraHeaders 和 url，
 * 然后调用 setWebProperty 打开网页；页面内的跳转也带上 extraHeaders
 */
public class WebViewActity extends TitleBarActivity {

	protected BasicWebView query_web_view;
	/** 网页加载进度 */
	protected ProgressBar mProgressBar;
	/** 打开网页时附带的请求头（如 accessToken） */
	protected Map<String, String> extraHeaders;
	/** 要打开的网页地址 */
	protected String url;

	/**
	 * 在 my_query_detail 布局中打开 pageUrl：带上用户的 accessToken，网页可调用 local_obj
	 */
	protected void openPage(String pageUrl) {
		query_web_view = (BasicWebView) findViewById(R.id.query_detail_view);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_webview);
		context = this;
		extraHeaders = new HashMap<String, String>();
		extraHeaders.put("accessToken", MyApplication.getInstance().access_token);
		url = pageUrl;
		setWebProperty();
		query_web_view.addJavascriptInterface(new CommonInJavaScriptLocalObj(this, this), "local_obj");
	}

	/**
	 * 页面内跳转：与 url 同一主机时带请求头，其他主机不带
	 */
	protected void loadLink(WebView view, String link) {
		String host = Uri.parse(link).getHost();
		// Hosts are compared ignoring case. If url has no host, the comparison fails and the link
		// loads without headers.
		if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
			view.loadUrl(link, extraHeaders);
		} else {
			view.loadUrl(link);
		}
	}

	/**
	 * 设置 WebView（启用 JavaScript、进度显示、页面内跳转到同一主机时带请求头）并打开 url
	 */
	public void setWebProperty() {
		WebSettings settings = query_web_view.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		query_web_view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadLink(view, url);
				// Returning true tells the WebView the link was handled, since loadLink has
				// already loaded it into this view.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressBar.setVisibility(View.GONE);
			}
		});
		query_web_view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// Hidden at 100 and also in onPageFinished, so whichever comes first hides it.
				mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				super.onProgressChanged(view, newProgress);
			}
		});
		query_web_view.loadUrl(url, extraHeaders);
	}

	/**
	 * 隐藏软键盘
	 */
	public void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the given view's window token, so any view attached to this window works.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
