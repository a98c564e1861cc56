/*
 * Holds a payment link string and a message whose field and accessors keep the spelling messeage;
 * the message starts empty and payUrl starts null.
 */
package com.zalbevik.gcsupplier.bean.response;

public class PayOrderResponse {
    private String payUrl;
    private String messeage = "";

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getMesseage() {
        return messeage;
    }

    public void setMesseage(String messeage) {
        this.messeage = messeage;
    }
}
