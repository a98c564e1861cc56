/*
 * Adds an id string and a user id to the inherited paging fields.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 关注列表请求参数；删除关注时enjoyID为以逗号分隔的关注id
 */
public class FocusBean extends PageInfo {
	/**
	 * Public and without accessors, so it is set directly; null until assigned.
	 */
	public String enjoyID;
	private int userID;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}
}
