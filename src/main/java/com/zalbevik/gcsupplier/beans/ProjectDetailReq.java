/*
 * Three-string request holder; each field is null until its setter runs and is stored unchecked.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 工程详情请求参数
 */
public class ProjectDetailReq {
	private String accessToken;
	private String projectNumber;
	/**
	 * A string rather than a boolean, so it is stored exactly as text and nothing here limits it
	 * to two states.
	 */
	private String isUserBrowse;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getProjectNumber() {
		return projectNumber;
	}

	public void setProjectNumber(String projectNumber) {
		this.projectNumber = projectNumber;
	}

	public String getIsUserBrowse() {
		return isUserBrowse;
	}

	public void setIsUserBrowse(String isUserBrowse) {
		this.isUserBrowse = isUserBrowse;
	}
}
