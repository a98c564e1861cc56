/*
 * Keeps a nearby-project search filter in mutable fields, one getter and setter each. No setter
 * checks its value, so ranges and date formats depend on the caller.
 */
package com.zalbevik.gcsupplier.bean.request;

/**
 * 附近工程查询条件：中心点坐标、范围（公里）、阶段、类别和更新日期范围（yyyy-MM-dd，空为不限）
 */
public class NearProjectParameterBean {
	private Double latitude;
	private Double longitude;
	/**
	 * A primitive int, so an unset range reads as 0 rather than null, and a fractional distance
	 * such as 1.5 cannot be held.
	 */
	private int distance;
	/**
	 * The four text filters start as "" rather than null, so an unset filter still holds a value;
	 * a setter can still store null.
	 */
	private String stage = "";
	private String type = "";
	private String maxUpdate = "";
	private String minUpdate = "";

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

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMaxUpdate() {
		return maxUpdate;
	}

	public void setMaxUpdate(String maxUpdate) {
		this.maxUpdate = maxUpdate;
	}

	public String getMinUpdate() {
		return minUpdate;
	}

	public void setMinUpdate(String minUpdate) {
		this.minUpdate = minUpdate;
	}
}
