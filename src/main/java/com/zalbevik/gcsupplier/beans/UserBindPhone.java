/*
 * Collects the fields for binding a phone: new and original number, location code, captcha,
 * activation code, registration source and channel, on top of CommonBean.
 */
package com.zalbevik.gcsupplier.beans;

public class UserBindPhone extends CommonBean {
	public String userPhone;
	public String originalPhone;
	public String locationCode;
	public String captcha;
	public String content;
	public String activationCode;
	public String regSource;
	public String regChannel;
	/**
	 * The field is also public, so direct access and this accessor pair both read and write the
	 * same value.
	 */
	public String getRegChannel() {
		return regChannel;
	}
	public void setRegChannel(String regChannel) {
		this.regChannel = regChannel;
	}
}
