/*
 * Carries only the act commonOrder_getOrderCount and sends no parameters.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *     订单数量
 * </pre>
 */
public class OrderNumReq extends ReqBody{

    public OrderNumReq() {
        super("commonOrder_getOrderCount");
    }
}
