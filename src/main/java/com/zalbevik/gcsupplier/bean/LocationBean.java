/*
 * Plain holder with accessors for a place: province, city, city code and coordinates. Each starts
 * from a default until a setter overwrites it.
 */
package com.zalbevik.gcsupplier.bean;

/**
 * 当前位置：定位前（或定位失败）城市为 "全国"，坐标为默认的天安门
 */
public class LocationBean {
	/**
	 * Province and city code start empty, not null.
	 */
	private String province = "";
	private String city = "全国";
	private String cityCode = "";
	/**
	 * Decimal degrees, used as the fallback until a location is set.
	 */
	private double latitude = 39.9075;
	private double longitude = 116.388056;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
