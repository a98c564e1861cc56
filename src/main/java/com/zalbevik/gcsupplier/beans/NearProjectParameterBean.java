/*
 * The fields are public and only three have setters, so the token, stage, type and update time are
 * assigned directly.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 附近项目请求参数：中心点经纬度、距离（公里）、项目阶段、项目类型、更新时间
 */
public class NearProjectParameterBean {
	public String accessToken;
	public Double latitude;
	public Double longitude;
	/**
	 * A double, so a fractional range such as 1.5 fits; unset it is 0.0.
	 */
	public double distance;
	public String projectStage;
	public String projectType;
	public String updateTime;

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
