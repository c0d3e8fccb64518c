package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.User;

public interface AttentionDetailView extends BaseView{
    /**
     * success is false when the request failed; data is then null.
     */
    void showUserInfo(User data, boolean success);
    /**
     * count is the number of followings; success is false when the request failed.
     */
    void showFocus(int count, boolean success);
    /**
     * count is the number of fans; success is false when the request failed.
     */
    void showFens(int count, boolean success);
    void doFocus(boolean success);
}
