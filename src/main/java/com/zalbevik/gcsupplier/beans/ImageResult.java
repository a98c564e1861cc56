/*
 * One page of ProjectImageInfo items with page index, page size and totals.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class ImageResult {
	public List<ProjectImageInfo> list;
	public int pageIndex;
	public int pageSize;
	public int totalCount;
	public int totalPages;
}
