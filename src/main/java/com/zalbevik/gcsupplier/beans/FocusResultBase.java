/*
 * Holds one public content string and nothing else.
 */
package com.zalbevik.gcsupplier.beans;

public class FocusResultBase {
	public String content;
}
