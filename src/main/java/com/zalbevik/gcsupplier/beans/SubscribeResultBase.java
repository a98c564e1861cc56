/*
 * Adds a content string and a list of SubscribeInfo entries to what BaseBean carries.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 标题：SubscribeResultBase
 *
 */
public class SubscribeResultBase extends BaseBean implements Serializable{
	public String content;
	public List<SubscribeInfo> appData;
}
