/*
 * Links a project to a first-level and a second-level project type through a tid key. It has four
 * private Integer fields, each with a plain getter and setter.
 */
package com.zalbevik.gcsupplier.beans;

public class TwoLevelProjectTypeTabs{

	/**
	 * All four fields are boxed Integers, so an unset value reads back as null; unboxing one into
	 * an int then throws NullPointerException.
	 */
	private Integer tid;
	private Integer projectId;
	private Integer oneLevelId;
	private Integer twoLevelProjectTypeId;
	public Integer getTid() {
		return tid;
	}
	public void setTid(Integer tid) {
		this.tid = tid;
	}
	public Integer getProjectId() {
		return projectId;
	}
	public void setProjectId(Integer projectId) {
		this.projectId = projectId;
	}
	public Integer getOneLevelId() {
		return oneLevelId;
	}
	public void setOneLevelId(Integer oneLevelId) {
		this.oneLevelId = oneLevelId;
	}
	public Integer getTwoLevelProjectTypeId() {
		return twoLevelProjectTypeId;
	}
	public void setTwoLevelProjectTypeId(Integer twoLevelProjectTypeId) {
		this.twoLevelProjectTypeId = twoLevelProjectTypeId;
	}
	
	
	
}
