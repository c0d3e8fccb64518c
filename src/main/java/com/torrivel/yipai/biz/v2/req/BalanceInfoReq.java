/*
 * Carries only the act balance_getInfo and sends no parameters.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *   获取用户余额
 * </pre>
 */
public class BalanceInfoReq extends ReqBody {

    public BalanceInfoReq() {
        super("balance_getInfo");
    }
}
