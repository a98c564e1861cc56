/*
 * Carries a URL, a content string and a paidFinish string as public fields.
 */
package com.zalbevik.gcsupplier.beans;

public class UriBean {

	public String url; //uri
	public String content;
	public String paidFinish;
	
}
