package com.torrivel.yipai.biz.entity;

import com.torrivel.yipai.biz.v2.resp.UserResp;

/**
 * A follower of the current user; isloved 2 means followed back.
 */
public class FensEntityV2 {

    private UserResp fromId;
    private int isloved;

    public UserResp getFromId() {
        return fromId;
    }

    public int getIsloved() {
        return isloved;
    }

    public void setIsloved(int isloved) {
        this.isloved = isloved;
    }
}
