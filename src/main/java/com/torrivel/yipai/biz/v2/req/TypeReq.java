/*
 * A general request that pairs any action name chosen by the caller with one integer type.
 */
package com.torrivel.yipai.biz.v2.req;

public class TypeReq extends ReqBody {

    public int type;

    public TypeReq(String action, int type) {
        super(action);
        this.type = type;
    }
}
