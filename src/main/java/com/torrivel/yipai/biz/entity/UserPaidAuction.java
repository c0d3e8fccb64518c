/*
 * Holds one paid auction's picture, name, price and time. It has getters only; the price is a
 * float and the creation time a Date.
 */
package com.torrivel.yipai.biz.entity;

import java.util.Date;

/**
 * An auction a user has paid for.
 */
public class UserPaidAuction {

    private String pic;
    private String name;
    private float price;
    private Date createTime;

    public String getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public Date getCreateTime() {
        return createTime;
    }
}
