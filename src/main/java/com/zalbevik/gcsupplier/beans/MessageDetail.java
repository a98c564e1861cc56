/*
 * Holds one int; an unset count reads as 0, the same as none unread.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 消息详情：未读消息数
 */
public class MessageDetail {
	private int unReadCount;

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}
}
