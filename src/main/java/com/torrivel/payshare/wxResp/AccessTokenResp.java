package com.torrivel.payshare.wxResp;

/**
 * WeChat's answer to oauth2/access_token.
 */
public class AccessTokenResp {

    public String access_token;
    public String openid;
}
