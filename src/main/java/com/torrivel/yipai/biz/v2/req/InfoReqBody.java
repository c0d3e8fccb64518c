/*
 * Generic body that pairs any caller-supplied act with a single int id.
 */
package com.torrivel.yipai.biz.v2.req;

public class InfoReqBody extends ReqBody {

    public int id;

    public InfoReqBody(String act, int id) {
        super(act);
        this.id = id;
    }
}
