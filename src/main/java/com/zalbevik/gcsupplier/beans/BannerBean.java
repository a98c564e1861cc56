/*
 * Holder for one banner: id, name, image URL with suffix, link, access token and an os code.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 首页广告轮播实体类
 */
public class BannerBean {
	public String accessToken;
	public int os;
	public int bannerID;
	public String bannerImgUrl;
	public String imgUrlSuffix;
	public String bannerName;
	public String bannerUrl;
}
