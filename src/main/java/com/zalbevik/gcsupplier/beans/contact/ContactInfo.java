/*
 * Describes a contact person: id, company, form of address, name, branch, position and the number
 * of related projects. All fields are private and are reached through plain getters and setters
 * that neither check nor convert values, so null strings pass through unchanged.
 */
package com.zalbevik.gcsupplier.beans.contact;

public class ContactInfo {
	/**
	 * The id is kept as a String, so callers compare it as text rather than as a number.
	 */
	private String id;
	private String companyName;
	private String chineseAppellation;
	private String contactsName;
	private String branch;
	private String chinesePosition;
	/**
	 * An int, so a contact whose count was never set reads as 0 rather than null.
	 */
	private int projectCount;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getChineseAppellation() {
		return chineseAppellation;
	}
	public void setChineseAppellation(String chineseAppellation) {
		this.chineseAppellation = chineseAppellation;
	}
	public String getContactsName() {
		return contactsName;
	}
	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}
	public String getBranch() {
		return branch;
	}
	public void setBranch(String branch) {
		this.branch = branch;
	}
	public String getChinesePosition() {
		return chinesePosition;
	}
	public void setChinesePosition(String chinesePosition) {
		this.chinesePosition = chinesePosition;
	}
	public int getProjectCount() {
		return projectCount;
	}
	public void setProjectCount(int projectCount) {
		this.projectCount = projectCount;
	}
	
	
}
