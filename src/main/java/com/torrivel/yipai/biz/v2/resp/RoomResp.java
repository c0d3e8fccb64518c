/*
 * Holds one entry of the room list. Serial rooms are told apart by type, and bidding or waiting
 * rooms by an exact match on the status text. It is Serializable, with Date open and close times.
 * Some fields are public besides having getters, and id, type and stageid also have setters for
 * local edits.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;
import java.util.Date;

/**
 * An auction room (or stage) in the room list; type 1 is a serial room, status is the shown state.
 */
public class RoomResp implements Serializable {

    private int id;
    private int type;
    public int stageid;
    public String name;
    public String coverimg;
    /**
     * The onlooker count is a String here, while SingleAuctionResp holds its count as an int.
     */
    public String onlookercount;
    private String status;
    private Date openTime;
    private Date trueCloseTime;

    public boolean isSerial() {
        return type == 1;
    }

    /**
     * Both status checks call equals on the constant, so a null status yields false for each,
     * never an exception.
     */
    public boolean isBidding() {
        return "竞拍中".equals(status);
    }

    public boolean isPrepare() {
        return "待开拍".equals(status);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStageid() {
        return stageid;
    }

    public void setStageid(int stageid) {
        this.stageid = stageid;
    }

    public String getName() {
        return name;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getStatus() {
        return status;
    }

    public Date getOpenTime() {
        return openTime;
    }

    public Date getTrueCloseTime() {
        return trueCloseTime;
    }
}
