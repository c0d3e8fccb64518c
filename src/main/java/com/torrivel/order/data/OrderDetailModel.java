/*
 * Plain holder for a single order's detail fields: prices, pay type, status, coupon name and
 * delivery address.
 */
package com.torrivel.order.data;

import com.torrivel.address.data.AddressModel;

public class OrderDetailModel {
    public int id;
    public String orderId;
    public String name;
    public float price;
    public float payPrice;
    public String payType;
    public String imgUrl;
    public String status;
    public String createTime;
    public String couponName;
    public AddressModel address;
}
