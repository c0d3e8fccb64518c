/*
 * Holds one auction's detail with a nested seller type and key/value hints, and turns its integer
 * flags into booleans. status 1, 2, 3 and 4 map to isBidding, isPrepare, isDeal and isAbort, and
 * any other status makes all four false. isRemind and iscollect count as set only when they equal
 * 1.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class AuctionDetailResp implements Serializable {

    public int id;
    public String name;
    public String desc;
    public String openTime;
    public String trueCloseTime;
    public String closeTime;
    public double  initPrice;
    public double stepPrice;
    public double currentPrice;
    public int status;
    public String cover;
    public int isRemind;
    public String telephone;
    /**
     * Despite the name, this holds a nested AuctionMaster object with the seller's fields, not a
     * numeric id.
     */
    public AuctionMaster userId;
    /**
     * A list of key/value string pairs. It is an ArrayList, so it can be null or empty, and
     * callers should check it before iterating.
     */
    public ArrayList<Hint> hints;
    public double needDeposit;

    public int payed;
    public double deposit;

    public int iscollect;

    public int stageid;

    @Override
    public String toString() {
        return "AuctionDetailResp{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", closeTime='" + closeTime + '\'' +
                ", openTime='" + openTime + '\'' +
                ", trueCloseTime='" + trueCloseTime + '\'' +
                ", initPrice=" + initPrice +
                ", stepPrice=" + stepPrice +
                ", currentPrice=" + currentPrice +
                ", status=" + status +
                ", cover='" + cover + '\'' +
                ", isRemind=" + isRemind +
                ", telephone='" + telephone + '\'' +
                ", userId=" + userId +
                ", hints=" + hints +
                ", needDeposit=" + needDeposit +
                ", payed=" + payed +
                ", deposit=" + deposit +
                ", iscollect=" + iscollect +
                ", stageid=" + stageid +
                '}';
    }

    /**
     * This is a non-static inner class, so each instance keeps a hidden reference to its enclosing
     * AuctionDetailResp. Java serialization writes that outer object as well, which works because
     * the outer class is Serializable.
     */
    public class AuctionMaster implements Serializable {
        public int id;
        public String logo;
        public String nickname;
        public String brandLogo;
        public String brandName;

    }

    /**
     * A key/value string pair. Like AuctionMaster, it is an inner class bound to its enclosing
     * response.
     */
    public class Hint implements Serializable {
        public String key;
        public String value;
    }

    /**
     * Only status 1 counts as bidding, so an unexpected status such as 0 or 5 makes every status
     * check below false.
     */
    public boolean isBidding() {
        return (1 == status);
    }

    public boolean isPrepare() {
        return (2 == status);
    }

    public boolean isAbort() {
        return (4 == status);
    }

    public boolean isDeal() {
        return (3 == status);
    }

    /**
     * Both flags are ints, and only exactly 1 reads as true. A 0, 2 or -1 all mean the reminder or
     * favorite is not set.
     */
    public boolean hasNotify() { return (1 == isRemind); }

    public boolean isFavored() { return (1 == iscollect); }
}
