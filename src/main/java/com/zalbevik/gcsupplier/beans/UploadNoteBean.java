package com.zalbevik.gcsupplier.beans;

/**
 * 笔记请求参数：新增笔记（projectId、content）及笔记列表（projectID、分页）
 */
public class UploadNoteBean {
	// 新增笔记所属的项目
	public String projectId;
	public String accessToken;
	private int userID;
	private int projectID;
	private String projectName;
	private int pageIndex;
	private int pageSize;
	private String content;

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

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
