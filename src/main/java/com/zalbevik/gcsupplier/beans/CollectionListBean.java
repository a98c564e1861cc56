/*
 * Page of CollectCopy entries with content text, paging data and names; it is also Serializable
 * through BaseBean.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的列表bean对象
 */
public class CollectionListBean extends BaseBean implements Serializable {
	public List<CollectCopy> appData;
	public String content;
	public PageUtil pageUtil;
	public String projectProvinceName;
	public String viewName;
}
