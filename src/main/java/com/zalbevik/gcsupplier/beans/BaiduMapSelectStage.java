/*
 * Holder for a stage id, a type id, a distance and map coordinates.
 */
package com.zalbevik.gcsupplier.beans;

public class BaiduMapSelectStage {

	public double distance;
	public String stage_id;
	// 项目经度
	public double longitude;
	// 项目纬度
	public double latitude;
	// 项目类型
	public String type_id;

}
