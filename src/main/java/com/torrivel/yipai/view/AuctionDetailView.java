/*
 * Receives an auction detail entity plus a current Date, share parameters, and a no-argument
 * callback for each success: follow, join, favor, cancel favor and toggle.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.payshare.ShareParam;
import com.torrivel.yipai.biz.entity.AuctionDetailEntityV2;

import java.util.Date;

public interface AuctionDetailView extends BaseView {

    void render(AuctionDetailEntityV2 entity, Date current);

    void showBoard(ShareParam shareParam);

    void followSuccess();

    void successJoin();

    void favorSuss();

    void cancelFavorSuss();

    void toggleSuccess();
}
