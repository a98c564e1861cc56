/*
 * Groups a user ID, page index, page size and message ID for message paging.
 */
package com.zalbevik.gcsupplier.beans;

public class SysMessageInfo {
	public int userID;
	public int pageIndex;
	public int pageSize;
	public int messageID;

}
