/*
 * Plain holder of four fields, each with an unchecked getter and setter.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 邀请：content为当前用户的邀请码；列表中的每一项为一个被邀请人（手机号及登录次数）
 */
public class InviteBean {
	private String accessToken;
	private String content;
	/**
	 * A string, not a number, so leading zeros or non-digit characters survive unchanged.
	 */
	private String inviteeId;
	/**
	 * Primitive int, so an entry with no count reads as 0.
	 */
	private int count;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInviteeId() {
		return inviteeId;
	}

	public void setInviteeId(String inviteeId) {
		this.inviteeId = inviteeId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
