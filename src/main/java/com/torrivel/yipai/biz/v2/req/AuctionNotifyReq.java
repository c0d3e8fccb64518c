/*
 * Two constructors pick the act: remind_add with a time and reminder type, or remind_remove with
 * only the item id.
 */
package com.torrivel.yipai.biz.v2.req;

public class AuctionNotifyReq extends ReqBody {

    //提醒拍卖ID
    public int artworkid;
    //提醒时间
    public String remindTime;
    //提醒类型： 1 短信提醒  2 应用提醒
    public int type;

    public AuctionNotifyReq(int auctionId, String time, int type) {
        super("remind_add");
        this.artworkid = auctionId;
        this.remindTime = time;
        this.type = type;
    }

    /**
     * Here remindTime stays null and drops out of the JSON, while type is still sent as 0.
     */
    public AuctionNotifyReq(int auctionId) {
        super("remind_remove");
        this.artworkid = auctionId;
    }
}
