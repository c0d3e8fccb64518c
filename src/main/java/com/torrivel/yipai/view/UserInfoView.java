/*
 * Receives one UserResp to render, and an operation's outcome as a boolean.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.v2.resp.UserResp;

public interface UserInfoView extends BaseView {

    void render(UserResp data);

    void resultStatus(boolean status);
}
