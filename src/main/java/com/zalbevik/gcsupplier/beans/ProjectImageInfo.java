/*
 * Carries one image's id, address, uploader name and upload time as public fields.
 */
package com.zalbevik.gcsupplier.beans;

public class ProjectImageInfo {
	public int imageID;
	//图片地址
	public String imageUrl;
	public String imageUserName;
	public String imageUpTime;
}
