/*
 * Base for offset-paged requests; subclasses pass their act plus offset and max, and all three are
 * serialized.
 */
package com.torrivel.yipai.biz.v2.req;

public class PagedReqBody extends ReqBody {

    public int offset;
    public int max;

    public PagedReqBody(String act, int offset, int max) {
        super(act);
        this.offset = offset;
        this.max = max;
    }

}
