/*
 * Describes a project related to a contact: address, release time, total cost, display name, id,
 * stage, project number, latest flag and function type. Every field is a public String with a
 * plain getter and setter, so direct field access and the accessors always see the same value, and
 * no field is parsed or validated here.
 */
package com.zalbevik.gcsupplier.beans.contact;

public class RelevantProjectInfo {
	
	public String address;
	public String releaseTime;
	/**
	 * Cost is kept as text, so any arithmetic or sorting needs the caller to parse it first.
	 */
	public String totalProjectCost;
	public String viewName;
	public String pid;
	public String stage;// 阶段
	public String projectNumber;// 项目编号
	/**
	 * Stored as a String, so callers must compare it against the text "0" or "1" rather than test
	 * it as a boolean.
	 */
	public String isLatest;//是否最新0：否，1：是
	public String functionType;
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getProjectNumber() {
		return projectNumber;
	}
	public void setProjectNumber(String projectNumber) {
		this.projectNumber = projectNumber;
	}
	public String getStage() {
		return stage;
	}
	public void setStage(String stage) {
		this.stage = stage;
	}
	public String getTotalProjectCost() {
		return totalProjectCost;
	}
	public void setTotalProjectCost(String totalProjectCost) {
		this.totalProjectCost = totalProjectCost;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getReleaseTime() {
		return releaseTime;
	}
	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}
	public String getViewName() {
		return viewName;
	}
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	public String getFunctionType() {
		return functionType;
	}
	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}
	/**
	 * Returns the raw string; a null here means the flag was never set, which is distinct from
	 * "0".
	 */
	public String getIsLatest() {
		return isLatest;
	}
	public void setIsLatest(String isLatest) {
		this.isLatest = isLatest;
	}
	
  
}
