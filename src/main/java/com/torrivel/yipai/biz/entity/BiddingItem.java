/*
 * One of the user's bids as shown in a list: auction id, image, name, a double price, result and
 * status codes, and the close time.
 */
package com.torrivel.yipai.biz.entity;

/**
 * One of the user's bids; result 1, 2 or 3, status 1 while the auction runs.
 */
public class BiddingItem {

    private int id;
    private String img;
    private String name;
    private double price;
    private int result;
    private int status;
    /**
     * Kept as a String, not a Date as in the auction classes.
     */
    private String trueCloseTime;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public String getTrueCloseTime() {
        return trueCloseTime;
    }
}
