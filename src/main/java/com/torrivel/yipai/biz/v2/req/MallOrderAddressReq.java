/*
 * Request body for act mallorder_addAddress that links a string order id with an int address id,
 * sent as oid and addid.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *     设置商城订单地址请求
 * </pre>
 */
public class MallOrderAddressReq extends ReqBody {

    private String oid;
    private int addid;

    public MallOrderAddressReq(String orderId, int addId) {
        super("mallorder_addAddress");
        this.oid = orderId;
        this.addid = addId;
    }
}
