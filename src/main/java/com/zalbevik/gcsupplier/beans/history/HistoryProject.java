/*
 * Holds one entry of a history project list as plain text values, each reached through its own
 * getter and setter with no validation or conversion. Every value, including the flag-like
 * isLatest, hasPower and updateStats, is a String, so callers compare text rather than test
 * booleans, and any unset value reads back as null. Instances are populated field by field through
 * the setters and then read back unchanged, and nothing in the class depends on the order in which
 * they are set.
 */
package com.zalbevik.gcsupplier.beans.history;

/**
 * @description 历史项目列表
 */
public class HistoryProject {

    /**
     * All eleven values share one declaration and start as null, since no constructor sets them.
     */
    private String pid, projectNumber, projectProvinceName, projectVersion, releaseTime, viewName, projectDescCh, stageName, isLatest, hasPower, updateStats;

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

    public String getProjectProvinceName() {
        return projectProvinceName;
    }

    public void setProjectProvinceName(String projectProvinceName) {
        this.projectProvinceName = projectProvinceName;
    }

    public String getProjectVersion() {
        return projectVersion;
    }

    public void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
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

    public String getIsLatest() {
        return isLatest;
    }

    public void setIsLatest(String isLatest) {
        this.isLatest = isLatest;
    }

    public String getHasPower() {
        return hasPower;
    }

    public void setHasPower(String hasPower) {
        this.hasPower = hasPower;
    }

    public String getUpdateStats() {
        return updateStats;
    }

    public void setUpdateStats(String updateStats) {
        this.updateStats = updateStats;
    }
}
