/*
 * Gathers a user's profile data in public fields: identifiers, tokens, names, contact details,
 * company and location, attention stages and types, role flags and registration source and
 * channel. Several concepts appear more than once under different names and types, and each copy
 * is a separate field that is set independently.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 标题：UserInfo.java
 *
 */
public class UserInfo {
	
	/**
	 * userId (String), userID (int) and id (int) are three distinct fields; setting one leaves the
	 * others at null or 0.
	 */
	public String userId;
	/**
	 * Set explicitly to 0, which is the same value an int field defaults to.
	 */
	public int bindQQ = 0;
	public long globalId;
	public long glodonId;
	public String phoneCode;
	public int userID;
	public String userLogo;
	public String address;
	public int userSource;
	public String accessToken;
	public String refreshToken;
	public String userTruename;
	public String content;
	public int userState;
	public String nickName;
	public String businessScope;
	public String userName;
	/**
	 * userPwd and password are separate fields, and so are userGender, userSex and gender.
	 */
	public String userPwd;
	public String realName;
	public String userGender;
	public String returnState;
	public String createTime;
	public String attentionType;
	public String userEmail;
	public String loginCityCode;
	public int companyID;
	public String userPlace;
	public String code;
	public String userType;
	public int userSex;
	public String attentionTypeName;
	public String attentionStage;
	public String attentionStageName;
	public String sign;
	public String companyName;
	public String userPhone;
	public String loginName;
	public String companyProvinceCode;
	public String companyProvinceName;
	public String companyCityCode;
	public String companyCityName;
	public int id;
	public String isComplete;
	public int completeState;
	public String qqNickName;
	public String alias;
	public int isNewUser;
	public String password;
	public String ip;
	public String gender;
	public String captcha;
	public String companyNo;
	public String companyAddress;
	public boolean isEnterpriseUser;
	public boolean isDoubleRole;
	public boolean enterPrise;
	public boolean cooperative;
	public String signupKey;
	public String topImagePath;
	public String regSource;
	
	public String regChannel;
	/**
	 * regChannel is the only field here with an accessor pair; both the pair and direct field
	 * access reach the same value.
	 */
	public String getRegChannel() {
		return regChannel;
	}

	public void setRegChannel(String regChannel) {
		this.regChannel = regChannel;
	}
	
	
	
}
