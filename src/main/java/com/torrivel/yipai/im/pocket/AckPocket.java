package com.torrivel.yipai.im.pocket;

/**
 * Acknowledges the room's last packet.
 */
public class AckPocket extends Pocket {
    private String roomid;

    public AckPocket(String fuid, String roomid) {
        super("ack", fuid);
        this.roomid = roomid;
    }
}
