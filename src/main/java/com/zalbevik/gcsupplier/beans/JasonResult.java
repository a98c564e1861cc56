/*
 * Holds a numeric code, a message, and content and data strings.
 */
package com.zalbevik.gcsupplier.beans;

public class JasonResult {
	public int code;
	public String content;
	public String data;
	public String message;
}
