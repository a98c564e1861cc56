/*
 * Carries the values for a favourite-category request: the access token, user and project ids, a
 * category id, two name fields and a default flag kept as a string. All of them are set through
 * plain accessors.
 */
package com.zalbevik.gcsupplier.base;

/**
 * 收藏分类请求：把工程放入分类、新建或修改分类
 */
public class CollectSelectType {

	public String accessToken;
	private int userID;
	private int projectId;
	/**
	 * A long, unlike the int user and project ids.
	 */
	private long favoriteId;
	private String name;
	private String typeName;
	private String isDefault;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public long getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(long favoriteId) {
		this.favoriteId = favoriteId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
