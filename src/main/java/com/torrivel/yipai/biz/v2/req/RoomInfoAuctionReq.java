/*
 * Request body for act room_getInfoIm with the room id as its only parameter.
 */
package com.torrivel.yipai.biz.v2.req;

public class RoomInfoAuctionReq extends ReqBody {

    //预展厅ID
    public int roomId;

    public RoomInfoAuctionReq(int roomId) {
        super("room_getInfoIm");
        this.roomId = roomId;
    }
}
