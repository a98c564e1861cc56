package com.zalbevik.gcsupplier.beans.company;

/**
 * 公司列表中的一个公司
 */
public class CompanyInfo {
	private String id;
	private String companyName;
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

	public int getProjectCount() {
		return projectCount;
	}

	public void setProjectCount(int projectCount) {
		this.projectCount = projectCount;
	}
}
