/*
 * Describes one page of a stage's auctions. id picks the stage, and a fixed action name, the page
 * and the page size go to PagedReqBody.
 */
package com.torrivel.yipai.biz.v2.req;

public class StageAuctionReq extends PagedReqBody {
    public int id;

    public StageAuctionReq(int id, int page, int pageSize) {
        super("tgAuction_getListByStageId", page, pageSize);
        this.id = id;
    }
}
