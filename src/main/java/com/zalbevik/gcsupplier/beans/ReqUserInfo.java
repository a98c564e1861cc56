/*
 * Carries login request data: login type, access token, password and user name.
 */
package com.zalbevik.gcsupplier.beans;

public class ReqUserInfo{
	//登陆方式，默认0
	public int loginType = 0;
	public String accessToken;
	public String password;
	public String userName;
}
