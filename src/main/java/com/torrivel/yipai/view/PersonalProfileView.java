package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.v2.resp.UserResp;

public interface PersonalProfileView extends BaseView {

    void showUserInfo(UserResp data, boolean isRefresh);
    /**
     * position is the list index whose follow state changed.
     */
    void doFocus(int position, boolean isRefresh);
}
