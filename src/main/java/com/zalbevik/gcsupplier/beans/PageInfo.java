/*
 * Base for paged requests; both ints default to 0 when unset.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 分页信息：页码与每页条数
 */
public class PageInfo {
	public int pageIndex;
	public int pageSize;
}
