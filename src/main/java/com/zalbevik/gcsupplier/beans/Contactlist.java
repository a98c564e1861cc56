/*
 * Keeps five separately settable lists of ContactBean groups, one for each grouping described on
 * its field; each getter returns exactly the reference its setter stored, and null until it is
 * set.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

/**
 * 联系人分组
 *
 */
public class Contactlist {
	//读取的本地的电话簿
	private List<List<ContactBean>> firstList;
	//一项目规划阶段为分类标准
	private List<List<ContactBean>> planList;
	//以建设单位为分类标准
	private List<List<ContactBean>> builderList;
	//以分通讯录
	private List<List<ContactBean>> subcontractorList;
	//以工程师通讯录
	private List<List<ContactBean>> engineerList;

	/**
	 * The outer list holds groups and each inner list holds the contacts of one group, so callers
	 * index twice to reach a single ContactBean.
	 */
	public List<List<ContactBean>> getFirstList() {
		return firstList;
	}

	public void setFirstList(List<List<ContactBean>> firstList) {
		this.firstList = firstList;
	}

	public List<List<ContactBean>> getPlanList() {
		return planList;
	}

	public void setPlanList(List<List<ContactBean>> planList) {
		this.planList = planList;
	}

	public List<List<ContactBean>> getBuilderList() {
		return builderList;
	}

	public void setBuilderList(List<List<ContactBean>> builderList) {
		this.builderList = builderList;
	}

	public List<List<ContactBean>> getSubcontractorList() {
		return subcontractorList;
	}

	public void setSubcontractorList(List<List<ContactBean>> subcontractorList) {
		this.subcontractorList = subcontractorList;
	}

	public List<List<ContactBean>> getEngineerList() {
		return engineerList;
	}

	public void setEngineerList(List<List<ContactBean>> engineerList) {
		this.engineerList = engineerList;
	}

}
