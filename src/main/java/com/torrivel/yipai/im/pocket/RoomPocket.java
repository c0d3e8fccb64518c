/*
 * Passes "addroom" and fuid to Pocket and keeps the room id.
 */
package com.torrivel.yipai.im.pocket;

/**
 * Enters a room.
 */
public class RoomPocket extends Pocket {
    private String roomid;

    public RoomPocket(String fuid, String roomid) {
        super("addroom", fuid);
        this.roomid = roomid;
    }
}
