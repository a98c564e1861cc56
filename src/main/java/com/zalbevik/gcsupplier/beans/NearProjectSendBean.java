/*
 * Query values: a token, coordinates as doubles, stage and type filters and a distance.
 */
package com.zalbevik.gcsupplier.beans;

public class NearProjectSendBean {
	public String accessToken;
	public double longitude;
	public double latitude;
	public String projectStage;
	public String projectType;
	public double distance;

}
