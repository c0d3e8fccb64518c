/*
 * Paged request for act fens_getAttentions; a null uid is left out of the JSON that Gson writes.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 * 查询我的关注或对象的关注
 * </pre>
 */
public class AttentionListReq extends PagedReqBody {
    public Integer uid;

    public AttentionListReq(Integer uid, int offset, int max) {
        super("fens_getAttentions", offset, max);
        this.uid = uid;
    }
}
