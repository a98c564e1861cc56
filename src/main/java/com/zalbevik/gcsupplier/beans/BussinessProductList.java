/*
 * Wraps a list of project entries. Each nested Project is a mutable record of an id, text fields,
 * optional coordinates and two flags, with one getter and setter per field and no logic between
 * them.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

/**
 * 我的商机列表
 */
public class BussinessProductList {
	/**
	 * Null until set; nothing here creates an empty list, so callers must handle null as well as
	 * empty.
	 */
	private List<Project> list;

	public List<Project> getList() {
		return list;
	}

	public void setList(List<Project> list) {
		this.list = list;
	}

	/**
	 * 商机中的一个项目
	 */
	public static class Project {
		/**
		 * Primitive int, so an entry without an id reads as 0.
		 */
		private int projectID;
		private String projectName;
		private String projectDesc;
		private String projectType;
		private String projectStage;
		/**
		 * Kept as an unparsed string; no date format is enforced here.
		 */
		private String updated_at;
		/**
		 * Boxed Double, so a project without a position can hold null; unboxing that null, e.g.
		 * assigning getLatitude() to a double, throws NullPointerException.
		 */
		private Double latitude;
		private Double longitude;
		// 是否已收藏
		private boolean enjoyed;
		// 是否有更新
		private boolean geng;

		public int getProjectID() {
			return projectID;
		}

		public void setProjectID(int projectID) {
			this.projectID = projectID;
		}

		public String getProjectName() {
			return projectName;
		}

		public void setProjectName(String projectName) {
			this.projectName = projectName;
		}

		public String getProjectDesc() {
			return projectDesc;
		}

		public void setProjectDesc(String projectDesc) {
			this.projectDesc = projectDesc;
		}

		public String getProjectType() {
			return projectType;
		}

		public void setProjectType(String projectType) {
			this.projectType = projectType;
		}

		public String getProjectStage() {
			return projectStage;
		}

		public void setProjectStage(String projectStage) {
			this.projectStage = projectStage;
		}

		public String getUpdated_at() {
			return updated_at;
		}

		public void setUpdated_at(String updated_at) {
			this.updated_at = updated_at;
		}

		public Double getLatitude() {
			return latitude;
		}

		public void setLatitude(Double latitude) {
			this.latitude = latitude;
		}

		public Double getLongitude() {
			return longitude;
		}

		public void setLongitude(Double longitude) {
			this.longitude = longitude;
		}

		/**
		 * Both flags are primitive booleans, so a missing value reads as false.
		 */
		public boolean isEnjoyed() {
			return enjoyed;
		}

		public void setEnjoyed(boolean enjoyed) {
			this.enjoyed = enjoyed;
		}

		public boolean isGeng() {
			return geng;
		}

		public void setGeng(boolean geng) {
			this.geng = geng;
		}
	}
}
