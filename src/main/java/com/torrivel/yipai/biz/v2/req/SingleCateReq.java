/*
 * Request for act category_getList, with the group fixed by a field initializer.
 */
package com.torrivel.yipai.biz.v2.req;

public class SingleCateReq extends ReqBody {

    //分类组
    public String group = "tmp_api";

    public SingleCateReq() {
        super("category_getList");
    }
}
