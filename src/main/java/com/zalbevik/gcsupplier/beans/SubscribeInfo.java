/*
 * Holds the parameters of one project subscription, such as its stages, project types, city codes
 * and default-push flag, together with paging and sort settings. Each filter comes both as a list
 * and as a single string. Every field is public and there is no logic.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;
import java.util.List;

public class SubscribeInfo implements Serializable{
	
	public long userId ;             //用户Id
	public String planName ;         //订阅名称
	public List<String> stageList ;//项目阶段
	/**
	 * The single-string filters start as empty strings rather than null, so reading them before
	 * they are assigned gives "" instead of null.
	 */
	public String stage = "";
	public List<String> projectTypeList ;//项目类型
	public String projectTypeId = "";
	public List<String> projectTypeIdList ;//类型，字符串数组
	public String projectCityCode = "";
	public List<String> projectCityCodeList ;//城市编码，字符串数组
	public String setDefault ;   //是否设置默认推送：0.否;1.是（必填）；
	public String planId ;           //要删除的订阅ID，string类型
	
	public int currentPage ;//当前页（可空，默认：1）
	public int correctOrder = 0 ;//排序规则：0.按发布时间,1.按预算降序,2.按预算升序,3.面积降序,4.面积升序。可空，默认为0
	public int orderByCost ;//是否预算排序：1.是；0.否
	public int pageSize ; //每页显示记录数
	public int pageCount ;//页数
	public int showPageCount ;
	public int recordCount ;
	public int showRecordCount ;
	public int startIndex ;
	public String projectVersion ;              //升级了的项目版本号
	
}
