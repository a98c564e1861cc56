/*
 * Holder that pairs an access token with a list of province codes.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

/**
 * 查看过的地区
 */
public class BuyCheckArea {
	public String accessToken;
	     // 省份编码
	public List<String> provinceCode;
}
