/*
 * Request body for act room_getInfo that names a room, its stage and a type code, all sent as
 * ints, so unset values go out as 0.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 * 交易页面预展厅信息
 *      POST
 * </pre>
 */
public class RoomDetailReq extends ReqBody {

    public int roomId;
    /**
     * 预展厅阶段
     */
    public int stageid;
    /**
     * 获取正在拍卖的拍品
     */
    public int type;

    public RoomDetailReq(int roomId, int stageid, int type) {
        super("room_getInfo");
        this.roomId = roomId;
        this.stageid = stageid;
        this.type = type;
    }
}
