/*
 * Request body for act favorites_add; type chooses what kind of thing id refers to.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 * 我的关注===添加
 * </pre>
 */
public class FavorReq extends ReqBody {
    //拍品ID，或庄家或委托人（取决于1这个）
    private int type;
    private int id;

    public FavorReq(int type, int id) {
        super("favorites_add");
        this.type = type;
        this.id = id;
    }
}
