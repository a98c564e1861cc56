/*
 * Describes one order with its id, number, channel, type, paid total, update times and a list of
 * ChildBean detail rows.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class GainOrderBean {
    public int id; // 订单id
    public String orderNo; // 订单编号
    public String orderSource;
    public List<ChildBean> detailList; // 订单明细集合
    public String provider; // 渠道
    public double totalPrice; // 实际支付总价
    public String orderType; // 订单类型
    public String updatetime;
    public String updateTimeFormatStr; // 相伴订单最终修改时间
}
