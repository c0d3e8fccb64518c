/*
 * Reports a login on this screen as a UserResp on success or as a message on failure.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.v2.resp.UserResp;

public interface SplashView extends BaseView{

    void loginSuss(UserResp data);
    void loginFail(String message);
}
