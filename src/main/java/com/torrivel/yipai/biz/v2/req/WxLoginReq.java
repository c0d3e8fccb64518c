/*
 * Builds the wchat_login request. It carries the wxopenid from the caller and a device identifier
 * that it reads itself.
 */
package com.torrivel.yipai.biz.v2.req;

import com.torrivel.yipai.App;
import com.torrivel.yipai.utils.DeviceUtils;

public class WxLoginReq extends ReqBody {

    public String wxopenid;
    public String uniquecode;

    public WxLoginReq(String wxopenid) {
        super("wchat_login");
        this.wxopenid = wxopenid;
        // uniquecode is computed once, at construction, by DeviceUtils.getUniqueID with the
        // application context. App.getContext() must therefore be usable before this constructor
        // runs.
        this.uniquecode = DeviceUtils.getUniqueID(App.getContext());
    }
}
