/*
 * Keeps mutable state in public static fields that pages read and write directly. The fields cover
 * the project lists, list and refresh flags, a release-time range, the project shown on the map,
 * the located position and the chosen city. Each field keeps its last value until some page
 * assigns it.
 */
package com.zalbevik.gcsupplier;

import java.util.List;

import com.zalbevik.gcsupplier.beans.Project;

/**
 * 各页面共享的静态数据
 */
public class ConstantUtil {

	/** 项目列表（列表页与地图页共用） */
	public static List<Project> projectList;
	/** 订阅项目列表 */
	public static List<Project> scribeList;
	/** 列表首个可见位置 */
	public static int FIRST_VISIBILTY_POSITION = 0;
	/** 是否显示列表头部 */
	public static boolean isShowHeader = true;
	/** 列表是否需要重新加载 */
	public static boolean isListRefresh = true;
	/** 时间戳是否改变 */
	public static boolean timeStampChanged = false;
	/** 是否跳转回项目介绍页 */
	public static boolean isLiveFragment = false;
	/** 是否清空筛选条件 */
	public static boolean isClearRule = false;
	public static boolean isReSendMsg = false;
	public static boolean isClick = false;

	/** 发布时间范围 */
	public static String releaseTimeBegin = "";
	public static String releaseTimeEnd = "";

	/** 项目地图用的项目信息 */
	public static String projectName;
	/**
	 * These map fields have no initializer, so the strings start null and the numbers zero.
	 */
	public static String projectNumber;
	public static int projectID;
	public static String distance;
	public static double lantitude;
	public static double longtitude;

	/** 定位信息 */
	public static String loacation = "";
	public static String loacationProvince = "";
	public static String loacationProvinceID = "";

	/** 选择的城市 */
	public static String currentCity;
	/**
	 * currentCity and currentCityID start null, while lookCityName starts as an empty string.
	 */
	public static String currentCityID;
	public static String lookCityName = "";

	/** 注册手机号（找回密码后填入登录页） */
	public static String registPhone = "";
}
