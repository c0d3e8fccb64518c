package com.torrivel.yipai.im.pocket;

/**
 * Asks for the room messages missed while offline.
 */
public class SyncPocket extends Pocket {
    private String roomid;

    public SyncPocket(String fuid, String roomid) {
        super("sync", fuid);
        this.roomid = roomid;
    }
}
