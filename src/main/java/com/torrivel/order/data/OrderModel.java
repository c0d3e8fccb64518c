/*
 * Serializable order for single-order screens, with price, product, address, delivery and auction
 * ids. Status helpers and status text work as in OrderListResp, comparing without case and with a
 * null status making every check false. The getters return fields as stored.
 */
package com.torrivel.order.data;

import com.torrivel.address.data.AddressModel;

import java.io.Serializable;

public class OrderModel implements Serializable {
    public int id;
    public float price;
    public String name;
    public String imgUrl;
    public int productId;
    public String status;
    public String orderId;
    public AddressModel address;
    public double balance;
    public String createTime;
    public String deliver_no;
    public int orderType;

    public String delivercompanyid;
    public int num;
    public int aucid;

    public int usefulcoupons;

    /**
     * True only when usefulcoupons is exactly 1.
     */
    public boolean isUsefulcoupons() {
        return usefulcoupons == 1;
    }

    public int getId() {
        return id;
    }

    public int getAucid() {
        return aucid;
    }

    public float getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getProductId() {
        return productId;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public AddressModel getAddress() {
        return address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeliver_no() {
        return deliver_no;
    }

    public String getDelivercompanyid() {
        return delivercompanyid;
    }

    /**
     * An int here, whereas OrderListResp keeps its type as a String.
     */
    public int getOrderType() {
        return orderType;
    }

    public boolean isWaitForPay() {
        return "waitforpay".equalsIgnoreCase(status);
    }

    public boolean isTimeout() {
        return "timeout".equalsIgnoreCase(status);
    }

    public boolean isPaid() {
        return "paid".equalsIgnoreCase(status);
    }

    public boolean isShipped() {
        return "shipped".equalsIgnoreCase(status);
    }

    public boolean isComplete() {
        return "complete".equalsIgnoreCase(status);
    }

    /**
     * Checked in order; "complete", null and any other unlisted value all give 已完成. "refused"
     * gives 已拒收 but has no boolean helper.
     */
    public String getStatusText() {
        if ("waitforpay".equalsIgnoreCase(status)) {
            return "待支付";
        } else if ("paid".equalsIgnoreCase(status)) {
            return "待发货";
        } else if ("shipped".equalsIgnoreCase(status)) {
            return "待收货";
        } else if ("refused".equalsIgnoreCase(status)) {
            return "已拒收";
        } else if ("timeout".equalsIgnoreCase(status)) {
            return "已超时";
        } else {
            return "已完成";
        }
    }

    @Override
    public String toString() {
        // balance, num and phone are left out of this text.
        return "OrderModel{" +
                "id=" + id +
                ", aucid=" + aucid +
                ", price=" + price +
                ", name='" + name + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", productId=" + productId +
                ", status='" + status + '\'' +
                ", orderId='" + orderId + '\'' +
                ", address=" + address +
                ", createTime='" + createTime + '\'' +
                ", deliver_no='" + deliver_no + '\'' +
                ", delivercompanyid='" + delivercompanyid + '\'' +
                ", orderType=" + orderType +
                ", usefulcoupons=" + usefulcoupons +
                '}';
    }

    /**
     * Declared after toString and not printed by it.
     */
    public String phone;
}
