package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;

/**
 * 微信下单结果：预支付id；已支付完成时paidFinish为"true"，content为提示内容
 */
public class WxBean implements Serializable {
	public String prepay_id;
	public String paidFinish;
	public String content;
}
