/*
 * Holds the fields read from the userinfo answer. unionid is a public field with no getter, unlike
 * the other three.
 */
package com.torrivel.payshare.wxResp;

import java.io.Serializable;

/**
 * WeChat's answer to sns/userinfo.
 */
public class WxUserResp implements Serializable {

    private String openid;
    public String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
