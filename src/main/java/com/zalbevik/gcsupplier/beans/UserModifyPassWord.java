/*
 * Carries the new password, its repeated entry, the old password and an access token; nothing in
 * this class compares the two new values.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 标题：UserModifyPassWord
 * 描述：修改密码Bean
 *
 */
public class UserModifyPassWord {
	
	public String newPassword;
	public String newPasswordRe;
	public String oldPassword;
	public String accessToken;
}
