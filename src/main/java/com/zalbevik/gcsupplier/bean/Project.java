/*
 * Reads the parent project's name, number and coordinates under shorter names, turning the
 * coordinates into strings with String.valueOf.
 */
package com.zalbevik.gcsupplier.bean;

/**
 * 附近工程列表中的工程：与 beans.Project 是同一份数据，这里按名称、编号和字符串形式的坐标读取
 */
public class Project extends com.zalbevik.gcsupplier.beans.Project {

	public String getName() {
		return getProjectName();
	}

	public String getNo() {
		return getProjectNumber();
	}

	public String getLatitude() {
		return String.valueOf(getProjectLatitude());
	}

	public String getLongitude() {
		return String.valueOf(getProjectLongitude());
	}
}
