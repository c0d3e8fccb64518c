/*
 * A Serializable bid: an int price and a bidder nickname, both read-only.
 */
package com.torrivel.yipai.biz.entity;

import java.io.Serializable;

public class Bidding implements Serializable {

    private int price;
    private String nickname;

    public int getPrice() {
        return price;
    }

    public String getNickname() {
        return nickname;
    }
}
