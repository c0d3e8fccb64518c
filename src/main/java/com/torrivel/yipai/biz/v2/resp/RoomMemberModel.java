package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;

/**
 * A member shown in a room.
 */
public class RoomMemberModel implements Serializable {
    public int id;
    public String nickname;
    public String logo;
    public int roomid;

    // a member that owns a room is a master
    public boolean isMaster() {
        return roomid != 0;
    }
}
