/*
 * Abstract listener extending the class of the same simple name in the beans package, adding four
 * hooks: clearing project and purchase counts, payment success, and refreshing by index.
 */
package com.zalbevik.gcsupplier.listener;

public abstract class OnPaySusscessListener extends com.zalbevik.gcsupplier.beans.OnPaySusscessListener {
    //清空项目缓存数量
    public abstract void clearProjectCount();

    //清空采购缓存数量
    public abstract void clearPurchaseCount();

    //支付成功
    public abstract void paySusscess();

    //根据索引刷新
    public abstract void refreshByIndex(int index);

}
