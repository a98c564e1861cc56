/*
 * Shows the purchase flow as a full page. init builds a BuyServiceView, runs its init before
 * taking its view as the content, and only then asks it to fetch the payment configuration.
 */
package com.zalbevik.gcsupplier.activitys;

import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.widget.BuyServiceView;

/**
 * 快速订购：整页显示购买服务（选省份、月份、支付方式并支付），不是弹出的购买框
 */
public class NewBuyActivity extends BaseActivity {

	private BuyServiceView buyServiceView;

	@Override
	public void init() {
		buyServiceView = new BuyServiceView(this);
		buyServiceView.init();
		setContentView(buyServiceView.getView());
		buyServiceView.getPayConfig();
	}
}
