/*
 * content is public while createdAt sits behind a getter and setter; both are strings, null until
 * set.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 笔记：内容和创建时间
 */
public class NoteBaseBean {
	public String content;
	private String createdAt;

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
}
