/*
 * Summarises one auction: ids, name, image, brand, the start, current and final prices, and
 * status. The times are kept as the server's strings.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;

public class AuctionResp implements Serializable {

    public int id;
    public String name;
    public String img;
    public double initPrice;
    public String closeTime;
    public String openTime;
    public String trueCloseTime;
    /**
     * A raw integer. This class has no helpers to interpret it, unlike AuctionDetailResp.
     */
    public int status;
    public String brandName;
    public double currentPrice;
    public double finalPrice;



    /**
     * Prints every declared field, quoting the string fields so that null and empty values can be
     * told apart.
     */
    @Override
    public String toString() {
        return "AuctionResp{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", initPrice=" + initPrice +
                ", closeTime='" + closeTime + '\'' +
                ", openTime='" + openTime + '\'' +
                ", trueCloseTime='" + trueCloseTime + '\'' +
                ", status=" + status +
                ", brandName='" + brandName + '\'' +
                ", currentPrice=" + currentPrice +
                ", finalPrice=" + finalPrice +
                '}';
    }
}
