/*
 * Serializable record of one favorited project: its folder, project details, location, cost,
 * permission flag, notes and local-state flags.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 关注的
 */
public class CollectCopy implements Serializable{
	public long favoriteId;
	// 收藏分类名称
	public String favoriteName;

	// 项目id
	public long projectId;
	// 项目名称
	public String projectName;
	// 阶段名称
	public String stageName;
	// 关注的项目所在的省名称
	public String projectCityName;
	// 关注的项目所在的市名称
	public String projectDistrictName;
	// 笔记的个数
	public int favoriteNum;
	// 标记选中或未选中
	public boolean isSelected;
	public String projectNumber;

	/**
	 * These are boxed Double values, so they may be null, unlike projectLatitude and
	 * projectLongitude, which default to 0.0.
	 */
	public Double latitude;
	public Double longitude;
	public boolean updateStats = false;
	public String id;
	public String createdAt;
	public int projectVersion;
	public String projectStage;
	public int favoriteSource;
	// 项目描述
	public String projectDescCh;
	public double projectLatitude;
	public double projectLongitude;
	public float totalProjectCost;
	public long userId;
	// 判断是否有此项目的权限（0代表没有，1代表有）
	public int hasPower;
	public String updatedAt;
	public List<CollectNotes> notes;
	// 需要该收藏项目是否是默认项目
	public int isDefault;
	public String createdTime;

	/**
	 * updateStats and isLocal both start false and are only changed by code outside this class.
	 */
	public boolean isLocal = false;

}
