/*
 * Pairs a room name with the AuctionDetailEntityV2 auction shown in that room.
 */
package com.torrivel.yipai.biz.v2.resp;

import com.torrivel.yipai.biz.entity.AuctionDetailEntityV2;

import java.io.Serializable;

public class RoomInfoResp implements Serializable {
    public String roomname;
    public AuctionDetailEntityV2 auction;
}
