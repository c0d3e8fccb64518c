/*
 * Holds an artwork for auction: name, picture list, integer start and step prices, a status
 * string, three timestamps and the bids placed. Only the id, name and pictures can be set from
 * outside; everything else is read-only.
 */
package com.torrivel.yipai.biz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * An artwork of the older REST api (status "prepare" or "bidding").
 */
public class Auction implements Serializable {

    private String _id;
    private String name;
    private ArrayList<String> pics;
    private int initPrice;
    private int stepPrice;
    private String status;
    private Date openTime;
    private Date closeTime;
    private Date trueCloseTime;
    /**
     * Bidding is Serializable, as are ArrayList and Date, so the whole object can be serialized.
     */
    private Bidding[] bids;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getPics() {
        // Returns the held list itself, so changes made by the caller alter this auction.
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public int getInitPrice() {
        return initPrice;
    }

    public int getStepPrice() {
        return stepPrice;
    }

    public String getStatus() {
        return status;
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

    public Bidding[] getBids() {
        return bids;
    }
}
