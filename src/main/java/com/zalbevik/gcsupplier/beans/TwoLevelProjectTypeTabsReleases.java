/*
 * Describes a second-level project type by its tid, parent first-level id and name text. It is
 * Serializable, and its fields are reached through plain getters and setters.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;

/**
 * 第二层项目类型(发布)
 *
 */
public class TwoLevelProjectTypeTabsReleases  implements Serializable{

	/**
	 * Declared explicitly so Java serialization does not derive an ID from the class shape;
	 * changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private Integer tid;
	private Integer oneLevelId;
	private String projectTwoType;
	public Integer getTid() {
		return tid;
	}
	public void setTid(Integer tid) {
		this.tid = tid;
	}
	public Integer getOneLevelId() {
		return oneLevelId;
	}
	public void setOneLevelId(Integer oneLevelId) {
		this.oneLevelId = oneLevelId;
	}
	public String getProjectTwoType() {
		return projectTwoType;
	}
	public void setProjectTwoType(String projectTwoType) {
		this.projectTwoType = projectTwoType;
	}
	
	
}
