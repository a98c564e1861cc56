/*
 * Pairs ProjectListDetail paging data with one page of RelevantProjectInfo entries. The fields are
 * public and also have accessors, and both forms of access reach the same references.
 */
package com.zalbevik.gcsupplier.beans.contact;

import com.zalbevik.gcsupplier.beans.ProjectListDetail;

import java.util.List;

public class RelevantProjectListResponse {

	public ProjectListDetail pageUtil;
	public List<RelevantProjectInfo> appData;

	public ProjectListDetail getPageUtil() {
		return pageUtil;
	}

	public void setPageUtil(ProjectListDetail pageUtil) {
		this.pageUtil = pageUtil;
	}

	public List<RelevantProjectInfo> getAppData() {
		return appData;
	}

	/**
	 * Keeps the list passed in rather than a copy, so changes the caller makes afterwards show
	 * through this response.
	 */
	public void setAppData(List<RelevantProjectInfo> appData) {
		this.appData = appData;
	}

}
