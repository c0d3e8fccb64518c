/*
 * Request body for act auction_getAuctionsByTime; time is a date string in the YYYY-MM-DD form
 * given in its field comment.
 */
package com.torrivel.yipai.biz.v2.req;

public class RoomDateAuctionsReq extends ReqBody {

    //预展厅ID
    public int roomId;
    //提拍时间，YYYY-MM-DD格式
    public String time;

    public RoomDateAuctionsReq(int roomId, String time) {
        super("auction_getAuctionsByTime");
        this.roomId = roomId;
        this.time = time;
    }
}
