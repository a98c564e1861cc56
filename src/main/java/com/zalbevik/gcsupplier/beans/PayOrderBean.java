/*
 * Gathers every value of one order in a single mutable object. Each of its thirteen fields has its
 * own getter and setter, and none checks a value or relates one value to another.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 会员下单提交内容
 */
public class PayOrderBean {
	private String accessToken;
	private String productId;
	private String phone;
	/**
	 * The three counts, accountNum, duration and areaNum, are primitive ints, so any that are left
	 * unset read as 0 rather than null.
	 */
	private int accountNum;
	private int duration;
	private String company;
	private String name;
	private String payWayNo;
	private int areaNum;
	private String companyNo;
	/**
	 * userId and userType are strings here, so ids with leading zeros or non-digit characters are
	 * kept as given.
	 */
	private String userId;
	/**
	 * area and areaNum are set separately; nothing keeps the count in step with the area text.
	 */
	private String area;
	private String userType;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getAccountNum() {
		return accountNum;
	}

	public void setAccountNum(int accountNum) {
		this.accountNum = accountNum;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPayWayNo() {
		return payWayNo;
	}

	public void setPayWayNo(String payWayNo) {
		this.payWayNo = payWayNo;
	}

	public int getAreaNum() {
		return areaNum;
	}

	public void setAreaNum(int areaNum) {
		this.areaNum = areaNum;
	}

	public String getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(String companyNo) {
		this.companyNo = companyNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
