/*
 * Carries identifiers for one project and user together with an access token; everything except
 * the token goes through getters and setters.
 */
package com.zalbevik.gcsupplier.beans;

public class FocusStateBean {
	private int enjoyID;
	private String favoriteId;
	private String proNumber;
	private int userID;
	/**
	 * projectID and projectId are two separate fields with their own accessors, so setting one
	 * leaves the other unchanged.
	 */
	private int projectID;
	private int projectId;
	public String accessToken;

	public int getEnjoyID() {
		return enjoyID;
	}

	public void setEnjoyID(int enjoyID) {
		this.enjoyID = enjoyID;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

	public String getProNumber() {
		return proNumber;
	}

	public void setProNumber(String proNumber) {
		this.proNumber = proNumber;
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

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

}
