/*
 * Request body for act fens_add; Gson still serializes the private id field.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 * 添加关注
 * </pre>
 */
public class AddFocusReq extends ReqBody {
    //被关注用户的uid
    private int id;

    public AddFocusReq(int id) {
        super("fens_add");
        this.id = id;
    }
}
