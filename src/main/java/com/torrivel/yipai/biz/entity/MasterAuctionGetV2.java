/*
 * Holds one master auction order record with int id, userId and masterId, a float price, a string
 * orderId and status, int enable flags, delivery details and nested artwork and address objects.
 * The nested ArtworkIdEntity and AddressEntity are static and Serializable, like the outer class,
 * so a record can go through Java serialization together with its parts. Every member is a plain
 * getter or setter, with no checks or derived values.
 */
package com.torrivel.yipai.biz.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MasterAuctionGetV2 implements Serializable {

    /**
     * delivercompanyid is written all in lowercase, unlike deliverCompanyId in DeliverReqEntity
     * and MasterAuctionResp; both delivery strings stay null until set.
     */
    private String delivercompanyid;
    private String deliver_no;

    public String getDelivercompanyid() {
        return delivercompanyid;
    }

    public void setDelivercompanyid(String delivercompanyid) {
        this.delivercompanyid = delivercompanyid;
    }

    public String getDeliver_no() {
        return deliver_no;
    }

    public void setDeliver_no(String deliver_no) {
        this.deliver_no = deliver_no;
    }

    private int id;
    private int userId;
    /**
     * artworkId holds an ArtworkIdEntity object, not a number, despite the Id suffix.
     */
    private ArtworkIdEntity artworkId;
    /**
     * Stored as a float, which keeps about seven significant digits, so 12345678.9 is held as
     * 12345679.0.
     */
    private float price;
    private int masterId;
    private String orderId;
    /**
     * masterEnable and userEnable are ints here, while MasterAuctionResp keeps the same names as
     * booleans; nothing in this class says which int values mean enabled.
     */
    private int masterEnable;
    private int userEnable;
    /**
     * status is free text; nothing here checks or maps its values.
     */
    private String status;

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setArtworkId(ArtworkIdEntity artworkId) {
        this.artworkId = artworkId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMasterEnable(int masterEnable) {
        this.masterEnable = masterEnable;
    }

    public void setUserEnable(int userEnable) {
        this.userEnable = userEnable;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAddress(AddressEntity address) {
        this.address = address;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public ArtworkIdEntity getArtworkId() {
        return artworkId;
    }

    public float getPrice() {
        return price;
    }

    public int getMasterId() {
        return masterId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getMasterEnable() {
        return masterEnable;
    }

    public int getUserEnable() {
        return userEnable;
    }

    public String getStatus() {
        return status;
    }

    public AddressEntity getAddress() {
        return address;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows; both stay
     * null until their setters run.
     */
    private AddressEntity address;
    private String createTime;

    /**
     * Static nested, so it can be built without a MasterAuctionGetV2 instance, as new
     * MasterAuctionGetV2.ArtworkIdEntity(). Its id is an int, unlike the string _id in
     * MasterAuctionResp.ArtworkIdEntity.
     */
    public static class ArtworkIdEntity implements Serializable {

        private int id;
        private String name;
        /**
         * getPics returns the same list object that was set, so edits made on either side are
         * shared.
         */
        private ArrayList<String> pics;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPics(ArrayList<String> pics) {
            this.pics = pics;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<String> getPics() {
            return pics;
        }
    }

    /**
     * Static nested and Serializable like the outer class, so an instance that holds an address
     * can go through Java serialization.
     */
    public static class AddressEntity implements Serializable {
        /**
         * The address parts stay separate strings; nothing here joins or formats them.
         */
        private String receiver;
        private String phone;
        private String state;
        private String city;
        private String region;
        private String address;
        private String postCode;

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getPhone() {
            return phone;
        }

        public String getState() {
            return state;
        }

        public String getCity() {
            return city;
        }

        public String getRegion() {
            return region;
        }

        public String getAddress() {
            return address;
        }

        public String getPostCode() {
            return postCode;
        }
    }
}
