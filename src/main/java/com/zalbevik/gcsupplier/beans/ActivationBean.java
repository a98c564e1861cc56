/*
 * Plain holder for an access token, an activation code, content text and a location code.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 绑定实体类
 */
public class ActivationBean {
	public String accessToken;
	public String activationCode;
	public String content;
	public String locationCode;
}
