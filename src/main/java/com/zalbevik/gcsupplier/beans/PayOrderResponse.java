/*
 * Holds a pay url and a message string behind getters and setters.
 */
package com.zalbevik.gcsupplier.beans;

public class PayOrderResponse {
    private String payUrl;
    /**
     * Starts as an empty string, so getMesseage returns empty rather than null unless a caller
     * sets null.
     */
    private String messeage =""; // 接口返回后不操作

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
