package com.zalbevik.gcsupplier.beans;

/**
 * 保存订阅条件提交内容
 */
public class SubScribeData {
	private int userID;
	private String planName;
	private String setDefault;
	private String projectCityCode;
	private String projectTypeId;
	private String stage;
	private String accessToken;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public String getSetDefault() {
		return setDefault;
	}

	public void setSetDefault(String setDefault) {
		this.setDefault = setDefault;
	}

	public String getProjectCityCode() {
		return projectCityCode;
	}

	public void setProjectCityCode(String projectCityCode) {
		this.projectCityCode = projectCityCode;
	}

	public String getProjectTypeId() {
		return projectTypeId;
	}

	public void setProjectTypeId(String projectTypeId) {
		this.projectTypeId = projectTypeId;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
