/*
 * Carries one mall order as a Serializable object: the MallOrder fields plus the product name and
 * image. Every field has a setter, but userEnable, userId and productId have no getter, so a
 * receiver cannot read them back through this class.
 */
package com.torrivel.yipai.biz.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A mall order as handed to the order detail screen.
 */
public class MallOrderReq implements Serializable {

    private String _id;
    private String orderId;
    private String status;
    /**
     * Date is Serializable, as are the String and primitive fields, so the whole object
     * serializes.
     */
    private Date createTime;
    /**
     * name and proimg are the same fields MallOrderResp.Product holds; MallOrder itself has
     * neither.
     */
    private String name;
    private float price;
    private String proimg;
    private boolean userEnable;
    private String userId;
    private String productId;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProimg() {
        return proimg;
    }

    public void setProimg(String proimg) {
        this.proimg = proimg;
    }

    public void setUserEnable(boolean userEnable) {
        this.userEnable = userEnable;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
