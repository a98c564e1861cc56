/*
 * Holds one page of SysMessage entries with page index, size, total count and total pages.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class SysMessageResult {
	public List<SysMessage> list;
	public int pageIndex;
	public int pageSize;
	public int totalCount;
	public int totalPages;
	
}
