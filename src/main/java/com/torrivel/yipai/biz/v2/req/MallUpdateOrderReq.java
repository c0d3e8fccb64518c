/*
 * Request body whose JSON holds only the act mallorder_addAddress.
 */
package com.torrivel.yipai.biz.v2.req;

import com.torrivel.yipai.biz.entity.Address;

/**
 * <pre>
 *     更新商城订单
 * </pre>
 */
public class MallUpdateOrderReq extends ReqBody {

    public MallUpdateOrderReq(int orderId, Address address) {
        super("mallorder_addAddress");
    }
}
