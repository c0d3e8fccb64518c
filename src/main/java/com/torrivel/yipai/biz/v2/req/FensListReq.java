/*
 * Paged request for act fens_getFens; a null uid is dropped from the JSON.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 * 查询我的粉丝或对象的粉丝
 * </pre>
 */
public class FensListReq extends PagedReqBody {

    public Integer uid;

    public FensListReq(Integer uid, int offset, int max) {
        super("fens_getFens", offset, max);
        this.uid = uid;
    }
}
