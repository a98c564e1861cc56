/*
 * One first-level project type entry for a project, with ids, a structure area, a type name and
 * id, and the list of its TwoLevelProjectTypeTabsReleases children.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Every numeric field is a boxed Integer or Double, so an unset value stays null instead of 0 and
 * callers that unbox it must check for null first.
 */
public class OneLevelProjectTypeTabsReleases implements Serializable {

    /**
     * Fixed at 1 so serialized forms still match when fields are added, since Java otherwise
     * derives the id from the class shape.
     */
    private static final long serialVersionUID = 1L;

	private Integer oid;

    private Integer projectId;
    
    private Integer projectTypeId;

    private Double areaOfStructure;
    

    private String projectOneType;
    
    private Integer projectOneTypeId;
	// 一对多
    private List<TwoLevelProjectTypeTabsReleases>  twoLevelProjectTypeReleases;
    
    
    public Integer getOid() {
		return oid;
	}

	public void setOid(Integer oid) {
		this.oid = oid;
	}

	public Integer getProjectId() {
		return projectId;
	}

	public void setProjectId(Integer projectId) {
		this.projectId = projectId;
	}

	public Integer getProjectTypeId() {
		return projectTypeId;
	}

	public void setProjectTypeId(Integer projectTypeId) {
		this.projectTypeId = projectTypeId;
	}

	public Double getAreaOfStructure() {
		return areaOfStructure;
	}

	public void setAreaOfStructure(Double areaOfStructure) {
		this.areaOfStructure = areaOfStructure;
	}

	public String getProjectOneType() {
		return projectOneType;
	}

	public void setProjectOneType(String projectOneType) {
		this.projectOneType = projectOneType;
	}

	public List<TwoLevelProjectTypeTabsReleases> getTwoLevelProjectTypeReleases() {
		return twoLevelProjectTypeReleases;
	}

	public void setTwoLevelProjectTypeReleases(
			List<TwoLevelProjectTypeTabsReleases> twoLevelProjectTypeReleases) {
		this.twoLevelProjectTypeReleases = twoLevelProjectTypeReleases;
	}

	public Integer getProjectOneTypeId() {
		return projectOneTypeId;
	}

	public void setProjectOneTypeId(Integer projectOneTypeId) {
		this.projectOneTypeId = projectOneTypeId;
	}



}
