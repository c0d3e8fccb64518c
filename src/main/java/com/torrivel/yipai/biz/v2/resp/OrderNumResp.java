/*
 * Counts of orders in four states, one int per state, each labelled beside its field.
 */
package com.torrivel.yipai.biz.v2.resp;

public class OrderNumResp {

    public int waitforpayCount;     // 待付款
    public int paidCount;           // 待确认订单
    public int shippedCount;        // 待收货
    public int completeCount;       // 已完成
}
