/*
 * A read-only mall order: a string _id and order id, a status string, a creation time, a float
 * price, a user-enable flag, and the user and product ids.
 */
package com.torrivel.yipai.biz.entity;

import java.util.Date;

/**
 * A mall order of the older REST api.
 */
public class MallOrder {

    private String _id;
    private String orderId;
    private String status;
    private Date createTime;
    private float price;
    /**
     * The only boolean field, read through isUserEnable rather than a get method.
     */
    private boolean userEnable;
    private String userId;
    private String productId;

    public String get_id() {
        return _id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public float getPrice() {
        return price;
    }

    public boolean isUserEnable() {
        return userEnable;
    }

    public String getUserId() {
        return userId;
    }

    public String getProductId() {
        return productId;
    }
}
