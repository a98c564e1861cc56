/*
 * Wraps a public list of InviteBannerBean entries.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class InviteBannerList {
	public List<InviteBannerBean> appData;
}
