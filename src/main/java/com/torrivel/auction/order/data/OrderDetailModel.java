/*
 * Detail data for one order. OrderDetailActivity fills its views from these fields and uses status
 * to decide whether logistics is shown.
 */
package com.torrivel.auction.order.data;

import com.torrivel.address.data.AddressModel;

public class OrderDetailModel {

    public int id;
    public String createTime;
    public String status;
    public String name;
    public String imgUrl;
    public String price;
    public String payPrice;
    public String orderId;
    public String payType;
    public String couponName;
    public AddressModel address;

}
