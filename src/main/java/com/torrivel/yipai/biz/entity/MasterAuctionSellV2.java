/*
 * Holds one auction sale record as plain serializable data: an artwork summary, a price, the
 * artist's id, order and shipping details, two visibility flags, a status, a delivery address and
 * a user. Every member is a private field with a plain getter and setter, and no method checks,
 * converts or derives a value, so whatever a caller or deserializer stores is returned unchanged.
 * The two nested static classes give the shape of the artwork and address objects held inside a
 * record.
 */
package com.torrivel.yipai.biz.entity;

import com.torrivel.yipai.biz.v2.resp.UserResp;

import java.io.Serializable;
import java.util.List;

public class MasterAuctionSellV2 implements Serializable {
    /**
     * The record's own id, kept apart from aucid and orderId; nothing here ties the three
     * together, and an unset int reads as 0 rather than as absent.
     */
    private int id;

    /**
     * Holds a whole ArtworkIdEntity object, not a number, so callers reach the artwork's id
     * through getArtworkId().getId() after a null check.
     */
    private ArtworkIdEntity artworkId;
    /**
     * 价格
     */
    private float price;

    /**
     * 艺人的id
     */
    private int masterId;

    /**
     * Plain int with no validation; 0 is also what an unset value reads as.
     */
    private int aucid;
    /**
     * 订单id
     */
    private String orderId;
    /**
     * 快递公司
     */
    private String delivercompanyid;
    /**
     * 快递号
     */
    private String deliver_no;
    /**
     * 拍品在艺人中心的状态
     */
    private int masterEnable;
    /**
     * 拍品在用户中心的状态
     */
    private int userEnable;
    /**
     * 拍品的状态
     */
    private String status;

    /**
     * Null until set; readers must check before reading the nested address fields.
     */
    private AddressEntity address;
    /**
     * 创建时间
     */
    private String createTime;

    /**
     * Despite the name, this holds a full UserResp object.
     */
    private UserResp userId;

    public int getAucid() {
        return aucid;
    }

    public void setAucid(int aucid) {
        this.aucid = aucid;
    }

    public UserResp getUserId() {
        return userId;
    }

    public void setUserId(UserResp userId) {
        this.userId = userId;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setDelivercompanyid(String delivercompanyid) {
        this.delivercompanyid = delivercompanyid;
    }

    public void setDeliver_no(String deliver_no) {
        this.deliver_no = deliver_no;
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

    public String getDelivercompanyid() {
        return delivercompanyid;
    }

    public String getDeliver_no() {
        return deliver_no;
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
     * Artwork summary of id, name and picture strings; getPics returns the stored list itself, so
     * changes made through it show up in this object.
     */
    public static class ArtworkIdEntity {
        private int id;
        private String name;
        private List<String> pics;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getPics() {
            return pics;
        }
    }

    /**
     * Seven string parts of a delivery address including receiver and phone; each is null until
     * its setter is called.
     */
    public static class AddressEntity {
        private String address;
        private String city;
        private String phone;
        private String postCode;
        private String receiver;
        private String region;
        private String state;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getPhone() {
            return phone;
        }

        public String getPostCode() {
            return postCode;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getRegion() {
            return region;
        }

        public String getState() {
            return state;
        }
    }
}
