/*
 * Builds a new Apache HttpClient on each call, set to HTTP/1.1 with UTF-8 content charset and
 * fixed connect and socket timeouts; nothing is shared between calls.
 */
package com.zalbevik.gcsupplier.net.ssl;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/*****************************************************************************
 * Description : 账号接口用的 HttpClient（http 与 https 都走默认的连接方式）
 ****************************************************************************/
public class ConnectionManager {
	/**
	 * Timeout in milliseconds, 20 seconds, used both for connecting and for waiting on socket
	 * data.
	 */
	private static final int TIMEOUT = 20000;

	public static HttpClient getNewHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		// The default scheme registry applies, so https uses the client's standard socket factory.
		return new DefaultHttpClient(params);
	}
}
