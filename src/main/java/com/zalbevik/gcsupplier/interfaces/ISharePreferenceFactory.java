/*
 * Contract that exposes a SharedPreferences instance and its Editor, with getters and setters for
 * user name, password, the remember-password and auto-login flags, and a whole UserInfo object.
 */
package com.zalbevik.gcsupplier.interfaces;

import android.content.SharedPreferences;

import com.zalbevik.gcsupplier.beans.UserInfo;

public interface ISharePreferenceFactory {
	// 判断是否显示新功能引导，返回值为True，新功能引导未显示过，返回值为false，新功能引导已经显示过
	public boolean showFunctionGuide();
	public SharedPreferences getSharedPreferences();
	public SharedPreferences.Editor getEditor();
	public boolean isRememberPassword();
	public boolean isAutoLogin();

	public void setUserName(String username);
	public void setPassword(String password);
	public void setRememberPassword(boolean rememberPassword);
	public void setAutoLogin(boolean isAutoLogin);

	public String getPassword();
	public String getUserName();

	public void setUser(UserInfo user);
	public UserInfo getUser();

}
