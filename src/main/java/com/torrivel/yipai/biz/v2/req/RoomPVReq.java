/*
 * Request body for act room_addCount that names one stage by stageid.
 */
package com.torrivel.yipai.biz.v2.req;

public class RoomPVReq extends ReqBody {

    /**
     * 预展厅场次id
     */
    public int stageid;

    public RoomPVReq(int stageid) {
        super("room_addCount");
        this.stageid = stageid;
    }
}
