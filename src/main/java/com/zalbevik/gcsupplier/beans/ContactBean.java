/*
 * Mutable key-value row; the three fields are set independently and nothing ties them together.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 联系人详情中的一行：名称、内容、是否显示
 */
public class ContactBean {
	private String key;
	private String value;
	/**
	 * Primitive boolean, so a row whose flag was never set reads as false.
	 */
	private boolean show;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
