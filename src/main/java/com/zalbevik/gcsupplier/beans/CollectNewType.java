/*
 * Holder for a code, a message and two Type objects, each carrying one TypeId.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 收藏点击之后返回的类
 */
public class CollectNewType {
	public int Code;
	public Type type;
	public Type Data;
	public String Message;

	public class Type {
		public int TypeId;
	}

}
