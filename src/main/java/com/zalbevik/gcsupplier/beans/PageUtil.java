/*
 * Paging data in which currentPage is a string while the other counters are ints, and pagingStr
 * and pagingMethodName carry text alongside the numbers.
 */
package com.zalbevik.gcsupplier.beans;

public class PageUtil {
	public String currentPage;
	public int startIndex;
	public int page;
	public int pageCount;
	public int recordCount;
	public int pageSize;
	public int showPageCount;// 每页显示的记录数
	public int startPage;// 显示的开始页   起始页号
	public int endPage;//  显示的最后页    末页号
	public String pagingMethodName;// 自定义调用分页的方法名

	public String pagingStr;
	public int showRecordCount;//   总记录数
}
