/*
 * Pairs ProjectListDetail paging data with one page of ContactInfo entries, which are reachable
 * through public fields or accessors.
 */
package com.zalbevik.gcsupplier.beans.contact;

import com.zalbevik.gcsupplier.beans.ProjectListDetail;

import java.util.List;

public class ContactListResponse {
	public ProjectListDetail pageUtil;
	public List<ContactInfo> appData;
	public ProjectListDetail getPageUtil() {
		return pageUtil;
	}
	/**
	 * Stores the reference as given, with no copy or null check, so the caller and this object
	 * share the same instance.
	 */
	public void setPageUtil(ProjectListDetail pageUtil) {
		this.pageUtil = pageUtil;
	}
	public List<ContactInfo> getAppData() {
		return appData;
	}
	public void setAppData(List<ContactInfo> appData) {
		this.appData = appData;
	}
	
}
