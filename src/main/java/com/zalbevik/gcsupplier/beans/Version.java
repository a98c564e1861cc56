/*
 * Describes an app version check with its OS code, download URI, version text and update flags.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 标题：Version.java
 * 描述：版本信息更新类
 *
 */
public class Version {
	public int os;//android=1
	public String appUri;
	public String content;
	public String version;
	public int forceUpdate;
	public String appUpdatePrompt;
	public String accessToken;
	public boolean updateApp;
	public Version(){}

	/**
	 * Sets only version; every other field keeps its Java default of null, 0 or false.
	 */
	public Version(String version){
		this.version = version;
	}
}
