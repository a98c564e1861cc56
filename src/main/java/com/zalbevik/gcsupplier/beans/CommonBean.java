/*
 * Smallest request holder: one token string, null until set, with a plain getter and setter.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 只带accessToken的通用请求参数
 */
public class CommonBean {
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
