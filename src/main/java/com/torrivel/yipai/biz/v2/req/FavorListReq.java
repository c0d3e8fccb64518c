/*
 * Paged request for act favorites_getList, filtered by the type code.
 */
package com.torrivel.yipai.biz.v2.req;

public class FavorListReq extends PagedReqBody {
    //0:关注拍品 1：关注庄家或委托人
    private int type;

    public FavorListReq(int type, int offset, int max) {
        super("favorites_getList", offset, max);
        this.type = type;
    }
}
