/*
 * Holds one favourites category: its name and how many projects it holds.
 */
package com.zalbevik.gcsupplier.activitys;

/**
 * 收藏分类：分类名称和其中的工程数
 */
public class CollectionType {
	private String name;
	private int projectCount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProjectCount() {
		return projectCount;
	}

	public void setProjectCount(int projectCount) {
		this.projectCount = projectCount;
	}
}
