/*
 * Holds one master auction order in a string-id form: _id and __v, a string masterId, boolean
 * enable flags, a Date createTime and nested address, artwork and user objects. It is Serializable
 * and made only of getters and setters, with no checks or derived values. Its nested classes are
 * inner, non-static ones, so each of their instances belongs to an enclosing MasterAuctionResp.
 */
package com.torrivel.yipai.biz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class MasterAuctionResp implements Serializable {

    private AddressEntity address;
    /**
     * createTime is a Date here rather than a string as in MasterAuctionGetV2; nothing in this
     * class converts between the two.
     */
    private Date createTime;
    private String orderId;
    private ArtworkIdEntity artworkId;
    private String deliver_no;
    /**
     * These are booleans here, while MasterAuctionGetV2 stores the same names as ints.
     */
    private boolean masterEnable;
    private boolean userEnable;
    /**
     * userId holds a UserIdEntity with _id and nickname, not a number.
     */
    private UserIdEntity userId;
    /**
     * masterId is a String here, against the int masterId in MasterAuctionGetV2.
     */
    private String masterId;
    /**
     * deliverCompanyId is camel case and stored as a String alongside deliver_no; both stay null
     * until set.
     */
    private String deliverCompanyId;
    /**
     * float price, so 99999999.0 is stored as 100000000.0.
     */
    private float price;
    /**
     * __v is an int and _id a string; both are only stored and returned.
     */
    private int __v;
    private String _id;
    private String status;

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setAddress(AddressEntity address) {
        this.address = address;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setArtworkId(ArtworkIdEntity artworkId) {
        this.artworkId = artworkId;
    }

    public void setDeliver_no(String deliver_no) {
        this.deliver_no = deliver_no;
    }

    public void setMasterEnable(boolean masterEnable) {
        this.masterEnable = masterEnable;
    }

    public void setUserEnable(boolean userEnable) {
        this.userEnable = userEnable;
    }

    public void setUserId(UserIdEntity userId) {
        this.userId = userId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public void setDeliverCompanyId(String deliverCompanyId) {
        this.deliverCompanyId = deliverCompanyId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public AddressEntity getAddress() {
        return address;
    }

    public String getOrderId() {
        return orderId;
    }

    public ArtworkIdEntity getArtworkId() {
        return artworkId;
    }

    public String getDeliver_no() {
        return deliver_no;
    }

    public boolean isMasterEnable() {
        return masterEnable;
    }

    public boolean isUserEnable() {
        return userEnable;
    }

    public UserIdEntity getUserId() {
        return userId;
    }

    public String getMasterId() {
        return masterId;
    }

    public String getDeliverCompanyId() {
        return deliverCompanyId;
    }

    public float getPrice() {
        return price;
    }

    public int get__v() {
        return __v;
    }

    public String get_id() {
        return _id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Inner, non-static class that holds a hidden reference to its MasterAuctionResp; from another
     * class it is created as resp.new AddressEntity().
     */
    public class AddressEntity {
        /**
         * Holds the same seven address strings as MasterAuctionGetV2.AddressEntity, each set and
         * read on its own with no formatting.
         */
        private String receiver;
        private String phone;
        private String state;
        private String city;
        private String region;
        private String address;
        private String postCode;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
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

        public void setState(String state) {
            this.state = state;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getAddress() {
            return address;
        }

        public String getReceiver() {
            return receiver;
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

        public String getState() {
            return state;
        }

        public String getRegion() {
            return region;
        }
    }

    /**
     * An inner class like AddressEntity, so it needs an enclosing MasterAuctionResp; its id is the
     * string _id, not an int.
     */
    public class ArtworkIdEntity {
        private String _id;
        private String name;
        /**
         * getPics returns the same list that was set, so changes made through either side are
         * shared.
         */
        private ArrayList<String> pics;

        public void setName(String name) {
            this.name = name;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public void setPics(ArrayList<String> pics) {
            this.pics = pics;
        }

        public String getName() {
            return name;
        }

        public String get_id() {
            return _id;
        }

        public ArrayList<String> getPics() {
            return pics;
        }
    }

    /**
     * An inner class holding only a string _id and a nickname for the user side of the order; like
     * the others, it needs an enclosing MasterAuctionResp.
     */
    public class UserIdEntity {
        private String _id;
        private String nickname;

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getNickname() {
            return nickname;
        }

        public String get_id() {
            return _id;
        }
    }
}
