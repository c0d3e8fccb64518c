/*
 * Chat packet: a Pocket tagged with act "chat" that adds a room id, a ChatContent payload and a
 * long date, all of which Pocket.toString writes out as JSON.
 */
package com.torrivel.yipai.im.pocket;

import com.torrivel.yipai.im.entity.ChatContent;

/**
 * <br/> 即时通信
 */
public class ChatPocket extends Pocket {
    /**
     * Neither constructor sets this, so it stays 0 unless setDate is called.
     */
    private long date;
    protected String roomid;
    private ChatContent content;

    public ChatPocket(String fuid, String roomid, ChatContent content) {
        super("chat", fuid);
        this.roomid = roomid;
        this.content = content;
    }

    /**
     * Leaves act, fuid, roomid and content null and date 0 until the setters fill them.
     */
    public ChatPocket() {
    }

    public ChatContent getContent() {
        return content;
    }

    public void setContent(ChatContent content) {
        this.content = content;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
