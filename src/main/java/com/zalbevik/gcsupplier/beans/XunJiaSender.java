package com.zalbevik.gcsupplier.beans;

/**
 * 询价人信息：姓名、公司、手机
 */
public class XunJiaSender {
	private String real_name;
	private String com_name;
	private String mobile;

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getCom_name() {
		return com_name;
	}

	public void setCom_name(String com_name) {
		this.com_name = com_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
