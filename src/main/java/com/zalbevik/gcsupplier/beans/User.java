package com.zalbevik.gcsupplier.beans;

/**
 * 本地保存的登录用户名和密码
 */
public class User {
	private String userName;
	private String password;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 用户名和密码都相同即为同一条记录，保存前据此判断本地是否已有
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof User)) {
			return false;
		}
		User other = (User) o;
		return (userName == null ? other.userName == null : userName.equals(other.userName))
				&& (password == null ? other.password == null : password.equals(other.password));
	}

	@Override
	public int hashCode() {
		int result = userName == null ? 0 : userName.hashCode();
		return 31 * result + (password == null ? 0 : password.hashCode());
	}
}
