/*
 * Mutable holder of one correction report. The project id is an int that reads as 0 when unset,
 * and the four text fields start as null.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 工程纠错提交内容
 */
public class ProjectErrorBean {
	private int projectID;
	private String type;
	private String projectName;
	private String advice;
	/**
	 * Free text; nothing here checks its format.
	 */
	private String contact;

	public int getProjectID() {
		return projectID;
	}

	public void setProjectID(int projectID) {
		this.projectID = projectID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}
