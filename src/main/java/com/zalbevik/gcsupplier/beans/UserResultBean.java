/*
 * Holds a content string and a captcha string as public fields.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 标题：UserResultBean
 * 描述：返回参数类
 *
 */
public class UserResultBean {
	public String content ;
	public String captcha;
}
