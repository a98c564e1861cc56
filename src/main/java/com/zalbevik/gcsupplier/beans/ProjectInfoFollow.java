/*
 * Describes one follow-up entry of a project: its ids, project number and version, stage code and
 * name, refresh and release times, remark and content. Every method reads or writes one private
 * field with no checks. The class implements Serializable, so instances can pass through Java
 * serialization, and all of its fields are Integer or String.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;

public class ProjectInfoFollow implements Serializable {
	/**
	 * id and projectID are Integer, so they are null until set.
	 */
	private Integer id;
	private Integer projectID;
	private String projectNumber;
	private String version;
	private String stage;
	private String stageName;
	private String refreshTime;
	private String beizhu;
	private String releaseAt;
	private String followContent;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getProjectID() {
		return projectID;
	}

	public void setProjectID(Integer projectID) {
		this.projectID = projectID;
	}


	public String getProjectNumber() {
		return projectNumber;
	}

	public void setProjectNumber(String projectNumber) {
		this.projectNumber = projectNumber;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getRefreshTime() {
		return refreshTime;
	}

	/**
	 * setRefreshTiem and setRefreshTime both write refreshTime. Either name stores the value, and
	 * the last call wins.
	 */
	public void setRefreshTiem(String refreshTime) {
		this.refreshTime = refreshTime;
	}
     
	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}
    public String getReleaseAt() {
        return releaseAt;
    }
    public void setReleaseAt(String releaseAt) {
        this.releaseAt = releaseAt;
    }
    public String getFollowContent() {
		return followContent;
	}
	public void setFollowContent(String followContent) {
		this.followContent = followContent;
	}
	public void setRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;
	}
	public String getStageName() {
		return stageName;
	}
	public void setStageName(String stageName) {
		this.stageName = stageName;
	}
}
