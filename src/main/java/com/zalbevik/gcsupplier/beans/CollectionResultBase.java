/*
 * Extends BaseBean with a public list of CollectCopy entries and a content string.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;
import java.util.List;

public class CollectionResultBase extends BaseBean implements Serializable{
	public List<CollectCopy> appData;
	public String content;
}
