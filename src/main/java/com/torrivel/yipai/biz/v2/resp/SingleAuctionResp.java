/*
 * Holds one auction list entry: its price, bid count, remind settings, onlooker count and open and
 * close times. The times stay raw strings, unlike the Date fields of RoomResp. Every field is
 * private with a getter only, so values arrive only through reflective parsing.
 */
package com.torrivel.yipai.biz.v2.resp;

/**
 * A single auction in the list; status 1 is bidding.
 */
public class SingleAuctionResp {

    private int id;
    private String name;
    private String img;
    /**
     * The current price is a double; no rounding or formatting is done here.
     */
    private double currentPrice;
    private int status;
    private int bidCount;
    /**
     * The remind type and remind flag are plain ints; this class gives no meaning to their values.
     */
    private int remindType;
    private int isRemind;
    private int onlookercount;
    private String openTime;
    private String trueCloseTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public int getStatus() {
        return status;
    }

    public int getBidCount() {
        return bidCount;
    }

    public int getRemindType() {
        return remindType;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public int getOnlookercount() {
        return onlookercount;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getTrueCloseTime() {
        return trueCloseTime;
    }
}
