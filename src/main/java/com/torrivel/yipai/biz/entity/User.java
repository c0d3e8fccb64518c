/*
 * Holds one user's id, nickname, logo, signature, room id and a love flag. It is Serializable, so
 * all of these fields travel with it. Some fields have only a getter, so they are filled by
 * reflection such as JSON parsing, while others also have setters for local changes.
 */
package com.torrivel.yipai.biz.entity;

import java.io.Serializable;

/**
 * A user of the older REST api (and of the websocket chat).
 */
public class User implements Serializable {

    private String _id;
    private String nickname;
    /**
     * The logo is public as well as behind its getter and setter, so it can be changed without
     * going through setLogo.
     */
    public String logo;
    private String sign;
    private String roomId;
    /**
     * The isloved flag has a setter but no field-style getter; it is read through isloved().
     */
    private boolean isloved;

    public boolean isloved() {
        return isloved;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSign() {
        return sign;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setIsloved(boolean isloved) {
        this.isloved = isloved;
    }
}
