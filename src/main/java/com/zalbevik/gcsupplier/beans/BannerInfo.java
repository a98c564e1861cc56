/*
 * Holder for one banner: id, name, image URL and suffix, link, access token and view code.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 首页广告轮播实体类
 */
public class BannerInfo {
	public String accessToken;
	public int bannerID;
	public String bannerImgUrl;
	public String imgUrlSuffix;
	public String bannerName;
	public String bannerUrl;
	public String viewCode;//字典表code值(与code值关联让客户端识别进入相应的搜索层级)
}
