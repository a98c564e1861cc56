/*
 * Holds one page of Project entries with start and end positions, page index and size, total count
 * and total pages.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class SubscribeHomeResult {

	public int endPos;
	
	public List<Project> list;
	
	public int pageIndex;
	
	public int pageSize;
	
	public int startPos;
	
	public int totalCount;
	
	public int totalPages;
	
	
}
