/*
 * Describes one banner: its description, order, image name, target url and view code.
 */
package com.zalbevik.gcsupplier.beans;

public class InviteBannerBean {
	public String bannerDescription;
	public String bannerOrder;
	public String bannerPath; //图片名称
	public String bannerUrl;
	public String viewCode; // viewCode（PROJECTH5非PROJECTH5）
}
