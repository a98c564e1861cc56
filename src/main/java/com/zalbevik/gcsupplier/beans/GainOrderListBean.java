/*
 * Pairs PageUtil paging data with the GainOrderBean orders of that page.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class GainOrderListBean {
    public PageUtil pageUtil; // 分页信息
    public List<GainOrderBean> appData; // 订单数据
}
