/*
 * Normalizes a ProjectRelatePerson in place. Each of its nine contact text fields that is null,
 * empty or the literal text "null" becomes an empty string, and the same object is returned for
 * chaining.
 */
package com.zalbevik.gcsupplier.util;

import com.zalbevik.gcsupplier.beans.ProjectRelatePerson;

public class BeanUtils {

	/**
	 * relate must not be null. Matching is exact: a tel of "null" becomes "", but " null" with a
	 * leading space is kept as it is. Fields outside these nine are not touched.
	 */
	public static ProjectRelatePerson clear(ProjectRelatePerson relate) {
		if (relate.getCompanyname() == null || relate.getCompanyname().equals("null") || relate.getCompanyname().equals("")) {
			relate.setCompanyname("");
		}
		if (relate.getContacter() == null || relate.getContacter().equals("null") || relate.getContacter().equals("")) {
			relate.setContacter("");
		}
		if (relate.getTel() == null || relate.getTel().equals("null") || relate.getTel().equals("")) {
			relate.setTel("");
		}
		if (relate.getMobile() == null || relate.getMobile().equals("null") || relate.getMobile().equals("")) {
			relate.setMobile("");
		}
		if (relate.getFax() == null || relate.getFax().equals("null") || relate.getFax().equals("")) {
			relate.setFax("");
		}

		if (relate.getPersionmail() == null || relate.getPersionmail().equals("null") || relate.getPersionmail().equals("")) {
			relate.setPersionmail("");
		}
		if (relate.getWebsite() == null || relate.getWebsite().equals("null") || relate.getWebsite().equals("")) {
			relate.setWebsite("");
		}
		if (relate.getAddress() == null || relate.getAddress().equals("null") || relate.getAddress().equals("")) {
			relate.setAddress("");
		}
		if (relate.getCompanyemail() == null || relate.getCompanyemail().equals("null") || relate.getCompanyemail().equals("")) {
			relate.setCompanyemail("");
		}
		return relate;
	}
}
