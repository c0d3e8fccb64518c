package com.torrivel.yipai.im.entity;

/**
 * A bid and its price.
 */
public class BidBody extends Body {
    private int price;

    public int getPrice() {
        return price;
    }
}
