/*
 * Request body for act order_delete, which names the order by its string id.
 */
package com.torrivel.yipai.biz.v2.req;

public class AuctionOrderDelReq extends ReqBody {
    private String oid;

    public AuctionOrderDelReq(String oid) {
        super("order_delete");
        this.oid = oid;
    }
}
