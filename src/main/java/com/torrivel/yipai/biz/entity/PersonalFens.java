package com.torrivel.yipai.biz.entity;

import com.torrivel.yipai.biz.v2.resp.UserResp;

/**
 * A follow record: fromId follows targetId; isloved tells whether the current user follows back.
 */
public class PersonalFens {

    private UserResp fromId;
    private UserResp targetId;
    private int isloved;

    public UserResp getFromId() {
        return fromId;
    }

    public UserResp getTargetId() {
        return targetId;
    }

    public int getIsloved() {
        return isloved;
    }

    public void setIsloved(int isloved) {
        this.isloved = isloved;
    }
}
