/*
 * Holds one auction item's details as plain fields, each with a getter and setter and no logic of
 * its own. Dates are kept both as Date values and as separate preformatted strings, and nothing
 * here keeps the two in step, so setting one leaves the other unchanged. Related objects are held
 * whole: the room as a Room, the owner as a User and the bids as a Bidding array.
 */
package com.torrivel.yipai.biz.entity;

import java.util.ArrayList;
import java.util.Date;

public class AuctionDetailEntity {

    private String _id;

    /**
     * Stored and returned by reference, so a caller's changes to the array show up in this entity;
     * null until set.
     */
    private Bidding[] bids;

    private String categoryId;

    /**
     * Separate from closeTimeFormat and from trueCloseTime below; no method here derives one from
     * another.
     */
    private Date closeTime;

    private String closeTimeFormat;

    private Date createTime;

    private String desc;

    /**
     * Prices are doubles here, whereas ChatMessage.Body carries initPrice and stepPrice as ints.
     */
    private double initPrice;

    private String isJoinClass;

    private String isJoinName;

    private String name;

    private Date openTime;

    private String openTimeFormat;

    private ArrayList<String> pics;

    /**
     * Despite the Id suffix this holds a whole Room object, just as userId below holds a User.
     */
    private Room roomId;

    private String starTimeFormat;

    private String status;

    private double stepPrice;

    private Date updateTime;

    private User userId;

    private Date trueCloseTime;

    /**
     * Primitive, so it reads false until setIsJoined is called.
     */
    private boolean isJoined;

    public Date getTrueCloseTime() {
        return trueCloseTime;
    }

    public void setTrueCloseTime(Date trueCloseTime) {
        this.trueCloseTime = trueCloseTime;
    }

    /**
     * Boolean getter named after the field with no get prefix; its setter is setIsJoined.
     */
    public boolean isJoined() {
        return isJoined;
    }

    public void setIsJoined(boolean isJoined) {
        this.isJoined = isJoined;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Bidding[] getBids() {
        return bids;
    }

    public void setBids(Bidding[] bids) {
        this.bids = bids;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public Date getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(Date closeTime) {
        this.closeTime = closeTime;
    }

    public String getCloseTimeFormat() {
        return closeTimeFormat;
    }

    public void setCloseTimeFormat(String closeTimeFormat) {
        this.closeTimeFormat = closeTimeFormat;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getInitPrice() {
        return initPrice;
    }

    public void setInitPrice(double initPrice) {
        this.initPrice = initPrice;
    }

    public String getIsJoinClass() {
        return isJoinClass;
    }

    public void setIsJoinClass(String isJoinClass) {
        this.isJoinClass = isJoinClass;
    }

    public String getIsJoinName() {
        return isJoinName;
    }

    public void setIsJoinName(String isJoinName) {
        this.isJoinName = isJoinName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getOpenTime() {
        return openTime;
    }

    public void setOpenTime(Date openTime) {
        this.openTime = openTime;
    }

    public String getOpenTimeFormat() {
        return openTimeFormat;
    }

    public void setOpenTimeFormat(String openTimeFormat) {
        this.openTimeFormat = openTimeFormat;
    }

    /**
     * Returns the stored list itself, so adding or removing pictures through it changes this
     * entity.
     */
    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public Room getRoomId() {
        return roomId;
    }

    public void setRoomId(Room roomId) {
        this.roomId = roomId;
    }

    /**
     * Stored independently of openTimeFormat; no code here links the two strings.
     */
    public String getStarTimeFormat() {
        return starTimeFormat;
    }

    public void setStarTimeFormat(String starTimeFormat) {
        this.starTimeFormat = starTimeFormat;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getStepPrice() {
        return stepPrice;
    }

    public void setStepPrice(double stepPrice) {
        this.stepPrice = stepPrice;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public User getUserId() {
        return userId;
    }

    public void setUserId(User userId) {
        this.userId = userId;
    }

}
