/*
 * Mutable note record with getters and setters. The static temp is a single slot shared by all
 * code: it is null until assigned and holds whichever note was stored last.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 工程笔记
 */
public class NoteBean {
	/**
	 * 列表中点中、要去修改的笔记
	 */
	public static NoteBean temp;

	private int noteID;
	private String content;
	/**
	 * Date and time are kept as two separate strings; nothing here checks or combines them.
	 */
	private String creatDate;
	private String creatTime;

	public int getNoteID() {
		return noteID;
	}

	public void setNoteID(int noteID) {
		this.noteID = noteID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatDate() {
		return creatDate;
	}

	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
}
