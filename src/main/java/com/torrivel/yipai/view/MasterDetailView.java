/*
 * Receives one MasterDetailV2 to render, share parameters, join success, and the follow outcome as
 * either success or failure with a message.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.payshare.ShareParam;
import com.torrivel.yipai.biz.entity.MasterDetailV2;

public interface MasterDetailView extends BaseView {

    void render(MasterDetailV2 master);

    void joinSuccess();

    void share(ShareParam shareParam);

    void followSuccess();

    void followFail(String message);
}
