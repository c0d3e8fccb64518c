/*
 * Holds one auction for a list: name, pictures and a cover image, three timestamps, an int status,
 * double start, step and current prices, a bid count and a user. It offers getters only and,
 * unlike Auction, is not Serializable.
 */
package com.torrivel.yipai.biz.entity;

import com.torrivel.yipai.biz.v2.resp.UserResp;
import java.util.ArrayList;
import java.util.Date;

/**
 * An auction in a list; status 1 bidding, 2 preparing.
 */
public class AuctionV2 {

    private int id;
    private String name;
    private ArrayList<String> pics;
    private String img;
    private Date openTime;
    private Date closeTime;
    private Date trueCloseTime;
    /**
     * An int code here, whereas Auction keeps status as a string.
     */
    private int status;
    private double initPrice;
    private double stepPrice;
    private double currentPrice;
    private int bidCount;
    /**
     * Holds a whole UserResp object, not a numeric id.
     */
    private UserResp userId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public String getImg() {
        return img;
    }

    public Date getOpenTime() {
        return openTime;
    }

    public Date getCloseTime() {
        return closeTime;
    }

    public Date getTrueCloseTime() {
        return trueCloseTime;
    }

    public int getStatus() {
        return status;
    }

    public double getInitPrice() {
        return initPrice;
    }

    public double getStepPrice() {
        return stepPrice;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public int getBidCount() {
        return bidCount;
    }

    public UserResp getUserId() {
        return userId;
    }
}
