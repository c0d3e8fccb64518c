/*
 * Request for act balance_getList, paged by page number and page size rather than by offset and
 * max.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *     流水账
 * </pre>
 */
public class BalanceDetailReq extends ReqBody {

    public int page;
    public int size;


    public BalanceDetailReq(int page, int size) {
        super("balance_getList");
        this.page = page;
        this.size = size;
    }
}
