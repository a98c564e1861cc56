/*
 * Same shape as the material response without the content text: paging details and the list of
 * SignInfo entries.
 */
package com.zalbevik.gcsupplier.beans.sign;

import com.zalbevik.gcsupplier.beans.ProjectListDetail;

import java.util.List;

/**
 * @description 签到列表返回
 */
public class SignListResponse {
    public ProjectListDetail pageUtil;
    public List<SignInfo> appData;

    public ProjectListDetail getPageUtil() {
        return pageUtil;
    }

    public void setPageUtil(ProjectListDetail pageUtil) {
        this.pageUtil = pageUtil;
    }

    public List<SignInfo> getAppData() {
        return appData;
    }

    public void setAppData(List<SignInfo> appData) {
        this.appData = appData;
    }
}
