/*
 * Holds a user's account, profile and company details as public fields and derives whether the
 * profile is complete. getCompleteState does not read the stored completeState field. It
 * recomputes the answer from six fields on every call, so a value set through setCompleteState or
 * written to the field directly is not what the getter returns.
 */
package com.zalbevik.gcsupplier.beans;

import com.zalbevik.gcsupplier.util.Tools;

public class SetuserBean {
	 
    public boolean isEnterpriseUser;
    public String userId;
    public String userName;
    public String userNickname;
    public String userLogo;
    public String userPlace;
    public String userTruename;
    public String globalId;
    public int userSex;
	public String userPwd;
	public int userType;
	public int userState;
	public int id;
	public String ip;
	public int userSource;
	public String captcha;
	public String signupKey;
	public String accessToken;
	public String companyName;
	public String businessScope;
	public String companyProvinceCode;//公司地址：省级编码
	public String companyCityCode;//公司地址：市级编码
	public String companyProvinceName;//公司地址：省级名称
	public String companyCityName;//公司地址：市级名称
	public String companyAddress;
	
	public String userPhone;
	
	public String userEmail;
	
	public String returnState;
	
	public String loginName;
	
	public String userGender;
	
	public int completeState;
	
	// 1 when all required profile fields are filled, otherwise 0
	public int getCompleteState() {
		// Example: suppose userPlace, userTruename, companyName, businessScope and companyAddress
		// are filled, but Tools.isEmpty is true for companyCityName. The OR chain then becomes
		// true and the result is 0. Phone, email and province fields play no part in the result.
		return (Tools.isEmpty(userPlace)
				|| Tools.isEmpty(userTruename)
				|| Tools.isEmpty(companyName)
				|| Tools.isEmpty(businessScope)
				|| Tools.isEmpty(companyCityName)
				|| Tools.isEmpty(companyAddress)
				) ? 0 : 1;
	}
	
	
	public void setCompleteState(int completeState) {
		this.completeState = completeState;
	}
}
