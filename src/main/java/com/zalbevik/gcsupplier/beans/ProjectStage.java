/*
 * Represents one selectable project stage with a name, an id and a selection flag. isSelectStage
 * is public, so it can be flipped directly or through setSelectStage. Under JavaBeans naming its
 * property is selectStage, and it starts false.
 */
package com.zalbevik.gcsupplier.beans;

public class ProjectStage {

	private String projectStageName;
	public boolean isSelectStage;
	private String stageId;
	
	public String getProjectStageName() {
		return projectStageName;
	}
	public void setProjectStageName(String projectStageName) {
		this.projectStageName = projectStageName;
	}
	public boolean isSelectStage() {
		return isSelectStage;
	}
	public void setSelectStage(boolean isSelectStage) {
		this.isSelectStage = isSelectStage;
	}
	public String getStageId() {
		return stageId;
	}
	public void setStageId(String stageId) {
		this.stageId = stageId;
	}
	
}
