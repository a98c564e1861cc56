/*
 * Declares only getters over private fields, so outside code can read the code and the nested type
 * id but cannot set them.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 新建收藏分类的返回结果，data 带新分类的 id
 */
public class JasonResult3 {
	private int code;
	private CollectionTypeId data;

	public int getCode() {
		return code;
	}

	public CollectionTypeId getData() {
		return data;
	}

	public static class CollectionTypeId {
		private int typeId;

		public int getTypeId() {
			return typeId;
		}
	}
}
