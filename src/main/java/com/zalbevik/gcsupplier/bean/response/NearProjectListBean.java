/*
 * Wraps a list of Project objects; the getter returns the stored list as is, null until set.
 */
package com.zalbevik.gcsupplier.bean.response;

import com.zalbevik.gcsupplier.bean.Project;

import java.util.List;

public class NearProjectListBean {
    private List<Project> resultList;

    public void setResultList(List<Project> resultList) {
        this.resultList = resultList;
    }

    public List<Project> getResultList() {
        return resultList;
    }
}
