/*
 * Receives room info and share parameters to display, and an AuctionDetailEntityV2 list that
 * arrives together with a Date named now.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.payshare.ShareParam;
import com.torrivel.yipai.biz.entity.AuctionDetailEntityV2;
import com.torrivel.yipai.biz.v2.resp.RoomDetailResp;

import java.util.ArrayList;
import java.util.Date;

public interface RoomDetailView extends BaseView {

    void renderInfo(RoomDetailResp entity);

    void showShareBoard(ShareParam shareParam);

    void renderAuctions(ArrayList<AuctionDetailEntityV2> list, Date now);
}
