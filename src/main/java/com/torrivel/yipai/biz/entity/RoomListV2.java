/*
 * Holds one joined-room entry: its two ids, name, owner, creation time, count and artwork. The
 * class has only getters and no setters or constructor, so values reach the private fields only
 * through reflection, such as JSON parsing.
 */
package com.torrivel.yipai.biz.entity;

import com.torrivel.yipai.biz.v2.resp.UserResp;

/**
 * A room the user has joined.
 */
public class RoomListV2 {

    private int id;
    private int roomId;
    private String roomname;
    /**
     * The owner is the nested v2 UserResp, not the older entity User.
     */
    private UserResp owner;
    /**
     * The creation time stays a raw string; nothing here parses it.
     */
    private String createTime;
    private int count;
    private String artwork;

    public int getId() {
        return id;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomname() {
        return roomname;
    }

    public UserResp getOwner() {
        return owner;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCount() {
        return count;
    }

    public String getArtwork() {
        return artwork;
    }
}
