/*
 * Same shape as ApiKeyBean: an access token plus an id and a secret. All are plain strings that
 * start as null and are stored unchecked.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 微信应用的appId及appSecret（请求时带上accessToken）
 */
public class AppIdBean {
	private String accessToken;
	private String appId;
	private String appSecret;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}
}
