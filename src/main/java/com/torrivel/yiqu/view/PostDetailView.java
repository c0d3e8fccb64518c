/*
 * Callbacks to render a post, confirm favoriting or unfavoriting, and show sharing options.
 */
package com.torrivel.yiqu.view;

import com.torrivel.payshare.ShareParam;
import com.torrivel.yiqu.data.PostResp;

public interface PostDetailView<T> {
    void render(PostResp post);

    void favorSuss();

    void cancelFavorSuss();

    void showShareBoard(ShareParam shareParam);
}
