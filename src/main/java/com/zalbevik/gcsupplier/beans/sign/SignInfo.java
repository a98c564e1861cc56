package com.zalbevik.gcsupplier.beans.sign;

/**
 * 签到记录：签到的项目、距离、备注、时间；提交签到时带上 accessToken
 */
public class SignInfo {
	private String accessToken;
	private String projectId;
	private String projectNumber;
	private String projectName;
	private String signDistance;
	private String remark;
	private long signDate;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectNumber() {
		return projectNumber;
	}

	public void setProjectNumber(String projectNumber) {
		this.projectNumber = projectNumber;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getSignDistance() {
		return signDistance;
	}

	public void setSignDistance(String signDistance) {
		this.signDistance = signDistance;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getSignDate() {
		return signDate;
	}

	public void setSignDate(long signDate) {
		this.signDate = signDate;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
