/*
 * Holds one page of Project items along with start, end, total count, page index and total pages.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class SubscribeList {
	public List<Project> list;
	
	public int startPos;  //起始页
	public int endPos;    //每页显示记录数
	public int totalCount;//总记录数
	public int pageIndex;//当前页号
	
	public int totalPages;
}
