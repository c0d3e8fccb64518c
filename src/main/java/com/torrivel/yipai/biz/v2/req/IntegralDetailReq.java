/*
 * Request for act integral_getList, paged by page and size in the same way as BalanceDetailReq.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *    积分明细分页查询
 * </pre>
 */
public class IntegralDetailReq extends ReqBody {

    public int page;
    public int size;


    public IntegralDetailReq(int page, int size) {
        super("integral_getList");
        this.page = page;
        this.size = size;
    }
}
