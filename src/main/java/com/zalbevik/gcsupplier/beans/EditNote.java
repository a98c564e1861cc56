/*
 * Pairs a note id with its new text; an unset id reads as 0 and unset text as null.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 修改笔记提交的内容
 */
public class EditNote {
	private int noteID;
	private String content;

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
}
