/*
 * Paged request for act auction_getAuctions; either Integer filter left null is omitted by Gson.
 */
package com.torrivel.yipai.biz.v2.req;

public class AutionListReq extends PagedReqBody {
    public Integer cateId;
    public Integer roomId;


    /**
     * The arguments come as roomId then cateId, the reverse of the field order.
     */
    public AutionListReq(Integer roomId, Integer cateId, int offset, int max) {
        super("auction_getAuctions", offset, max);
        this.cateId = cateId;
        this.roomId = roomId;
    }
}
