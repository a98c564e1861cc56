/*
 * Holds a single public content string and nothing else.
 */
package com.zalbevik.gcsupplier.beans;

public class FeekBackResult {
	public String content;
}
