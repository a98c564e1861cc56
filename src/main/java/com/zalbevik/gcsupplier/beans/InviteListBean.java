/*
 * Wraps a list of InviteBean entries behind a getter and setter; the stored reference is returned
 * as given.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class InviteListBean {
	
	private List<InviteBean> appData;

	public List<InviteBean> getAppData() {
		return appData;
	}

	public void setAppData(List<InviteBean> appData) {
		this.appData = appData;
	}

}
