/*
 * Serializable holder for the app id, merchant id and prepay id of a WeChat Pay order, so it can
 * travel in an Intent or Bundle. The field names keep their underscores as they stand.
 */
package com.zalbevik.gcsupplier.bean;

import java.io.Serializable;

/**
 * 微信支付下单结果：应用 id、商户号和预支付单号
 */
public class WxBean implements Serializable {
	private String appid;
	private String mch_id;
	private String prepay_id;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getMch_id() {
		return mch_id;
	}

	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}
}
