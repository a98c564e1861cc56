/*
 * Posts event-tracking form data asynchronously. post appends the given path to a fixed base URL,
 * passes the result through UriUtil.serverAddress and sends it with one shared AsyncHttpClient.
 */
package com.zalbevik.gcsupplier.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbevik.gcsupplier.net.UriUtil;

/**
 * 埋点数据上报的异步 HTTP 客户端
 */
public class GldHttpClient {

	/** 埋点数据上报地址 */
	private static final String BASE_URL = "http://www.portal.example/main/buriedPoint";

	/**
	 * One client instance serves every call for the life of the process.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	private GldHttpClient() {
	}

	/**
	 * 以表单方式 POST 到 上报地址 + url
	 */
	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return UriUtil.serverAddress(BASE_URL + relativeUrl);
	}
}
