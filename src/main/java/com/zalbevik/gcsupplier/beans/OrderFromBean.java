/*
 * Order submission values: a token, a list of OrderFromSendBean lines, provider, bank, coupon
 * codes, a payer mobile and a tag.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class OrderFromBean {
    public String accessToken;
    public List<OrderFromSendBean> appData;
    public String provider;
    public String bank;
    public List <String> couponCodes;
    public String forPaymenterMobile;
    public String tag;
}
