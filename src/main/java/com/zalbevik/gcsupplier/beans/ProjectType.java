/*
 * Mutable type entry with two int ids, a name and a count. isSelected is public and set directly,
 * while the other four fields use getters and setters.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 项目类型（本地数据库及订阅条件中使用）
 */
public class ProjectType {
	// 是否被选中
	public boolean isSelected;
	private int id;
	private String projectTypeName;
	private int realId;
	private int num;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProjectTypeName() {
		return projectTypeName;
	}

	public void setProjectTypeName(String projectTypeName) {
		this.projectTypeName = projectTypeName;
	}

	public int getRealId() {
		return realId;
	}

	public void setRealId(int realId) {
		this.realId = realId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
