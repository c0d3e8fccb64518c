/*
 * Request body for act userroom_add with the room id as its only parameter.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 * 进出预展厅
 * </pre>
 */
public class JoinRoomReq extends ReqBody {

    /**
     * 预展厅id
     */
    public int roomId;

    public JoinRoomReq(int roomId) {
        super("userroom_add");
        this.roomId = roomId;
    }
}
