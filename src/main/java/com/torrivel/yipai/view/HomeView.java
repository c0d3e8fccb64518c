/*
 * Feeds banners, master exhibit items and paged room lists, where only the first room page carries
 * a Date, while showEmpty signals that there is nothing to show.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.v2.resp.BannerEntity;
import com.torrivel.yipai.biz.v2.resp.ExhibitItem;
import com.torrivel.yipai.biz.v2.resp.RoomResp;

import java.util.ArrayList;
import java.util.Date;

public interface HomeView extends BaseView {

    //显示banner数据
    void renderBanner(ArrayList<BannerEntity> banners);

    //渲染大师列表
    void renderMaster(ArrayList<ExhibitItem> masters);

    //渲染直播间列表
    void initRoomList(ArrayList<RoomResp> list, Date now);

    //下一页直播间列表
    void nextRoomList(ArrayList<RoomResp> list);

    //无数据
    void showEmpty();
}
