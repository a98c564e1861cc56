/*
 * Wraps the list of BannerInfo entries in a single appData field.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

/**
 * 首页广告轮播实体列表类
 */
public class BannerLists {
	public List<BannerInfo> appData;
}
