/*
 * Holds a content string and a privately stored list of NoteBaseBean entries exposed through a
 * getter and setter.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class NoteResultBase{
	public String content;
	private List<NoteBaseBean> appData;
	public List<NoteBaseBean> getAppData() {
		return appData;
	}
	public void setAppData(List<NoteBaseBean> appData) {
		this.appData = appData;
	}
}
