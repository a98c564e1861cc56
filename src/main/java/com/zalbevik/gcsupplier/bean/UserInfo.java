/*
 * Flat user record with public fields that callers read and write directly. Every String field
 * starts as an empty string rather than null, so string methods can be called on fields nobody has
 * filled; int and long fields start at zero and booleans at false. Only regChannel has a getter
 * and setter, and they touch the same public field that is also reachable directly.
 */
package com.zalbevik.gcsupplier.bean;

public class UserInfo {
	public int completeState;
	/**
	 * One of two long id fields, alongside glodonId; this class never copies one into the other.
	 */
	public long globalId;
	public String regSource = "";
	public String accessToken = "";
	public String refreshToken = "";
	public String userEmail = "";
	public String loginName = "";
	public String userPhone = "";
	public String alias = "";
	public String qqNickName = "";
	public String topImagePath = "";
	public String realName = "";
	public String gender = "";
	public String sign = "";
	public String address = "";
	public String loginCityCode = "";
	public int bindQQ = 0;
	public String password = "";
	public String companyName = "";
	public String companyNo = "";
	public String captcha = "";
	public String content = "";
	/**
	 * String field, separate from the int field userID; nothing here keeps the two in step.
	 */
	public String userId = "";
	public String userType = "";
	public String userLogo = "";
	public String userName = "";
	public String nickName = "";
	/**
	 * Int counterpart of the String userId, defaulting to zero rather than an empty string.
	 */
	public int userID;
	public String userPlace = "";
	public int isNewUser;
	public int userState;
	public int userSource;
	public int userSex;
	public String companyCityCode = "";
	public String companyProvinceCode = "";
	public String companyCityName = "";
	public String companyAddress = "";
	public String businessScope = "";
	public String attentionType = "";
	public String attentionTypeName = "";
	public String attentionStage = "";
	public String attentionStageName = "";
	public String userTruename = "";
	public String companyProvinceName = "";
	public boolean enterPrise;
	public boolean cooperative;
	public boolean isDoubleRole;

	public String returnState = "";
	public String createTime = "";
	public int id;
	public String ip = "";
	public String signupKey = "";
	public String userPwd = "";
	public String userGender = "";
	/**
	 * Independent of globalId and defaults to zero; callers must fill it themselves.
	 */
	public long glodonId;
	public String isComplete = "";
	public boolean isEnterpriseUser;
	public String code = "";
	public String phoneCode = "";
	public int companyID;

	public String regChannel = "";

	public String getRegChannel() {
		return regChannel;
	}

	public void setRegChannel(String regChannel) {
		this.regChannel = regChannel;
	}
}
