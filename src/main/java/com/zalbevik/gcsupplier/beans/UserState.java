package com.zalbevik.gcsupplier.beans;

import java.util.List;

/**
 * 账户状态：状态（正常/试用中/已到期）、已到期的城市、用户类型名称
 */
public class UserState {
	private String accessToken;
	private String userState;
	private List<CityInfoBean> overCityList;
	private String userTypeName;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getUserState() {
		return userState;
	}

	public void setUserState(String userState) {
		this.userState = userState;
	}

	public List<CityInfoBean> getOverCityList() {
		return overCityList;
	}

	public void setOverCityList(List<CityInfoBean> overCityList) {
		this.overCityList = overCityList;
	}

	public String getUserTypeName() {
		return userTypeName;
	}

	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}
}
