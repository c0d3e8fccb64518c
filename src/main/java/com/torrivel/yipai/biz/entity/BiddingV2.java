/*
 * One bid, with the bidder's id, nickname and logo, a creation time, two double price fields and a
 * lead flag. Only price and lead have setters, so a bid's amount and leading state can be changed
 * after it is built.
 */
package com.torrivel.yipai.biz.entity;

import java.util.Date;

/**
 * A bid; lead marks the highest one.
 */
public class BiddingV2 {

    private int userid;
    private String nickname;
    private String logo;
    private double price;
    private double priceStr;
    private boolean lead;
    private Date createTime;

    public int getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogo() {
        return logo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPriceStr() {
        return priceStr;
    }

    public boolean isLead() {
        return lead;
    }

    public void setLead(boolean lead) {
        this.lead = lead;
    }

    public Date getCreateTime() {
        return createTime;
    }
}
