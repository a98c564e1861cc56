/*
 * Mutable holder for one award together with the request token. Each getter returns exactly what
 * its setter stored.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 奖励（代金券）：金额、发放时间、分享用的邀请链接
 */
public class AwardBean {
	private String accessToken;
	private String couponPackageCode;
	/**
	 * Primitive double, so an award never filled in reads as 0.0 rather than null.
	 */
	private double amount;
	/**
	 * A long with no unit fixed here; unset it reads as 0.
	 */
	private long createdAt;
	private String inviteLink;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getCouponPackageCode() {
		return couponPackageCode;
	}

	public void setCouponPackageCode(String couponPackageCode) {
		this.couponPackageCode = couponPackageCode;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public String getInviteLink() {
		return inviteLink;
	}

	public void setInviteLink(String inviteLink) {
		this.inviteLink = inviteLink;
	}
}
