/*
 * Holds a page of Project results with paging numbers and a content string, on top of BaseBean.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;
import java.util.List;

public class ProjectResult extends BaseBean implements Serializable{
	public String content;
	public int pageIndex;
	public int pageSize;
	public int totalCount;
	public int totalPages; 
	public List<Project> list;
}
