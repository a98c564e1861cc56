/*
 * One nearby project, with its address, its latitude and longitude kept as strings, stage name,
 * name, number and pid.
 */
package com.zalbevik.gcsupplier.beans;

public class NearProjectCopyBean {
	public String projectAddress;// 具体地址
	public String projectLatitude;// 纬度
	public String projectLongitude;// 经度
	public String stageName;// 阶段名称
	public String projectName;
	public String projectNumber;
	public int pid;

}
