/*
 * Shows the web page named by the intent's 'url' extra and picks the title from the 'lable' extra;
 * any other label becomes the title itself and adds a close icon. Link taps are loaded inside the
 * web view. A url containing '/success' instead finishes the activity, sets isPaySuccess and calls
 * the static pay listener if one is set. Once that flag is set, back opens MainActivity.
 */
package com.zalbevik.gcsupplier.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbevik.gcsupplier.activitys.WebViewActivity;
import com.zalbevik.gcsupplier.listener.OnPaySusscessListener;
import com.zalbevik.gcsupplier.utils.SPUtil;

public class RemoteWebViewActivity extends WebViewActivity {
	private boolean isPaySuccess = false ;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		final String url = intent.getStringExtra("url") ;
		final String lable = intent.getStringExtra("lable") ;
		if (lable.equals("banner")){
			setTitle("活动详情");
		} else if(lable.equals("buy")){
			setTitle("支付页面");

		}else if(lable.equals("url")){

			setTitle("浏览器网页");
		}else{
			showCloseImage();
			setTitle(lable);
		}
		// The static pay listener is cleared for every label except 'buy', so only a page opened
		// for payment can notify it.
		if (!lable.equals("buy")){
			paySusscessListener = null;
		}
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.loadUrl(url);
		// Pages can call local_obj.getLeadPage(), which acts like the right-layout click: it
		// clears the first-visit flag and moves to NearProjectActivity.
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
	}

	@Override
	protected void rightLayoutClick() {
		SPUtil.putBoolean("isFristVisitNearProject",false);
		goToOther(NearProjectActivity.class);
		finish();
	}

	class InJavaScriptLocalObj{
		@JavascriptInterface
		public void getLeadPage(){
			SPUtil.putBoolean("isFristVisitNearProject",false);
			goToOther(NearProjectActivity.class);
			finish();
		}
	}

	@Override
	public void back(){
		if (isPaySuccess){
			goToOther(MainActivity.class);
			finish();
		}else{
			super.back();
		}
	}

	class MyWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.indexOf("/success")>-1){
				finish();
				isPaySuccess = true ;
				if (paySusscessListener != null){
					paySusscessListener.paySusscess();
				}

			}else{
				mWebView.loadUrl(url);
			}
			if(!url.equals(url )){


			}
			// Returning true stops the web view from loading the link by itself, which is why the
			// else branch loads it directly.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showDialog();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			closeDialog();
		}

		/**
		 * Also closes the dialog opened in onPageStarted when a load fails.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			closeDialog();
		}
	}
	public static OnPaySusscessListener paySusscessListener ;
}
