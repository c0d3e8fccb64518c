/*
 * Pairs a title with a list of AuctionV2 items.
 */
package com.torrivel.yipai.biz.v2.resp;

import com.torrivel.yipai.biz.entity.AuctionV2;

import java.util.List;

public class AuctionGroup {

    public String title;
    public List<AuctionV2> datalist;

}
