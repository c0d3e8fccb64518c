/*
 * Carries the data of one auction order for payment as public fields: the item, its price, status,
 * delivery address, the user's balance and a coupon. isUsefulcoupons and isTimeout turn the
 * integer and string flags into booleans; the other members are plain accessors.
 */
package com.torrivel.auction.order.data;

import com.torrivel.address.data.AddressModel;

/**
 * An auction order as the pay screen loads it; usefulcoupons 1 means coupons can be used.
 */
public class NewOrderModel {

    public String orderId;
    public String name;
    public String imgUrl;
    public float price;
    public String status;
    public String createTime;
    public AddressModel address;
    public double balance;
    /**
     * Only exactly 1 counts as usable; setUsefulcoupons with any other value, such as 0, turns
     * coupons off.
     */
    public int usefulcoupons;
    public Coupon coupon;
    public int aucid;

    public boolean isUsefulcoupons() {
        return usefulcoupons == 1;
    }

    public boolean isTimeout() {
        // Case-insensitive, and a null status gives false instead of throwing, because the literal
        // is the receiver.
        return "timeout".equalsIgnoreCase(status);
    }

    public static class Coupon {
        public int id;
        public int couponPrice;

        public int getId() {
            return id;
        }

        public int getCouponPrice() {
            return couponPrice;
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public float getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public AddressModel getAddress() {
        return address;
    }

    public double getBalance() {
        return balance;
    }

    public void setUsefulcoupons(int usefulcoupons) {
        this.usefulcoupons = usefulcoupons;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public int getAucid() {
        return aucid;
    }
}
