/*
 * Holds one prize winner's company name, prize name and creation date, with accessors and a
 * readable toString.
 */
package com.zalbevik.gcsupplier.beans;

public class ShakePrizedUser {

	public String companyName;
	public String prizedName;
	public String creatDate;
	@Override
	public String toString() {
		// Example: companyName "A", prizedName "B" and a null creatDate give ShakePrizedUser
		// [companyName=A, prizedName=B, creatDate=null]. String concatenation prints a null field
		// as the text null.
		return "ShakePrizedUser [companyName=" + companyName + ", prizedName=" + prizedName + ", creatDate=" + creatDate
				+ "]";
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getPrizedName() {
		return prizedName;
	}
	public void setPrizedName(String prizedName) {
		this.prizedName = prizedName;
	}
	public String getCreatDate() {
		return creatDate;
	}
	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}
	
}
