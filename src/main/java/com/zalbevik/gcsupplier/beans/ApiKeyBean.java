/*
 * Carries three strings with no checks or defaults, so every field is null until its setter is
 * called.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 微信支付商户号及密钥（请求时带上accessToken）
 */
public class ApiKeyBean {
	private String accessToken;
	private String mchId;
	/**
	 * Stored and returned by its getter exactly as given.
	 */
	private String mchSecret;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getMchId() {
		return mchId;
	}

	public void setMchId(String mchId) {
		this.mchId = mchId;
	}

	public String getMchSecret() {
		return mchSecret;
	}

	public void setMchSecret(String mchSecret) {
		this.mchSecret = mchSecret;
	}
}
