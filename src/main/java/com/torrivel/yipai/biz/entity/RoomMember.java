/*
 * Pairs a member's own _id with the whole User it refers to, held in userId.
 */
package com.torrivel.yipai.biz.entity;

public class RoomMember {

    public User userId;

    public String _id;

}
