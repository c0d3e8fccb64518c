/*
 * Paged request for act userroom_getUserList that lists the users in one room; roomId is fixed
 * once the object is built.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *         获取参加预展厅的用户列表
 * </pre>
 */
public class RoomMemberReq extends PagedReqBody {


    public final int roomId;

    public RoomMemberReq(int roomId, int offset, int max) {
        super("userroom_getUserList", offset, max);
        this.roomId = roomId;
    }
}
