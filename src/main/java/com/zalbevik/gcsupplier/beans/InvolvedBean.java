/*
 * Holds only an access token, null until set; it has the same shape as CommonBean.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 是否参与活动的查询参数
 */
public class InvolvedBean {
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
