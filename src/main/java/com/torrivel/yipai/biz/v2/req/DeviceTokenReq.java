/*
 * Request body for act mobilemessage_add that carries the device token, the app version and a
 * platform type.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * 向服务器发送Device_Token
 */
public class DeviceTokenReq extends ReqBody {
    public String deviceToken;
    public String version;

    /**
     * Gson skips static fields, so only type, set to 1 here, reaches the JSON.
     */
    private static final int ANDROID = 1;
    public int type = ANDROID;

    public DeviceTokenReq(String deviceToken, String version) {
        super("mobilemessage_add");
        this.deviceToken = deviceToken;
        this.version = version;
    }

}
