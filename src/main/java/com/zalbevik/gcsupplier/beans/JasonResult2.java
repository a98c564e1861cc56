/*
 * Public fields and no accessors; an unset int code reads as 0.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 获取订阅数据的返回结果
 */
public class JasonResult2 {
	public int code;
	public String message;
	public SubscribeList data;
}
