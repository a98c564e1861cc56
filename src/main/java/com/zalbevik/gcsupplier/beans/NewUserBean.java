/*
 * User profile fields plus company name, business scope and company province and city given both
 * as codes and as names; userSex is an int and every other field is a string.
 */
package com.zalbevik.gcsupplier.beans;

public class NewUserBean {
	public int userSex;
	public String accessToken;
	public String userNickname;
	public String userName;
	public String userPlace;
	public String userTruename;
	public String loginName;
    public String companyName;
    public String businessScope;
    public String companyProvinceCode;
	public String companyCityCode;
	public String companyCityName;
	public String companyProvinceName;
    public String companyAddress;

}
