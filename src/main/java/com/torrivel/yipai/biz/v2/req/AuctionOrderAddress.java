/*
 * Request body for act order_addAddress that links a string order id to an int address id.
 */
package com.torrivel.yipai.biz.v2.req;

public class AuctionOrderAddress extends ReqBody {
    private String oid;
    private int addid;

    public AuctionOrderAddress(String oid, int addid) {
        super("order_addAddress");
        this.oid = oid;
        this.addid = addid;
    }
}
