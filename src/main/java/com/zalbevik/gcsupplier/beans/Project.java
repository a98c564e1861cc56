/*
 * A project record with location, cost, description, stage, type, release and update times,
 * province and city, version and several flags, mostly behind getters and setters. Two Projects
 * count as equal when their projectID values match, and hashCode returns projectID, so hash-based
 * collections treat records with the same id as one entry. A few fields are public and are read
 * and written directly rather than through accessors.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field changes it and makes earlier serialized forms unreadable.
 */
@SuppressWarnings("serial")
public class Project implements Serializable {

    public String projectAddress;// 具体地址
    /**
     * enjoyID is a public int kept apart from the private enjoyed boolean, and setting one does
     * not change the other.
     */
    public int enjoyID;
    /**
     * Public flag that starts false and has no accessors.
     */
    public boolean isClick = false;
    /**
     * Kept as a string, not a boolean, unlike enjoyed.
     */
    private String isFavorite;
    private int projectCost;// 工程造价
    private String projectDesc;// 工程内容
    /**
     * The identity field: equals and hashCode both read it, so changing it on an object already
     * stored in a HashSet or as a HashMap key leaves that object filed under its old hash.
     */
    private int projectID;// 项目ID
    private String projectName;// 项目名称
    private String stageName;
    private String updatedAt;
    private String projectStage;
    private boolean enjoyed;
    private String projectTypeName;// 工程类型
    private String projectReleaseTime;// 发布日期
    /**
     * Boolean flag read through isGeng and written through setGeng, false until set.
     */
    private boolean geng;
    private String lookTime;
    /**
     * Coordinates are primitive doubles, so an unset value reads 0.0 rather than null.
     */
    private double projectLatitude;
    private double projectLongitude;
    /**
     * pid is a separate int from projectID and takes no part in equals or hashCode.
     */
    private int pid;
    private String projectNumber;
    private int projectIntegrity;
    private String projectProvinceCode;
    private String projectProvinceName;
    private String projectCityName;
    /**
     * Kept as a string, separate from the int projectCost; neither value is derived from the
     * other.
     */
    private String totalProjectCost;
    private int projectVersion;
    private String projectDistrictName;
    private String releaseTime;
    private String viewName;
    private String projectDescCh;
    private String highlightViewName;
    private boolean updateStats;
    private String bomNumber;
    public boolean isTopTen = false; // 区别是不是点击top10中用户并确认

    public String getLookTime() {
        return lookTime;
    }

    public void setLookTime(String lookTime) {
        this.lookTime = lookTime;
    }

    public double getProjectLatitude() {
        return projectLatitude;
    }

    public void setProjectLatitude(double projectLatitude) {
        this.projectLatitude = projectLatitude;
    }

    public double getProjectLongitude() {
        return projectLongitude;
    }

    public void setProjectLongitude(double projectLongitude) {
        this.projectLongitude = projectLongitude;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getProjectCost() {
        return projectCost;
    }

    public void setProjectCost(int projectCost) {
        this.projectCost = projectCost;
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

    public String getProjectDesc() {
        return projectDesc;
    }

    public void setProjectDesc(String projectDesc) {
        this.projectDesc = projectDesc;
    }

    public String getProjectStage() {
        return projectStage;
    }

    public String getProjectTypeName() {
        return projectTypeName;
    }

    public void setProjectTypeName(String projectTypeName) {
        this.projectTypeName = projectTypeName;
    }

    public void setProjectStage(String projectStage) {
        this.projectStage = projectStage;
    }

    public String getProjectReleaseTime() {
        return projectReleaseTime;
    }

    public void setProjectReleaseTime(String projectReleaseTime) {
        this.projectReleaseTime = projectReleaseTime;
    }

    public boolean isEnjoyed() {
        return enjoyed;
    }

    public void setEnjoyed(boolean enjoyed) {
        this.enjoyed = enjoyed;
    }

    public boolean isGeng() {
        return geng;
    }

    public void setGeng(boolean geng) {
        this.geng = geng;
    }

    @Override
    public boolean equals(Object o) {
        // Two Projects with projectID 42 return true here; with ids 42 and 43 the check falls
        // through to Object.equals, which is true only when both references point to the same
        // object.
        Project project = (Project) o;
        if (project.getProjectID() == this.getProjectID()) {
            return true;
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals: two objects with id 42 are equal
        // and both hash to 42.
        return projectID;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * projectNumber is a string, kept apart from the int projectID and pid.
     */
    public String getProjectNumber() {
        return projectNumber;
    }

    public void setProjectNumber(String projectNumber) {
        this.projectNumber = projectNumber;
    }

    public int getProjectIntegrity() {
        return projectIntegrity;
    }

    public void setProjectIntegrity(int projectIntegrity) {
        this.projectIntegrity = projectIntegrity;
    }

    public String getProjectProvinceCode() {
        return projectProvinceCode;
    }

    public void setProjectProvinceCode(String projectProvinceCode) {
        this.projectProvinceCode = projectProvinceCode;
    }

    public String getProjectProvinceName() {
        return projectProvinceName;
    }

    public void setProjectProvinceName(String projectProvinceName) {
        this.projectProvinceName = projectProvinceName;
    }

    public String getProjectCityName() {
        return projectCityName;
    }

    public void setProjectCityName(String projectCityName) {
        this.projectCityName = projectCityName;
    }

    public String getTotalProjectCost() {
        return totalProjectCost;
    }

    public void setTotalProjectCost(String totalProjectCost) {
        this.totalProjectCost = totalProjectCost;
    }

    public int getProjectVersion() {
        return projectVersion;
    }

    public void setProjectVersion(int projectVersion) {
        this.projectVersion = projectVersion;
    }

    public String getProjectDistrictName() {
        return projectDistrictName;
    }

    public void setProjectDistrictName(String projectDistrictName) {
        this.projectDistrictName = projectDistrictName;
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

    public String getProjectDescCh() {
        return projectDescCh;
    }

    public void setProjectDescCh(String projectDescCh) {
        this.projectDescCh = projectDescCh;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getHighlightViewName() {
        return highlightViewName;
    }

    public void setHighlightViewName(String highlightViewName) {
        this.highlightViewName = highlightViewName;
    }

    public boolean isUpdateStats() {
        return updateStats;
    }

    public void setUpdateStats(boolean updateStats) {
        this.updateStats = updateStats;
    }

    public String getBomNumber() {
        return bomNumber;
    }

    public void setBomNumber(String bomNumber) {
        this.bomNumber = bomNumber;
    }

}
