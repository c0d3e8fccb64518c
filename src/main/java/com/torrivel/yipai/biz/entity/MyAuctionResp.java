/*
 * One auction order of the current user: string ids, a float price, a status string, a creation
 * time, a delivery number, the delivery Address and the auctioned artwork. All fields are
 * read-only, and unlike the Address and Auction it holds, the class is not Serializable.
 */
package com.torrivel.yipai.biz.entity;

import java.util.Date;

/**
 * An auction order of the current user (REST ids); status "waitforpay", "paid", "shipped" or "timeout".
 */
public class MyAuctionResp {

    private String _id;
    private String userId;
    private String masterId;
    private String orderId;
    private float price;
    private String status;
    private Date createTime;
    private String deliver_no;
    private Address address;
    /**
     * Holds a whole Auction object, not an id.
     */
    private Auction artworkId;

    public String get_id() {
        return _id;
    }

    public String getUserId() {
        return userId;
    }

    public String getMasterId() {
        return masterId;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getDeliver_no() {
        return deliver_no;
    }

    public Address getAddress() {
        return address;
    }

    public Auction getArtworkId() {
        return artworkId;
    }
}
