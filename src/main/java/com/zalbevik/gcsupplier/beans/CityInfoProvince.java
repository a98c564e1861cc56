package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class CityInfoProvince {
	// 首字母,一些机型没有或者手动修正Bug
	public String NameSort = "#";
	// 城市名
	public String cityName;
	// 城市id
	public String cityID;
	// 经度
	public String Longitude;
	// 纬度
	public String Latitude;
	// true,标记的是选择的省，否则为选择的市
	public boolean isSelect;
	// 标记的单地区或多地区的选择，默认为单个选择
	public int type = 1;
	// checkColor=1的时候黑色，checkColor=2的时候灰色
	public int checkColor;
	// 当前省份已被选择的值,0为未被选中，
	public int checkprovince;
	// 是否带有子集
	public boolean isGroup = false;
	/**
	 * Sub-cities, used when isGroup is true.
	 */
	public List<CityInfoProvince> cityList;
	//myfeatures默认ID
	public int id;
	//添加时间
	public String time;
}
