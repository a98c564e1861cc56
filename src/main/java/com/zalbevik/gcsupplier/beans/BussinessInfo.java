/*
 * Adds a user id to the inherited page index and size, so one object carries a paged per-user
 * query.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 我的商机请求参数
 */
public class BussinessInfo extends PageInfo {
	private int userID;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}
}
