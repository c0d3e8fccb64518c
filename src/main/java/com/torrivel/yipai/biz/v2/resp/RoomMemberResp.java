/*
 * Wraps a set of room members: a total count and a list of RoomMemberModel, reached through
 * getters and setters. Unlike most sibling responses, its fields are private. getList returns the
 * stored list reference itself, so changes a caller makes to it show up in this object.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomMemberResp implements Serializable {
    private int total;
    private ArrayList<RoomMemberModel> list;


    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<RoomMemberModel> getList() {
        return list;
    }

    public void setList(ArrayList<RoomMemberModel> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "RoomMemberResp{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
