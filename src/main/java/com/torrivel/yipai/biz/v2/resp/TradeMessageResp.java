/*
 * Holds one trade message about an order and builds its display texts from status. "shipped" and
 * "complete" each produce a status phrase and a title with the product name; any other status,
 * including null, produces "".
 */
package com.torrivel.yipai.biz.v2.resp;

public class TradeMessageResp {

    public String status;
    public String img;
    public String ordersn;
    public String name;
    public String time;

    @Override
    public String toString() {
        return "TradeMessageResp{" +
                "status='" + status + '\'' +
                ", img='" + img + '\'' +
                ", ordersn='" + ordersn + '\'' +
                ", name='" + name + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    public String getOrderStatus() {
        // Putting the literal first in equals means a null status returns false instead of
        // throwing.
        return "shipped".equals(status) ? "订单已发货"
                : "complete".equals(status) ? "订单已签收"
                : "";
    }

    public String getTitle() {
        // name is concatenated as is, so a null name appears as "null" inside the title.
        return "shipped".equals(status) ? "订单已发货！您购买的 " + name + " 已发货"
                : "complete".equals(status) ? "订单已签收！您购买的 " + name + " 已签收"
                : "";
    }
}
