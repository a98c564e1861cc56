/*
 * Pairs a usable amount with a list of TickeDetailBean coupons and an access token. Each field
 * sits behind a plain getter and setter that store and return the reference unchanged.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class TicketBean {
	
	/**
	 * Boxed Double, so it reads as null until it is set rather than defaulting to zero.
	 */
	private Double usableAmount;
	/**优惠券列表*/
	private List<TickeDetailBean> coupons;
	/**登录token*/
	private String accessToken;
	public Double getUsableAmount() {
		return usableAmount;
	}
	public void setUsableAmount(Double usableAmount) {
		this.usableAmount = usableAmount;
	}
	public List<TickeDetailBean> getCoupons() {
		return coupons;
	}
	public void setCoupons(List<TickeDetailBean> coupons) {
		this.coupons = coupons;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
