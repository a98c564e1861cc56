/*
 * Gathers the token, paging, name, location, type, stage, keyword and release-time filters of a
 * project search. keywordsType and both release-time bounds start as empty strings, while the
 * other strings start null.
 */
package com.zalbevik.gcsupplier.beans;

public class ProjectInfo{
	public String accessToken;
	public int pageSize;
	public int pageIndex;
	public String projectName;
	
	public String cityCode;
  
	public String projectType;
	public String projectStage;
	public String keyWords;   //项目ID或者项目名称
	public String stageString;//项目阶段
	public String keywordsType = "";
    public String releaseTimeBegin = "";   // 发布时间开始
    public String releaseTimeEnd = "";   // 发布时间结束
	public String typeString;
	public String key;
    public String provinceCode;
}
