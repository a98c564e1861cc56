/*
 * Mutable pair with no logic. The visit time stays a raw string, so any parsing or formatting is
 * left to callers.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 访客记录：访问时间及访客信息
 */
public class AllAction {
	private String create_time;
	private XunJiaSender guest_info;

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public XunJiaSender getGuest_info() {
		return guest_info;
	}

	public void setGuest_info(XunJiaSender guest_info) {
		this.guest_info = guest_info;
	}
}
