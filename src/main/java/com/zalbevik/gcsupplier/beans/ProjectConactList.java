/*
 * Holds a list of ProjectRelatePersonMap entries that is public and also reachable through a
 * getter and setter.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class ProjectConactList {
	public List<ProjectRelatePersonMap> data;

	public List<ProjectRelatePersonMap> getData() {
		return data;
	}

	public void setData(List<ProjectRelatePersonMap> data) {
		this.data = data;
	}
}
