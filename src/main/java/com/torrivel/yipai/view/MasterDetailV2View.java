/*
 * Carries master details, artworks, posts and share parameters to render. Follow outcomes are
 * split into a success callback and a failure callback that carries a message, and there is a
 * separate join success.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.payshare.ShareParam;
import com.torrivel.yipai.biz.entity.MasterArtworkV2;
import com.torrivel.yipai.biz.entity.MasterDetailV2;
import com.torrivel.yiqu.data.PostResp;

import java.util.ArrayList;

public interface MasterDetailV2View extends BaseView {
    void renderMaster(MasterDetailV2 masterDetailV2);
    void followSuccess();
    void followFail(String message);
    void joinSuccess();

    void renderArtworks(ArrayList<MasterArtworkV2> masterArtworkV2s);

    void renderPost(ArrayList<PostResp> postResps);

    void share(ShareParam shareParam);
}
