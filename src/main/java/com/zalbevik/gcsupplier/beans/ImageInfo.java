/*
 * Paging request for one project's images, starting at page index 0 with 200 items per page.
 */
package com.zalbevik.gcsupplier.beans;

public class ImageInfo {
	public int pageIndex = 0;
	public int pageSize = 200;
	public String projectID;
}
