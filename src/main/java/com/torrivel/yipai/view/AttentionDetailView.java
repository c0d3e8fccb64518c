package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.User;

public interface AttentionDetailView extends BaseView{
    /**
     * isRefresh separates a pull-to-refresh reload from the first load.
     */
    void showUserInfo(User data, boolean isRefresh);
    /**
     * position is the list index of the entry whose follow state changed.
     */
    void showFocus(int position, boolean isRefresh);
    /**
     * position is the list index of the follower entry that changed.
     */
    void showFens(int position, boolean isRefresh);
    void doFocus(boolean isRefresh);
}
