/*
 * Paged request for act auction_getMasterAuctions that lists the items for the id given in mid.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *    根据庄家ID查询拍品
 * </pre>
 */
public class MasterAuctionReq extends PagedReqBody {

    //庄家id
    public int mid;

    public MasterAuctionReq(int mid, int offset, int max) {
        super("auction_getMasterAuctions", offset, max);
        this.mid = mid;
    }
}
