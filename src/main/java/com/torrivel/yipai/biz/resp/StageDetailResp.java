/*
 * Holds stage detail data: the master user, the room, its auctions, share parameters and an int
 * type that isSerial reads.
 */
package com.torrivel.yipai.biz.resp;

import com.torrivel.payshare.ShareParam;
import com.torrivel.yipai.biz.entity.AuctionDetailEntityV2;
import com.torrivel.yipai.biz.v2.resp.RoomResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;

import java.util.ArrayList;

public class StageDetailResp {
    public UserResp  master;
    public RoomResp room;
    public ArrayList<AuctionDetailEntityV2> auctions;
    public ShareParam share;
    public int type;

    public boolean isSerial(){
        // Only type 1 counts as serial; 0 or any other value returns false.
        return type == 1;
    }
}
