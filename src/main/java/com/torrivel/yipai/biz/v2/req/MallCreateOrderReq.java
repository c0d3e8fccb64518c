/*
 * Request body for act mallorder_add that names one product by its int id.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *     创建商城订单
 * </pre>
 */
public class MallCreateOrderReq extends ReqBody {

    public int productId;

    public MallCreateOrderReq(int productId) {
        super("mallorder_add");
        this.productId = productId;
    }
}
