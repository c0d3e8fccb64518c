/*
 * Holds one stage: id, room id, name, description and cover image, the master as a UserResp, a
 * ShareParam for sharing, and start and end times kept as strings. toString prints every field,
 * nesting the master and share output. Unlike StageListResp, it is not Serializable.
 */
package com.torrivel.yipai.biz.v2.resp;

import com.torrivel.payshare.ShareParam;

public class StageInfoResp {
    public int id;
    public int roomid;
    public String name;
    public String desc;
    public String coverimg;
    public UserResp master;
    public ShareParam share;
    public String starttime;
    public String endtime;

    @Override
    public String toString() {
        return "StageInfoResp{" +
                "id=" + id +
                ", roomid=" + roomid +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", coverimg='" + coverimg + '\'' +
                ", master=" + master +
                ", share=" + share +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                '}';
    }
}
