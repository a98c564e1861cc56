/*
 * Carries Project entries in appData, paging details in pageUtil and a content string, on top of
 * BaseBean. The fields are public, and their accessors only read or write them. appData and
 * pageUtil stay null until set.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;
import java.util.List;

public class ProjectResultBase extends BaseBean implements Serializable{
	public String content;

	public ProjectListDetail pageUtil;


	
	public ProjectListDetail getPageUtil() {
		return pageUtil;
	}

	public void setPageUtil(ProjectListDetail pageUtil) {
		this.pageUtil = pageUtil;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<Project> getAppData() {
		return appData;
	}

	public void setAppData(List<Project> appData) {
		this.appData = appData;
	}

	public List<Project> appData;
}
