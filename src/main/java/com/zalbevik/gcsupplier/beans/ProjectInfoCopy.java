/*
 * Holds a paged project query: token, stage and type strings, plan id, name, city code and key.
 */
package com.zalbevik.gcsupplier.beans;

public class ProjectInfoCopy {
	public String accessToken;
	public String stageString;//项目阶段
	public String planId;
	
	public String projectName;
	public String typeString;//项目类别
	public String cityCode;//地址：
	public int pageIndex;//页索引
	public String key;
	public int pageSize;
}
