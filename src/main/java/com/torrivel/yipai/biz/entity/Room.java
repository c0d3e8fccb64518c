/*
 * Holds one room's id, title and owner's user id for the older websocket chat. It is Serializable,
 * and its title can be set but not read back.
 */
package com.torrivel.yipai.biz.entity;

import java.io.Serializable;

/**
 * A chat room of the older websocket chat.
 */
public class Room implements Serializable {

    private String _id;
    private String title;
    private String userId;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
