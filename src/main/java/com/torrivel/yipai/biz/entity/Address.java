/*
 * Holds one delivery address: receiver, phone, state, city, region, street text and post code,
 * plus two ids, an owner id and a creation time. The default flag is stored as an int and exposed
 * both raw and as a boolean. The class is Serializable, and every field type it uses is too.
 */
package com.torrivel.yipai.biz.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A delivery address of the older address list (REST ids in _id).
 */
public class Address implements Serializable {

    private String _id;
    /**
     * A separate int id alongside the string _id. Like userId and createTime, it has a getter but
     * no setter.
     */
    private int id;
    private String userId;
    private int primary; // 1 = default address, as the server sends it
    private String receiver;
    private String phone;
    private String address;
    private String state;
    private String city;
    private String region;
    private String postCode;
    private Date createTime;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public int getPrimary() {
        return primary;
    }

    /**
     * Only exactly 1 counts; 0 or any other code reads as not default.
     */
    public boolean isPrimary() {
        return primary == 1;
    }

    public void setPrimary(boolean primary) {
        // Writes only 1 or 0, so any earlier raw code other than these is replaced.
        this.primary = primary ? 1 : 0;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public Date getCreateTime() {
        return createTime;
    }
}
