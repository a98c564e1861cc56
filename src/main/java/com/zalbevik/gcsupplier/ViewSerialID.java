package com.zalbevik.gcsupplier;

/**
 * 界面id序列号
 */
public interface ViewSerialID {
	/** 工程列表VIEW */
	public static final int PROJECTLIST = 100;
	/** 工程详情VIEW */
	public static final int PROJECTDETAIL = 102;
	/** 用户登录VIEW */
	public static final int USERLOGIN = 101;
	/** 搜索列表 */
	public static final int INPUTSEARCH = 104;
	/** 城市列表 */
	public static final int SELECTCITY = 103;
	/** 基础地图 */
	public static final int BASEMAPVIEW = 202;
	/** 城市切换地图 */
	public static final int CITYMAP = 203;
	/** 详情地图 */
	public static final int DETAILMAP = 205;
	/** 项目联系人列表*/
	public static final int CONTACTPEOPLE = 204;
	/** 首页*/
	public static final int HOME = 201;
}
