package com.torrivel.order.event;

/**
 * The coupon picked in the coupon list.
 */
public class CouponSelectEvent {

    public int id;
    public int price;
    public String name;
}
