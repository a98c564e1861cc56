package com.zalbevik.gcsupplier.beans;

/**
 * 分享用的图片地址
 */
public class UrlBean {
	private String accessToken;
	private String imageurl;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
