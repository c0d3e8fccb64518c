/*
 * Request body for act favorites_delete, the counterpart of FavorReq, with the same type and id.
 */
package com.torrivel.yipai.biz.v2.req;

public class FavorCancelReq extends ReqBody {
    private int type;
    private int id;

    public FavorCancelReq(int type, int id) {
        super("favorites_delete");
        this.type = type;
        this.id = id;
    }
}
