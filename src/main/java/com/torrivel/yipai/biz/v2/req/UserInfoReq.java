/*
 * Builds the user_getInfo request for the single user id passed to the constructor.
 */
package com.torrivel.yipai.biz.v2.req;

public class UserInfoReq extends ReqBody {

    private int uid;

    public UserInfoReq(int uid) {
        super("user_getInfo");
        this.uid = uid;
    }

}
