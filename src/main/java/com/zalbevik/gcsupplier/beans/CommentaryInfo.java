/*
 * One parameter object serves several comment requests. Each request fills only the fields it
 * needs, and the rest keep their defaults (0 for ids, null for content).
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 评论请求参数：评论列表（分页）、发表评论、回复、点赞
 */
public class CommentaryInfo extends PageInfo {
	private int userID;
	private int projectID;
	private int commentaryID;
	private String content;

	/**
	 * Leaves every field at its default, for callers that use the setters.
	 */
	public CommentaryInfo() {
	}

	/**
	 * Sets user, project and content but leaves commentaryID at 0 and the inherited paging fields
	 * at 0.
	 */
	public CommentaryInfo(int userID, int projectID, String content) {
		this.userID = userID;
		this.projectID = projectID;
		this.content = content;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getProjectID() {
		return projectID;
	}

	public void setProjectID(int projectID) {
		this.projectID = projectID;
	}

	public int getCommentaryID() {
		return commentaryID;
	}

	public void setCommentaryID(int commentaryID) {
		this.commentaryID = commentaryID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
