/*
 * Declares two asynchronous Retrofit GET calls: one sends an app id, secret, code and grant type
 * to /oauth2/access_token for an AccessTokenResp, the other sends an access token and open id to
 * /userinfo for a WxUserResp.
 */
package com.torrivel.yipai.biz.v2.api;

import com.torrivel.payshare.wxResp.AccessTokenResp;
import com.torrivel.payshare.wxResp.WxUserResp;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface WxApi {

    @GET("/oauth2/access_token")
    void getAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                        @Query("code") String code, @Query("grant_type") String grantType, Callback<AccessTokenResp> callback);

    @GET("/userinfo")
        void getWxUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId, Callback<WxUserResp> cb);
}
