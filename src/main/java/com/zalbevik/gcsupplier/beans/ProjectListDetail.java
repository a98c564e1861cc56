/*
 * Holds paging details: current page and page count as strings, page size and record count as
 * ints.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;

public class ProjectListDetail implements Serializable{
	public String currentPage;
	public String pageCount;
	public int pageSize;
	public int recordCount;
}
