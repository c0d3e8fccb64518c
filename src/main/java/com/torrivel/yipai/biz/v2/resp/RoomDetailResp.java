/*
 * Holds a room's name, its owner's id, nickname and logo, a cover image and the date strings. All
 * values are read-only. getDate returns the stored list itself, so a caller that edits it changes
 * this object, and it is null if the field was never filled.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.util.ArrayList;

/**
 * A room with its owner and the days that have auctions (yyyy-MM-dd).
 */
public class RoomDetailResp {

    private String roomname;
    private int userid;
    private String nickname;
    private String logo;
    private String coverimg;
    private ArrayList<String> date;

    public String getRoomname() {
        return roomname;
    }

    public int getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogo() {
        return logo;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public ArrayList<String> getDate() {
        return date;
    }
}
