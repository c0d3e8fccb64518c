/*
 * Request body for act fens_delete, the counterpart of AddFocusReq with the same private id field.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *           删除关注
 *</pre>
 */
public class CancelFocusReq extends ReqBody {
    //被关注用户的uid
    private int id;

    public CancelFocusReq(int id) {
        super("fens_delete");
        this.id = id;
    }

}
