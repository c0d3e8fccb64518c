/*
 * Request body for act mallorder_getInfo; here oid is an int, unlike the string order ids in the
 * other mall requests.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *     查看商城订单详情
 *
 * </pre>
 */
public class MallInfoOrderReq extends ReqBody {

    public int oid;

    public MallInfoOrderReq(int orderId) {
        super("mallorder_getInfo");
        oid = orderId;
    }
}
