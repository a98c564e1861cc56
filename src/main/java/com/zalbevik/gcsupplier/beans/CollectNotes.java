package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;

/**
 * 收藏事例
 */
public class CollectNotes implements Serializable{
	// id
	public long id;
	// 项目id
	public long projectId;
	public long userId;
	// 笔记内容
	public String content;
	// 创建日期
	public String createdAt;
	// 是不是最新地创建
	public int isLatest;
	// 是不是已经关注
	public int isCollect;
}
