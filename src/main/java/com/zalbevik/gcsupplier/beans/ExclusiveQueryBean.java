/*
 * Collects nine string fields for one submission, the access token among them. Each field has its
 * own getter and setter, with no validation or cross-field checks.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 专属查询提交内容
 */
public class ExclusiveQueryBean {
	/**
	 * Null until set, like every other field here.
	 */
	private String accessToken;
	private String projectCity;
	/**
	 * Spelled createrNote in the field, getter and setter alike; callers must use that spelling.
	 */
	private String createrNote;
	private String projectPartyAName;
	private String projectAddress;
	private String projectName;
	private String projectDescription;
	/**
	 * The coordinates are strings, not numbers, so nothing here checks that they parse. A value
	 * such as "31.23" is stored as text, and any numeric conversion is left to the code that uses
	 * it.
	 */
	private String projectLatitude;
	private String projectLongitude;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getProjectCity() {
		return projectCity;
	}

	public void setProjectCity(String projectCity) {
		this.projectCity = projectCity;
	}

	public String getCreaterNote() {
		return createrNote;
	}

	public void setCreaterNote(String createrNote) {
		this.createrNote = createrNote;
	}

	public String getProjectPartyAName() {
		return projectPartyAName;
	}

	public void setProjectPartyAName(String projectPartyAName) {
		this.projectPartyAName = projectPartyAName;
	}

	public String getProjectAddress() {
		return projectAddress;
	}

	public void setProjectAddress(String projectAddress) {
		this.projectAddress = projectAddress;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	public String getProjectLatitude() {
		return projectLatitude;
	}

	public void setProjectLatitude(String projectLatitude) {
		this.projectLatitude = projectLatitude;
	}

	public String getProjectLongitude() {
		return projectLongitude;
	}

	public void setProjectLongitude(String projectLongitude) {
		this.projectLongitude = projectLongitude;
	}
}
