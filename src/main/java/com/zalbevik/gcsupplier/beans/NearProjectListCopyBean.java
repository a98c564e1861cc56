/*
 * Holds a list of Project entries with a content string.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class NearProjectListCopyBean {
	public List<Project> appData;
	public String content;

}
