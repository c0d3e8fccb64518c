/*
 * Splits list delivery between the first page and later pages, and both pass a Date with the
 * AuctionV2 items; noMore takes no data, and renderCate takes CategoryV2 items.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.AuctionV2;
import com.torrivel.yipai.biz.entity.CategoryV2;

import java.util.ArrayList;
import java.util.Date;

public interface AuctionListView extends BaseView {
    //刷新
    void initAuctionList(ArrayList<AuctionV2> list, Date currentTime);

    //下一页
    void nextAuctionList(ArrayList<AuctionV2> list, Date currentTime);

    //加载完毕
    void noMore();

    //渲染分类导航栏
    void renderCate(ArrayList<CategoryV2> adapterList);
}
