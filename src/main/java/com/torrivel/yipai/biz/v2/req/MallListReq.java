/*
 * Request body for act mall_getMallList, filtered by category and price range and paged by page
 * number alone.
 */
package com.torrivel.yipai.biz.v2.req;

public class MallListReq extends ReqBody {

    private int cateId;
    //价格区间
    private String price;
    //分页
    private int page;

    public MallListReq(int cateId, String price, int page) {
        super("mall_getMallList");
        this.cateId = cateId;
        this.page = page;
        this.price = price;
    }
}
