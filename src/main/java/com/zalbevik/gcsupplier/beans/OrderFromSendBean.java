package com.zalbevik.gcsupplier.beans;

/**
 * One package line of an order.
 */
public class OrderFromSendBean {
    public int id;//id
    public int orderId;//订单id
    /**
     * Package price as a double.
     */
    public double price;//套餐价
    public String locationName;// 渠道名称
    public String locationCode;// 渠道code
    /**
     * Number of months bought.
     */
    public int monthCount;//购买月份
    public String accessToken;
    public String orderNo;//订单唯一标识
}
