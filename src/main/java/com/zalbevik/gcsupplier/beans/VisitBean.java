package com.zalbevik.gcsupplier.beans;

/**
 * 访问过的城市（visit表中的一条记录）
 */
public class VisitBean {
	public int id;
	// 城市名
	public String name;
	// 城市id
	public String cityID;
	// 纬度
	public String Latitude;
	// 经度
	public String Longitude;
	// 访问时间
	public String time;
}
