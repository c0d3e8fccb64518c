/*
 * Paged request for act singleAuction_getSingleAuctionList, filtered by an int category id that is
 * always sent.
 */
package com.torrivel.yipai.biz.v2.req;

public class SingleAuctionListReq extends PagedReqBody {

    public int cateId;

    public SingleAuctionListReq(int cateId, int offset, int max) {
        super("singleAuction_getSingleAuctionList", offset, max);
        this.cateId = cateId;
    }
}
