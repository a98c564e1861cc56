/*
 * Wraps a list of CityBean entries in appData, together with a content string.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

/**
 * 服务开通城市实体类
 */
public class CityListBean {
	public List<CityBean> appData;
	public String content;
}
