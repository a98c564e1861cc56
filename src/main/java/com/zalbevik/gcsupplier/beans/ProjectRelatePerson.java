/*
 * One unit-and-contact row with twenty string fields and one boolean, each with its own getter and
 * setter. It extends BaseBean and adds no behaviour beyond these accessors.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 工程相关单位及联系人
 */
public class ProjectRelatePerson extends BaseBean {
	/**
	 * Every text field starts as null and is stored exactly as given, with no trimming or format
	 * checks.
	 */
	private String superName;
	private String functiontypename;
	/**
	 * Company and contact ids are strings, so leading zeros and non-digit characters are kept.
	 */
	private String companyId;
	/**
	 * All-lower-case names such as companyname and functiontypename are used as written in the
	 * field, getter and setter alike.
	 */
	private String companyname;
	private String contactId;
	private String contacter;
	private String chineseappellation;
	private String chineseposition;
	private String branch;
	/**
	 * tel, mobile and fax are separate strings with no format checks; any of them may be null
	 * while the others are set.
	 */
	private String tel;
	private String mobile;
	private String fax;
	private String companyemail;
	/**
	 * Spelled persionmail in the field, getter and setter alike; callers must use that spelling.
	 */
	private String persionmail;
	private String website;
	private String address;
	private String postCode;
	private String linkUserRemark;
	/**
	 * Start and end times are raw strings; nothing here parses them or checks that the end follows
	 * the start.
	 */
	private String bidsCreatedAt;
	private String bidsEndAt;
	/**
	 * Primitive boolean, so an unset flag reads as false; its accessor is isUpdateStats, not
	 * getUpdateStats.
	 */
	private boolean updateStats;

	public String getSuperName() {
		return superName;
	}

	public void setSuperName(String superName) {
		this.superName = superName;
	}

	public String getFunctiontypename() {
		return functiontypename;
	}

	public void setFunctiontypename(String functiontypename) {
		this.functiontypename = functiontypename;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getContacter() {
		return contacter;
	}

	public void setContacter(String contacter) {
		this.contacter = contacter;
	}

	public String getChineseappellation() {
		return chineseappellation;
	}

	public void setChineseappellation(String chineseappellation) {
		this.chineseappellation = chineseappellation;
	}

	public String getChineseposition() {
		return chineseposition;
	}

	public void setChineseposition(String chineseposition) {
		this.chineseposition = chineseposition;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getCompanyemail() {
		return companyemail;
	}

	public void setCompanyemail(String companyemail) {
		this.companyemail = companyemail;
	}

	public String getPersionmail() {
		return persionmail;
	}

	public void setPersionmail(String persionmail) {
		this.persionmail = persionmail;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getLinkUserRemark() {
		return linkUserRemark;
	}

	public void setLinkUserRemark(String linkUserRemark) {
		this.linkUserRemark = linkUserRemark;
	}

	public String getBidsCreatedAt() {
		return bidsCreatedAt;
	}

	public void setBidsCreatedAt(String bidsCreatedAt) {
		this.bidsCreatedAt = bidsCreatedAt;
	}

	public String getBidsEndAt() {
		return bidsEndAt;
	}

	public void setBidsEndAt(String bidsEndAt) {
		this.bidsEndAt = bidsEndAt;
	}

	public boolean isUpdateStats() {
		return updateStats;
	}

	public void setUpdateStats(boolean updateStats) {
		this.updateStats = updateStats;
	}
}
