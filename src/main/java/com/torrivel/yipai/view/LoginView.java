/*
 * Reports a login either as a failure message or as the returned UserResp.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.v2.resp.UserResp;

public interface LoginView extends BaseView{
    void onLoginFail(String message);
    void onLoginSuccess(UserResp bean);
}
