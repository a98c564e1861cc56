/*
 * A WebView with the three usual constructors, so it can be built in code or inflated from a
 * layout with attributes and a style.
 */
package com.zalbevik.gcsupplier.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 网页页面使用的 WebView，设置由 WebViewActity.setWebProperty 完成
 */
public class BasicWebView extends WebView {

	public BasicWebView(Context context) {
		super(context);
	}

	public BasicWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasicWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
