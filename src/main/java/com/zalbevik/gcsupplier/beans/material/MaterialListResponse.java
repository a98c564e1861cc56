/*
 * Wraps one page of material results: paging details, the list of MaterialInfo entries and an
 * optional content string.
 */
package com.zalbevik.gcsupplier.beans.material;

import com.zalbevik.gcsupplier.beans.ProjectListDetail;

import java.util.List;

public class MaterialListResponse {
    public ProjectListDetail pageUtil;
    public List<MaterialInfo> appData;
    public String content;

    public ProjectListDetail getPageUtil() {
        return pageUtil;
    }

    public void setPageUtil(ProjectListDetail pageUtil) {
        this.pageUtil = pageUtil;
    }

    public List<MaterialInfo> getAppData() {
        return appData;
    }

    public void setAppData(List<MaterialInfo> appData) {
        this.appData = appData;
    }

    /**
     * Returns an empty string when content is unset, but the field is public, so reading it
     * directly can still give null.
     */
    public String getContent() {
        return this.content == null ? "" : this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
