/*
 * Builds the userroom_delete request, which names the record to delete by its int id.
 */
package com.torrivel.yipai.biz.v2.req;

public class UserRoomDelReq extends ReqBody {

    private int id;

    public UserRoomDelReq(int id) {
        super("userroom_delete");
        this.id = id;
    }

}
