/*
 * Carries one attention record between two users, with both ends held as full UserResp objects,
 * next to an int id, isloved and status and two time strings. It is a Serializable bean with only
 * getters, setters and toString, so whatever the int flags mean is decided by the code that fills
 * and reads them.
 */
package com.torrivel.yipai.biz.entity;

import com.torrivel.yipai.biz.v2.resp.UserResp;

import java.io.Serializable;

public class AttentionV2 implements Serializable {
    private int id;
    private int isloved;
    private int status;
    /**
     * Despite the Id suffix, targetId and fromId hold UserResp objects, and they stay null until
     * their setters run.
     */
    private UserResp targetId;
    private UserResp fromId;
    /**
     * Times stay as the strings that were set; nothing here parses or compares them.
     */
    private String updateTime;
    private String createTime;

    public UserResp getFromId() {
        return fromId;
    }

    public void setFromId(UserResp fromId) {
        this.fromId = fromId;
    }

    public UserResp getTargetId() {
        return targetId;
    }

    public void setTargetId(UserResp targetId) {
        this.targetId = targetId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsloved(int isloved) {
        this.isloved = isloved;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public int getIsloved() {
        return isloved;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        // Prints targetId and fromId through UserResp's own toString and puts quotes around the
        // two time strings.
        return "AttentionV2{" +
                "id=" + id +
                ", isloved=" + isloved +
                ", status=" + status +
                ", targetId=" + targetId +
                ", fromId=" + fromId +
                ", updateTime='" + updateTime + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
