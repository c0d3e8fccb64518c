/*
 * Request body for act bids_addByDeposit with the item id and the offered price as a double.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 * 出价拍卖
 * </pre>
 */
public class BidReq extends ReqBody {
    //拍品ID
    public int aid;
    public double price;

    public BidReq(int aid, double price) {
        super("bids_addByDeposit");
        this.aid = aid;
        this.price = price;
    }
}
