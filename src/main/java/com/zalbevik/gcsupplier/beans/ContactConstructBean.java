/*
 * Groups contacts under one title, keeping a ContactBean list and a ProjectRelatePerson list side
 * by side.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

/**
 * 存储以工程阶段分类的通讯录信息
 *
 */
public class ContactConstructBean {
	public String title;
	public List<ContactBean> contactLists;
	public List<ProjectRelatePerson> contactList;
}
