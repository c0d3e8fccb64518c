/*
 * Carries only the act integral_getInfo and sends no parameters.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *    积分首页
 * </pre>
 */
public class IntegralInfoReq extends ReqBody {

    public IntegralInfoReq() {
        super("integral_getInfo");
    }
}
