/*
 * Request body for act user_login that sends phone, password and a device id.
 */
package com.torrivel.yipai.biz.v2.req;

import com.torrivel.yipai.App;
import com.torrivel.yipai.utils.DeviceUtils;

/**
 * <pre>
 * 登录接口
 * </pre>
 */
public class LoginReq extends ReqBody {
    public String phone;
    public String pwd;
    public String uniquecode;

    public LoginReq(String phone, String password) {
        super("user_login");
        this.phone = phone;
        this.pwd = password;
        // The device id is computed when the object is built, so App.getContext() must be ready
        // before any login request is created.
        this.uniquecode = DeviceUtils.getUniqueID(App.getContext());
    }
}
