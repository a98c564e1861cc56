/*
 * Holds an access token, a location code and a month count behind getters and setters; monthCount
 * reads 0 until set and the strings read null.
 */
package com.zalbevik.gcsupplier.beans;

public class OrderFromReceiveBean {
	private String accessToken;
	private String locationCode;
	private int monthCount;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public int getMonthCount() {
		return monthCount;
	}

	public void setMonthCount(int monthCount) {
		this.monthCount = monthCount;
	}

}
