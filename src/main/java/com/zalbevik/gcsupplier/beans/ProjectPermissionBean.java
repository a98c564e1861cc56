/*
 * Pairs a user id with a project id; both are primitive ints, so either reads as 0 if never set.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 工程信息访问权限请求参数
 */
public class ProjectPermissionBean {
	private int userID;
	private int projectID;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getProjectID() {
		return projectID;
	}

	public void setProjectID(int projectID) {
		this.projectID = projectID;
	}
}
