package com.zalbevik.gcsupplier.beans;

/**
 * 关注内容
 */
public class Collect {

	// 自取的本地的id
	public int userId;
	// 用户的关注号
	public String loginName;
	// 项目的名字
	public String name;
	/**
	 * Marks the default favourite.
	 */
	public String setDefault;
	// 关注的关注项目id
	public int projectId;
	// 关注项目的阶段
	public String stage;
	// 关注项目类型id
	public String projectTypeId;
	// 关注项目的城市，直辖市为城市，其他为省份
	public String projectCityCode;
	// 添加之后自取的id,是具体的项目id
	public int favoriteId;
	// 本地的方案id
	public String planId;
	// 方案的名字
	public String planName;
	// 标记选中或未选中
	public boolean isSelected;
}
