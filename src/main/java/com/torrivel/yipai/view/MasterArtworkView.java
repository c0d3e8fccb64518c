/*
 * Receives the complete list of AuctionV2 items to render in one call.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.AuctionV2;

import java.util.ArrayList;

public interface MasterArtworkView extends BaseView {

    void render(ArrayList<AuctionV2> auctions);
}
