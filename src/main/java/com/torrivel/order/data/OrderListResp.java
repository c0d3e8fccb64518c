/*
 * Serializable order as returned in lists: amounts, coupon, address and status, plus its packages
 * (OrderItem), each with its own products (ItemProd). The status helpers compare with
 * equalsIgnoreCase, with the literal on the left, so a null status makes them false rather than
 * throwing. OrderItemAdapter reads the packages to build its rows.
 */
package com.torrivel.order.data;

import com.torrivel.address.data.AddressModel;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListResp implements Serializable {
    public int id;
    public String orderId;
    public String name;
    public float price;
    public String imgUrl;
    public String type;
    public int bizid;
    public String status;

    public int cid;
    public Coupon coupon;
    public int couponid;
    public String deliverNo;
    public AddressModel address;
    public String payInfo;
    public String createTime;
    public String url;
    public int usefulcoupons;
    public double balance;
    public String couponName;

    /**
     * True only when usefulcoupons is exactly 1.
     */
    public boolean isUsefulcoupons() {
        return usefulcoupons == 1;
    }

    public String payType;
    public float payPrice;
    public String couponStr;
    public String expecttime;
    public String remark;

    public int number;//数量
    public float couponprice;
    public double freight;//运费
    public double total;//总价

    public double order_total;
    public ArrayList<OrderItem> items;//购买的单品

    public boolean useCouponBySelf;

    /**
     * Case-insensitive, so "WaitForPay" also matches.
     */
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
     * Checked in order, with every unlisted value falling to 已完成. That covers "complete", null and
     * any unknown text, e.g. "SHIPPED" gives 待收货 and "cancel" gives 已完成. "refused" has text here
     * but no is… helper.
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

    /**
     * Non-static inner class; couponPrice is an int, unlike the float couponprice on the order.
     */
    public class Coupon implements Serializable{
        public int id;
        public int couponPrice;
        public String couponName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(int couponPrice) {
            this.couponPrice = couponPrice;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }
    }

    /**
     * One package of the order. An empty or null deliverNo marks it as not yet shipped for
     * OrderItemAdapter, and list must be non-empty before its logistics button is used.
     */
    public class OrderItem implements Serializable {
        public String name;
        public ArrayList<ItemProd> list;
        public String deliverNo;
    }

    public class ItemProd implements Serializable {
        public int id;
        public String img;
        public int num;
        public double price;
        public String name;
        public int brand_id;
    }

    @Override
    public String toString() {
        // Prints the packages through the default Object.toString, since OrderItem defines none.
        return "OrderListResp{" +
                "id=" + id +
                ", orderId='" + orderId + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", imgUrl='" + imgUrl + '\'' +
                ", type='" + type + '\'' +
                ", bizid=" + bizid +
                ", status='" + status + '\'' +
                ", cid=" + cid +
                ", coupon=" + coupon +
                ", couponid=" + couponid +
                ", deliverNo='" + deliverNo + '\'' +
                ", address=" + address +
                ", payInfo='" + payInfo + '\'' +
                ", createTime='" + createTime + '\'' +
                ", url='" + url + '\'' +
                ", usefulcoupons=" + usefulcoupons +
                ", balance=" + balance +
                ", couponName='" + couponName + '\'' +
                ", payType='" + payType + '\'' +
                ", payPrice=" + payPrice +
                ", couponStr='" + couponStr + '\'' +
                ", expecttime='" + expecttime + '\'' +
                ", remark='" + remark + '\'' +
                ", number=" + number +
                ", couponprice=" + couponprice +
                ", freight=" + freight +
                ", total=" + total +
                ", order_total=" + order_total +
                ", items=" + items +
                ", useCouponBySelf=" + useCouponBySelf +
                '}';
    }
}
