package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.v2.resp.UserResp;

public interface PersonalProfileView extends BaseView {

    void showUserInfo(UserResp data, boolean success);
    /**
     * userId is the id of the followed user; success tells whether the follow request succeeded.
     */
    void doFocus(int userId, boolean success);
}
