/*
 * Plain mutable holder: each field has a matching getter and setter with no checks, so any value,
 * null included, is stored as given.
 */
package com.zalbevik.gcsupplier.bean.request;

/**
 * 登录用户：登录令牌、账号编号和类型、公司信息
 */
public class User {
	private String token;
	private String accountNo;
	/**
	 * Primitive int, so an account type that was never set reads as 0.
	 */
	private int accountType;
	private String companyName;
	/**
	 * The field, getter and setter all share this spelling, so callers must use it as written.
	 */
	private String custComanyNo;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCustComanyNo() {
		return custComanyNo;
	}

	public void setCustComanyNo(String custComanyNo) {
		this.custComanyNo = custComanyNo;
	}
}
