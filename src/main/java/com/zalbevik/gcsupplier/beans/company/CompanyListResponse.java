/*
 * Pairs paging details from ProjectListDetail with one page of CompanyInfo entries, which are
 * reachable through public fields or accessors.
 */
package com.zalbevik.gcsupplier.beans.company;

import com.zalbevik.gcsupplier.beans.ProjectListDetail;

import java.util.List;

public class CompanyListResponse {

	/**
	 * Setters store the given references without copying, so later changes to the passed list show
	 * through here.
	 */
	public ProjectListDetail pageUtil;
	public List<CompanyInfo> appData;
	public ProjectListDetail getPageUtil() {
		return pageUtil;
	}
	public void setPageUtil(ProjectListDetail pageUtil) {
		this.pageUtil = pageUtil;
	}
	public List<CompanyInfo> getAppData() {
		return appData;
	}
	public void setAppData(List<CompanyInfo> appData) {
		this.appData = appData;
	}
	
	
}
