/*
 * Holds only an int status code, 0 when unset.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 短信验证码接口返回的状态码
 */
public class RegistSmsResponse {
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
