/*
 * Builds the stage_getInfo request for one stage id, which is stored in a private field.
 */
package com.torrivel.yipai.biz.v2.req;

public class StageInfoReq extends ReqBody {
    private int id;

    public StageInfoReq(int id) {
        super("stage_getInfo");
        this.id = id;
    }
}
