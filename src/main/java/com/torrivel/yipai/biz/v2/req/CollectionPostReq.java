/*
 * Paged request for act collection_getList; the private int id is serialized like any other field.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 *<pre>
 *     收藏帖子
 *</pre>
 */
public class CollectionPostReq extends PagedReqBody{
    private int id;

    public CollectionPostReq(int id, int offset, int max) {
        super("collection_getList", offset, max);
        this.id = id;
    }
}
