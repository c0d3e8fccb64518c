/*
 * Request body for act mallorder_delete; the orderId argument is sent under key oid.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *     删除商城订单
 * </pre>
 */
public class MallDeleteOrderReq extends ReqBody {

    public String oid;

    public MallDeleteOrderReq(String orderId) {
        super("mallorder_delete");
        this.oid = orderId;
    }
}
