/*
 * Holds login input and results: user type, message, login name, phone, password, mobile code,
 * tokens, nickname and registration channel.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 标题：UserLogin
 * 描述：用户登录信息
 *
 */
public class UserLogin {
	public int userType;
	public String msg;
	public String loginName;
	public String userPhone;
	public String userPwd;
	public String mobileValidCode;//验证码
	public String accessToken;
	public String refreshToken;
	public String nickName;
	public String regChannel;
	/**
	 * Returns the public field itself, so this getter and direct access always agree.
	 */
	public String getRegChannel() {
		return regChannel;
	}

	public void setRegChannel(String regChannel) {
		this.regChannel = regChannel;
	}

}
