/*
 * Carries a room id string and an int user id; the no-argument constructor leaves them null and 0.
 */
package com.torrivel.yipai.biz.req;

public class ReqJoinRoom {
    public String roomId;
    public int userId;

    public ReqJoinRoom(){}

    public ReqJoinRoom(String roomId,int userId){
        this.roomId = roomId;
        this.userId = userId;
    }
}
