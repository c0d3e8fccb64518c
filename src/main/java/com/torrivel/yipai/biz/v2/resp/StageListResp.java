/*
 * Holds one stage in a listing along with its auctions: ids, a numeric status and type, open and
 * close dates, a cover and an onlooker count. The status code alone drives isPrepare, isBidding,
 * isClosed and getStatusText: 1 is bidding, 2 is preparing, and 3 or 4 is closed.
 */
package com.torrivel.yipai.biz.v2.resp;

import com.torrivel.yipai.biz.entity.AuctionV2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class StageListResp implements Serializable {
    public int id;
    public String name;

    public int stageid;
    public int roomid;
    public int status;
    public int type;

    public Date openTime;
    public Date closeTime;//正常关闭时间
    /**
     * closeTime and trueCloseTime are separate dates, and nothing in this class compares them or
     * chooses between them.
     */
    public Date trueCloseTime;//真正关闭时间

    public String coverimg;
    public int onlookercount;

    public ArrayList<AuctionV2> auctions;

    public boolean isPrepare() {
        return 2 == status;
    }

    public boolean isBidding() {
        return 1 == status;
    }

    public boolean isClosed(){
        // Two codes count as closed. Any status outside 1 to 4, such as 0, makes all three status
        // checks false.
        return 3 == status || 4 == status;
    }

    public String getStatusText() {
        // Starts empty, so an unmatched status such as 0 or 5 returns "" with no label.
        String text = "";
        switch (status) {
            case 1: // 竞拍中
                text = "竞拍中";
                break;
            case 2: // 预热中
                text = "预热中";
                break;
            case 3: // 已结束
            // Case 3 falls through into case 4, so both codes get the same label.
            case 4: // 已结束
                text = "已结束";
                break;
        }
        return text;
    }

    @Override
    public String toString() {
        // roomid is not included in this output.
        return "StageListResp{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", stageid=" + stageid +
                ", status=" + status +
                ", type=" + type +
                ", openTime=" + openTime +
                ", closeTime=" + closeTime +
                ", trueCloseTime=" + trueCloseTime +
                ", coverimg='" + coverimg + '\'' +
                ", onlookercount=" + onlookercount +
                ", auctions=" + auctions +
                '}';
    }
}
