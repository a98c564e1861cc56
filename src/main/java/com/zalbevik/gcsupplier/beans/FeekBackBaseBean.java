/*
 * Feedback holder pairing the request token with the message text; both are plain strings, null
 * until their setters run.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 意见反馈提交内容
 */
public class FeekBackBaseBean {
	private String accessToken;
	private String content;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
