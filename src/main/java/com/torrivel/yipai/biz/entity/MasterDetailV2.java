/*
 * Holds a master's profile: the user, title, web page, gender, cover image, summary, tags, a room
 * id, and counts of posts, fens and attention. All fields are read-only.
 */
package com.torrivel.yipai.biz.entity;

import com.torrivel.yipai.biz.v2.resp.UserResp;

/**
 * A master's page.
 */
public class MasterDetailV2 {

    /**
     * A full UserResp object, not a number.
     */
    private UserResp userId;
    private String title;
    private String webpage;
    private int postCount;
    private String gender;
    private String coverpage;
    private int fens;
    private int attention;
    private String summary;
    /**
     * An int code, as isloved is in the follower classes.
     */
    private int isloved;
    /**
     * getTags returns this array itself, not a copy.
     */
    private MasterTag[] tags;
    private int roomid;

    public UserResp getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getWebpage() {
        return webpage;
    }

    public int getPostCount() {
        return postCount;
    }

    public String getGender() {
        return gender;
    }

    public String getCoverpage() {
        return coverpage;
    }

    public int getFens() {
        return fens;
    }

    public int getAttention() {
        return attention;
    }

    public String getSummary() {
        return summary;
    }

    public int getIsloved() {
        return isloved;
    }

    public MasterTag[] getTags() {
        return tags;
    }

    public int getRoomid() {
        return roomid;
    }
}
