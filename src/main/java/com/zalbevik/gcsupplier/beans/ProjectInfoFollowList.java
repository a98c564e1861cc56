/*
 * Wraps a list of ProjectInfoFollow entries. getList returns the stored reference, or null before
 * setList is called.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class ProjectInfoFollowList {

	private List<ProjectInfoFollow> list;

	public List<ProjectInfoFollow> getList() {
		return list;
	}

	public void setList(List<ProjectInfoFollow> list) {
		this.list = list;
	}

}
