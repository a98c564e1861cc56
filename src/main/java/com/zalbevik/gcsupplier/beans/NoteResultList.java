/*
 * Adds a public NoteBean list to PageInfo; it has a getter but no setter, so it is assigned
 * directly.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

/**
 * 工程笔记列表
 *
 */
public class NoteResultList extends PageInfo{
	public List<NoteBean> list;

	public List<NoteBean> getList() {
		return list;
	}

}
