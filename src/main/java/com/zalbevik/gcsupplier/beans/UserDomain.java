package com.zalbevik.gcsupplier.beans;

/**
 * 注册/找回密码时提交的用户信息。
 * 手机号即登录账号：userPhone、userTel、identity 是同一个值；userPwd 与 password 是同一个值。
 */
public class UserDomain {
	private String userPhone;
	private String userPwd;
	private String captcha;
	private String captchaKey;
	private String name;
	private boolean enterprise;
	private String companyName;
	private String returnTo;
	private String regSource;
	private String regChannel;

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserTel() {
		return userPhone;
	}

	public String getIdentity() {
		return userPhone;
	}

	public void setIdentity(String identity) {
		this.userPhone = identity;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getPassword() {
		return userPwd;
	}

	public void setPassword(String password) {
		this.userPwd = password;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getCaptchaKey() {
		return captchaKey;
	}

	public void setCaptchaKey(String captchaKey) {
		this.captchaKey = captchaKey;
	}

	public String getName() {
		return name;
	}

	public boolean isEnterprise() {
		return enterprise;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getReturnTo() {
		return returnTo;
	}

	public String getRegSource() {
		return regSource;
	}

	public void setRegSource(String regSource) {
		this.regSource = regSource;
	}

	public String getRegChannel() {
		return regChannel;
	}

	public void setRegChannel(String regChannel) {
		this.regChannel = regChannel;
	}
}
