/*
 * All fields are public; unset coordinates read as 0.0, ids as 0 and cooperative as false.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 摇一摇提交内容：所在位置，登录用户另带用户、公司及是否合作
 */
public class ShakeUploadBean {
	public double latitude;
	public double longitude;
	public boolean cooperative;
	public int userID;
	public int companyID;
}
