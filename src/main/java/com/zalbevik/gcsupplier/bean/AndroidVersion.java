/*
 * Plain holder with accessors. Both flags start false and both strings start empty, so an instance
 * that was never filled reads as no update.
 */
package com.zalbevik.gcsupplier.bean;

/**
 * 告诉网页的版本更新信息：是否有新版本、是否强制更新、更新内容和新版本号
 */
public class AndroidVersion {
	private boolean update;
	private boolean forceUpdate;
	/**
	 * The empty defaults keep these strings non-null unless a setter is given null.
	 */
	private String content = "";
	private String version = "";

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
