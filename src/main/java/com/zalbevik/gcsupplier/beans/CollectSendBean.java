/*
 * Request holder for an access token, page size, page index and favoriteId.
 */
package com.zalbevik.gcsupplier.beans;

public class CollectSendBean {
	public String accessToken;
	public int pageSize;
	public int pageIndex;
	public String favoriteId;
}
