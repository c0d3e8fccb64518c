/*
 * Represents one coupon of the user with its amount, the order amount threshold, validity dates
 * and expired and used flags. The only setters are for coupon_id and coupon_amount; everything
 * else can only be read once the object exists.
 */
package com.torrivel.coupon.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A coupon of the user: amount off once the order reaches promoter_amount.
 */
public class CouponModel implements Serializable {

    private int id;
    private int coupon_id;
    private int coupon_amount;
    private int promoter_amount;
    private int couponType;
    private String showName;
    private Date coupon_startdate;
    private Date coupon_enddate;
    /**
     * Kept as a stored flag: isExpired does not compare coupon_enddate with the current time, so
     * it can disagree with the dates.
     */
    private boolean expired;
    /**
     * Also a stored flag, read back unchanged by isUsed.
     */
    private boolean used;

    public int getId() {
        return id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(int coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public int getPromoter_amount() {
        return promoter_amount;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getShowName() {
        return showName;
    }

    public Date getCoupon_startdate() {
        return coupon_startdate;
    }

    public Date getCoupon_enddate() {
        return coupon_enddate;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isUsed() {
        return used;
    }
}
