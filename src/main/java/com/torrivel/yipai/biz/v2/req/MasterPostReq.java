/*
 * Paged request for act microblog_getListByMaster; id names whose posts are listed, as its field
 * comment says.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 *<pre>
 *     根据庄家查询动态信息
 *</pre>
 */
public class MasterPostReq extends PagedReqBody{

    // 查看那某庄家的贴子信息    uid
    public int id;

    public MasterPostReq(int id, int offset, int max) {
        super("microblog_getListByMaster", offset, max);
        this.id = id;
    }
}
