/*
 * Bundles one auction order for payment: its ids, a float price, a status string, a creation time,
 * the delivery Address and the Auction artwork. The class is Serializable, and so are the nested
 * Address and Auction, so the whole graph serializes together.
 */
package com.torrivel.yipai.biz.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * What the auction payment screen shows for one order.
 */
public class AuctionPayEntity implements Serializable {

    /**
     * The _id, userId and masterId fields have setters but no getters, so nothing outside this
     * class can read them back through it.
     */
    private String _id;
    private String userId;
    private String masterId;
    private String orderId;
    private float price;
    private String status;
    private Date createTime;
    private Address address;
    private Auction artwork;

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Auction getArtwork() {
        return artwork;
    }

    public void setArtwork(Auction artwork) {
        this.artwork = artwork;
    }
}
