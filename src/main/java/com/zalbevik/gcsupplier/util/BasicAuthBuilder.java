/*
 * Supplies an HTTP Basic Authorization header: a fixed client credential string, Base64-encoded by
 * this package's helper and prefixed with "Basic ".
 */
package com.zalbevik.gcsupplier.util;

/**
 * 构建Basic认证请求头
 */
public class BasicAuthBuilder {

	public BasicAuthBuilder() {
	}

	public static String headerKey() {
		return "Authorization";
	}

	public static String headerValue() {
		String credential = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET";
		String encoder = Base64.encodeToString(credential);
		return "Basic " + encoder;
	}

}
